/*
 * Builds the module 2, command 2 request whose body is the single record held in body;
 * createWriter serializes that record into a new MessageWriter on each call, so body must be set
 * first.
 */
package com.netease.nimlib.connection.protocol.request;

import com.netease.nimlib.connection.packet.pack.MessageWriter;
import com.netease.nimlib.connection.packet.property.RecordReader;
import com.netease.nimlib.session.request.RequestRecord;

public final class AuthRequest extends RequestRecord {
    public RecordReader body;

    @Override
    public byte getModule() {
        return 2;
    }

    @Override
    public byte getCommand() {
        return 0x02;
    }

    @Override
    public MessageWriter createWriter() {
        MessageWriter writer = new MessageWriter();
        writer.write(body);
        return writer;
    }
}
