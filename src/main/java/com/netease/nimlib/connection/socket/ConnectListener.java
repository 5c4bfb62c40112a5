/*
 * Handles completion of a connect attempt started through ConnectionManager. It clears the
 * manager's connectFuture under the manager's lock, then applies the outcome only while the state
 * is still 1 (connecting): success moves the state to 2, stores the channel and tells the
 * listener, and failure goes through handleDisconnect. A connection that succeeds after the state
 * has moved on is closed instead of kept.
 */
package com.netease.nimlib.connection.socket;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

final class ConnectListener implements ChannelFutureListener {
    final ConnectionManager manager;

    ConnectListener(ConnectionManager container) {
        manager = container;
    }

    @Override
    public void operationComplete(ChannelFuture future) {
        ChannelFuture result = future;
        ConnectionManager manager = this.manager;

        synchronized (manager) {
            manager.connectFuture = null;
        }

        int connectResult = result.isSuccess() ? 2 : 0;
        if (connectResult == 0 && result.channel().remoteAddress() != null) {
            String addr = result.channel().remoteAddress().toString();
        }

        if (manager.state.get() == 1) {
            if (connectResult == 2) {
                manager.state.set(2);
                synchronized (manager) {
                    manager.channel = result.channel();
                }
                if (manager.listener != null) {
                    manager.listener.onStateChanged(2);
                }
            } else {
                manager.handleDisconnect();
            }
        } else if (connectResult == 2) {
            result.channel().close();
        }
    }
}
