// Stand-in for the IM SDK's link keep-alive service: its requests go through the session layer.
package com.netease.nimlib.connection.socket;

import com.netease.nimlib.connection.protocol.request.HeartbeatRequest;
import com.netease.nimlib.log.Logger;
import com.netease.nimlib.session.request.RequestRecord;

public final class ConnectionService {
    private static final ConnectionService INSTANCE = new ConnectionService();
    public boolean paused;
    public long lastActive;

    public static ConnectionService getInstance() {
        return INSTANCE;
    }

    public void onDisconnected() {
        Logger.info("core", "link disconnected before the handshake finished");
    }

    public RequestRecord createRequest() {
        return new HeartbeatRequest();
    }

    public void sendRequest(RequestRecord request) {
        com.netease.nimlib.connection.ConnectionManager.getInstance().sendRequest(request);
    }
}
