/*
 * Bridges socket-layer callbacks into the manager: each state change becomes a
 * ConnectionChangeTask run on the response executor, and each received frame goes to the
 * dispatcher, which was built on that same executor.
 */
package com.netease.nimlib.connection;

final class ConnectionListener implements com.netease.nimlib.connection.socket.ConnectionManager.ConnectionListener {

    final ConnectionManager manager;

    ConnectionListener(ConnectionManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onStateChanged(int state) {
        manager.responseExecutor.execute(new ConnectionChangeTask(manager, state));
    }

    @Override
    public final void onPacketReceived(com.netease.nimlib.connection.socket.codec.Frame packet) {
        manager.sender.dispatch(packet);
    }
}
