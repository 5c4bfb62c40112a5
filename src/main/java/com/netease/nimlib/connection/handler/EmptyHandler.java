/*
 * Message handler that accepts any message and performs no action, whether or not the message is
 * valid.
 */
package com.netease.nimlib.connection.handler;

import com.netease.nimlib.dispatch.MessageHandler;
import com.netease.nimlib.session.e.BaseMessage;

public final class EmptyHandler extends MessageHandler {

    @Override
    public final void handle(BaseMessage message) {
        if (!message.isValid()) {
        }
    }
}
