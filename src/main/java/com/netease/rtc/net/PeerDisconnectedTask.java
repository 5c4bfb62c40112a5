/*
 * A Runnable posted by NetEngine to the main looper that calls the listener's onPeerDisconnected,
 * or does nothing if no listener is set.
 */
package com.netease.rtc.net;

final class PeerDisconnectedTask implements Runnable {

    final NetEngine engine;

    PeerDisconnectedTask(NetEngine engine) {
        this.engine = engine;
    }

    @Override
    public final void run() {
        if (engine.listener != null) {
            engine.listener.onPeerDisconnected();
        }
    }
}
