/*
 * Handles a kickout message by mapping its reason to a status, clearing the named client from
 * AuthManager, and publishing that status. It then restarts the manager, which drops the
 * connection and the stored login info.
 */
package com.netease.nimlib.connection.handler;

import com.netease.nimlib.AuthManager;
import com.netease.nimlib.connection.ConnectionManager;
import com.netease.nimlib.connection.Session;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.dispatch.MessageHandler;
import com.netease.nimlib.session.e.BaseMessage;
import com.netease.nimlib.session.message.system.KickoutMessage;

/**
 * 被踢或者被禁掉了
 */
public final class KickoutHandler extends MessageHandler {
    @Override
    public final void handle(BaseMessage message) {
        KickoutMessage response = (KickoutMessage) message;
        ConnectionManager manager = ConnectionManager.getInstance();
        Session session = manager.session;

        StatusCode status = StatusCode.KICKOUT;
        // A reason of 2 maps to FORBIDDEN and 3 maps to KICK_BY_OTHER_CLIENT; any other value
        // stays KICKOUT.
        if (response.reason == 2) {
            status = StatusCode.FORBIDDEN;
        } else if (response.reason == 3) {
            status = StatusCode.KICK_BY_OTHER_CLIENT;
        }

        AuthManager.clearClient(response.clientId);
        // The status is updated before restart, so listeners see the kick reason before the
        // teardown.
        session.updateStatus(status);
        manager.restart();
    }

}
