// Stand-in for the IM SDK's send-message request (service 7, command 1 on the stand-in link): the
// message as a record (1 to, 3 uuid, 4 type, 5 text, 6 time).
package com.netease.nimlib.session.request.msg;

import com.netease.nimlib.connection.packet.pack.MessageWriter;
import com.netease.nimlib.connection.protocol.property.RecordReader;
import com.netease.nimlib.msg.MessageImpl;
import com.netease.nimlib.session.request.RequestRecord;

public class SendMessageRequest extends RequestRecord {
    private final RecordReader record = new RecordReader();

    public SendMessageRequest(MessageImpl message) {
        record.put(1, message.getSessionId());
        record.put(3, message.getUuid());
        record.put(4, message.msgType);
        record.put(5, message.getContent());
        record.put(6, message.getTime());
    }

    @Override
    public byte getModule() {
        return 7;
    }

    @Override
    public byte getCommand() {
        return 1;
    }

    @Override
    public MessageWriter createWriter() {
        return new MessageWriter().write(record);
    }
}
