/*
 * Wraps a packet header, its decoded protocol message and a request id so they can run as a
 * Runnable; run passes only the header and message to the owning Dispatcher's dispatch.
 */
package com.netease.nimlib.dispatch;

import com.netease.nimlib.m.c.PacketHeader;
import com.netease.nimlib.m.c.b.ProtocolMessage;

/**
 * 协议消息处理任务
 */
final class DispatchTask implements Runnable {

    final Dispatcher owner;
    final PacketHeader packet;
    final ProtocolMessage message;
    final Integer requestId;

    DispatchTask(Dispatcher dispatcher, PacketHeader packet, ProtocolMessage message, Integer requestId) {
        owner = dispatcher;
        this.packet = packet;
        this.message = message;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        owner.dispatch(packet, message);
    }
}
