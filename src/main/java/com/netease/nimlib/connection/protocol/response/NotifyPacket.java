/*
 * Unwraps a notification registered for command 4 with tags "1" and "2": it reads a timestamp and
 * an inner packet header, sets the header's flag from ServerConfig.mode, and re-packs that header
 * with the unread bytes. Unlike the other decoders here, it returns the rebuilt ProtocolMessage,
 * so the inner packet can be handled as a message of its own.
 */
package com.netease.nimlib.connection.protocol.response;

import com.netease.nimlib.connection.packet.PacketHeader;
import com.netease.nimlib.connection.packet.pack.MessageWriter;
import com.netease.nimlib.connection.packet.pack.ProtocolMessage;
import com.netease.nimlib.log.Logger;
import com.netease.nimlib.session.response.BaseMessage;
import com.netease.nimlib.session.response.MessageInfo;

@MessageInfo(command = 0x04, tag = {"1", "2"})
public class NotifyPacket extends BaseMessage {
    public long timestamp;
    public PacketHeader packet;

    @Override
    public ProtocolMessage decode(ProtocolMessage buffer) {
        timestamp = buffer.readLong();

        packet = new PacketHeader();
        packet.read(buffer);
        // Mode 2 gives flag 0 and every other mode gives flag 1, overriding whatever flag the
        // inner header carried.
        if (ServerConfig.mode == 2) {
            packet.flag = 0;
        } else {
            packet.flag = 1;
        }
        Logger.info("core", "packet in notify: " + packet);

        // 用修改后的包头和剩余数据重新组包
        MessageWriter writer = new MessageWriter();
        writer.write(packet);
        writer.write(buffer.readRemaining());

        return new ProtocolMessage(writer.build());
    }
}
