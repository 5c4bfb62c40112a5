// Stand-in for an obfuscated IM SDK message class registered in ProtocolRegistry (with a handler, and
// again as a push): on the stand-in link it is a chat message pushed to this client (service 7,
// command 2), a record: 1 to, 2 from, 3 uuid, 4 type, 5 text, 6 time.
package com.netease.nimlib.session.e.c;

import com.netease.nimlib.connection.packet.pack.ProtocolMessage;
import com.netease.nimlib.connection.packet.pack.RecordCodec;
import com.netease.nimlib.connection.packet.record.RecordReader;
import com.netease.nimlib.session.e.ProtocolInfo;

@ProtocolInfo(serviceId = 7, commands = "2")
public class PushedChatMessage extends com.netease.nimlib.session.e.BaseMessage {
    public RecordReader record;

    @Override
    public ProtocolMessage decode(ProtocolMessage buffer) {
        record = RecordCodec.read(buffer);
        return null;
    }
}
