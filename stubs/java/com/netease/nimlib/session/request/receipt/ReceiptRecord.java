// Stand-in for the IM SDK's receipt for a notified packet (service 4, command 3 on the stand-in
// link): the packet's timestamp and header.
package com.netease.nimlib.session.request.receipt;

import com.netease.nimlib.connection.packet.PacketHeader;
import com.netease.nimlib.connection.packet.pack.MessageWriter;
import com.netease.nimlib.session.request.RequestRecord;

public class ReceiptRecord extends RequestRecord {
    public long timestamp;
    public PacketHeader packet;

    @Override
    public byte getModule() {
        return 4;
    }

    @Override
    public byte getCommand() {
        return 3;
    }

    @Override
    public MessageWriter createWriter() {
        return new MessageWriter().write(timestamp).write(packet);
    }
}
