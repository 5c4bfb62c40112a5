/*
 * Decodes the response registered for command 2 with tag "2": a leading record followed by an
 * optional counted list of LoginClientInfo entries. decode fills the public fields and returns
 * null, so no follow-on message is produced.
 */
package com.netease.nimlib.connection.protocol.response;

import com.netease.nimlib.connection.packet.pack.ProtocolMessage;
import com.netease.nimlib.connection.packet.pack.RecordCodec;
import com.netease.nimlib.connection.packet.property.RecordReader;
import com.netease.nimlib.session.LoginClientInfo;
import com.netease.nimlib.session.response.BaseMessage;
import com.netease.nimlib.session.response.MessageInfo;

import java.util.ArrayList;

@MessageInfo(command = 0x02, tag = "2")
public class BatchResponse extends BaseMessage {
    public RecordReader body;
    public ArrayList<LoginClientInfo> items;

    @Override
    public ProtocolMessage decode(ProtocolMessage buffer) {
        body = RecordCodec.read(buffer);
        // The list is read only when bytes remain after the record; with no trailing bytes or a
        // count of zero, items stays null rather than becoming an empty list.
        if (buffer.remaining() > 0) {
            int count = buffer.readCount();
            if (count > 0) {
                items = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    items.add(LoginClientInfo.fromPacket(RecordCodec.read(buffer)));
                }
            }
        }
        return null;
    }
}
