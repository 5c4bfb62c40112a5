/*
 * Builds the module 1, command 2 request with an empty body; IdleTimeoutTask sends one through
 * ConnectionManager.sendRequest when the link has been quiet too long.
 */
package com.netease.nimlib.connection.protocol.request;

import com.netease.nimlib.connection.packet.pack.MessageWriter;
import com.netease.nimlib.session.request.RequestRecord;

/**
 * 心跳请求
 */
public final class HeartbeatRequest extends RequestRecord {
    @Override
    public byte getModule() {
        return 1;
    }

    @Override
    public byte getCommand() {
        return 0x02;
    }

    @Override
    public MessageWriter createWriter() {
        return new MessageWriter();
    }
}
