/*
 * Wraps an already encrypted payload with its key version as the module 1, command 1 request,
 * writing the version first and the payload second; ConnectionManager.sendRequest builds one
 * around another request's ciphertext when the session cipher is not plain.
 */
package com.netease.nimlib.connection.protocol.request;

import com.netease.nimlib.connection.packet.pack.MessageWriter;
import com.netease.nimlib.session.request.RequestRecord;

/**
 * 携带密钥版本的加密请求
 */
public final class ProtocolRequest extends RequestRecord {
    private int version;

    /**
     * 加密后的请求数据
     */
    private byte[] payload;

    public ProtocolRequest(int version, byte[] payload) {
        this.version = version;
        this.payload = payload;
    }

    @Override
    public byte getModule() {
        return 1;
    }

    @Override
    public byte getCommand() {
        return 0x01;
    }

    @Override
    public MessageWriter createWriter() {
        MessageWriter writer = new MessageWriter();
        writer.write(version);
        writer.write(payload);
        return writer;
    }
}
