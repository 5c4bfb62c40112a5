// Stand-in for the IM SDK's message dispatcher: the protocol registry makes the message for a
// packet's service/command, the message reads its body, and the registered handler handles it; a
// message that wraps another packet (a notify) has that packet dispatched first, so the notify's
// receipt goes out only once the packet has been taken in.
package com.netease.nimlib.dispatch;

import com.netease.nimlib.log.Logger;
import com.netease.nimlib.m.c.PacketHeader;
import com.netease.nimlib.m.c.b.ProtocolMessage;
import com.netease.nimlib.session.e.BaseMessage;

public final class Dispatcher {
    private static final Dispatcher INSTANCE = new Dispatcher();

    public static Dispatcher getInstance() {
        return INSTANCE;
    }

    public Runnable task(PacketHeader packet, ProtocolMessage message) {
        return new DispatchTask(this, packet, message, null);
    }

    void dispatch(PacketHeader packet, ProtocolMessage message) {
        ProtocolRegistry registry = ProtocolRegistry.getInstance(true);
        BaseMessage msg = registry.createMessage(packet);
        if (msg == null) {
            Logger.info("core", "no message for " + packet);
            return;
        }
        msg.header = (com.netease.nimlib.connection.packet.PacketHeader) packet;
        com.netease.nimlib.connection.packet.pack.ProtocolMessage inner =
                msg.decode((com.netease.nimlib.connection.packet.pack.ProtocolMessage) message);
        if (inner != null) {
            com.netease.nimlib.connection.packet.PacketHeader header = new com.netease.nimlib.connection.packet.PacketHeader();
            header.read(inner);
            dispatch(header, inner);
        }
        MessageHandler handler = registry.handlers.get(msg.getClass());
        if (handler != null) handler.handle(msg);
    }
}
