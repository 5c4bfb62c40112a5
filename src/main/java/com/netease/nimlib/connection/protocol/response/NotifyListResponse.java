/*
 * Decodes the command 2, tag "7" response: a status byte followed by a counted list of records,
 * each turned into a LoginClientInfo, and returns null.
 */
package com.netease.nimlib.connection.protocol.response;

import com.netease.nimlib.connection.packet.pack.ProtocolMessage;
import com.netease.nimlib.connection.packet.pack.RecordCodec;
import com.netease.nimlib.session.LoginClientInfo;
import com.netease.nimlib.session.response.BaseMessage;
import com.netease.nimlib.session.response.MessageInfo;

import java.util.ArrayList;

@MessageInfo(command = 0x02, tag = "7")
public class NotifyListResponse extends BaseMessage {
    public byte status;
    public ArrayList<LoginClientInfo> items;

    @Override
    public ProtocolMessage decode(ProtocolMessage buffer) {
        status = buffer.readByte();

        {
            int count = buffer.readCount();
            // Unlike BatchResponse, the list is always read and always created, so a count of zero
            // leaves items as an empty list, not null.
            items = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                items.add(LoginClientInfo.fromPacket(RecordCodec.read(buffer)));
            }
        }

        return null;
    }
}
