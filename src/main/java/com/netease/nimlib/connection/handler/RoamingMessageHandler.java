/*
 * Applies the client list of a NotifyListResponse to PendingMessageCache according to its status:
 * 1 replaces the whole list, 2 adds entries after removing equal ones, and 3 removes the given
 * entries. Invalid messages and any other status leave the cache untouched.
 */
package com.netease.nimlib.connection.handler;

import com.netease.nimlib.connection.PendingMessageCache;
import com.netease.nimlib.connection.protocol.response.NotifyListResponse;
import com.netease.nimlib.dispatch.MessageHandler;
import com.netease.nimlib.session.e.BaseMessage;

import java.util.List;

public final class RoamingMessageHandler extends MessageHandler {
    @Override
    public final void handle(BaseMessage message) {
        if (message.isValid()) {
            NotifyListResponse response = (NotifyListResponse) message;
            switch (response.status) {
                case 1:
                    PendingMessageCache.setMessages(response.items);
                    break;
                case 2:
                    PendingMessageCache.addMessages(response.items);
                    break;
                case 3:
                    // The raw List cast passes the items to the List<LoginClientInfo> parameter of
                    // replaceMessages.
                    PendingMessageCache.replaceMessages((List) response.items);
                    break;
                default:
                    break;
            }
        }
    }
}
