/*
 * Builds the module 5, command 1 request whose body is the record in body; set body before
 * createWriter runs, because the writer serializes whatever the field holds at that moment.
 */
package com.netease.nimlib.connection.protocol.request;

import com.netease.nimlib.connection.packet.pack.MessageWriter;
import com.netease.nimlib.connection.packet.property.RecordReader;
import com.netease.nimlib.session.request.RequestRecord;

public final class MessageRequest extends RequestRecord {
    public RecordReader body;

    @Override
    public byte getModule() {
        return 5;
    }

    @Override
    public byte getCommand() {
        return 0x01;
    }

    @Override
    public MessageWriter createWriter() {
        return new MessageWriter().write(body);
    }
}
