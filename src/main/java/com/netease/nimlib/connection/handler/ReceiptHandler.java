/*
 * Sends a receipt back for a received notification. When the notify packet carries a nonzero
 * timestamp and a handler is registered for its header, it builds a ReceiptRecord with that
 * timestamp and header. It then sends the record through ConnectionManager, which assigns the
 * outgoing sequence number.
 */
package com.netease.nimlib.connection.handler;

import com.netease.nimlib.connection.ConnectionManager;
import com.netease.nimlib.connection.packet.PacketHeader;
import com.netease.nimlib.connection.protocol.response.NotifyPacket;
import com.netease.nimlib.dispatch.MessageHandler;
import com.netease.nimlib.dispatch.ProtocolRegistry;
import com.netease.nimlib.session.e.BaseMessage;
import com.netease.nimlib.session.request.receipt.ReceiptRecord;

/**
 * 回执消息处理
 */

public final class ReceiptHandler extends MessageHandler {
    @Override
    public final void handle(BaseMessage message) {
        NotifyPacket response = (NotifyPacket) message;
        PacketHeader resHeader = response.packet;
        // A zero timestamp means no receipt is sent.
        if (response.timestamp == 0) {
            return;
        }
        // Receipts are sent only for headers the registry has a handler for; other notifications
        // get no receipt.
        if (ProtocolRegistry.getInstance(true).hasHandler(resHeader)) {
            ReceiptRecord receipt = new ReceiptRecord();
            // 构造回执消息
            receipt.timestamp = response.timestamp;
            receipt.packet = resHeader;
            // 接收到消息的处理，并且需要发送到服务器发送回执
            ConnectionManager.getInstance().sendRequest(receipt);
        }
    }
}
