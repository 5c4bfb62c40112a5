/*
 * Builds the module 2, command 6 request with an empty body; createWriter returns a new writer
 * with nothing written, so only the header identifies it.
 */
package com.netease.nimlib.connection.protocol.request;

import com.netease.nimlib.connection.packet.pack.MessageWriter;
import com.netease.nimlib.session.request.RequestRecord;

public final class SyncRequest extends RequestRecord {
    @Override
    public byte getModule() {
        return 2;
    }

    @Override
    public byte getCommand() {
        return 0x06;
    }

    @Override
    public MessageWriter createWriter() {
        return new MessageWriter();
    }
}
