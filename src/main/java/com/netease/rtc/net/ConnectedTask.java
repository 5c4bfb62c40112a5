/*
 * A Runnable that NetEngine posts to the main looper to hand the connection parameters to the
 * listener's onConnected, if a listener is set.
 */
package com.netease.rtc.net;

final class ConnectedTask implements Runnable {

    final rtc_parameter params;
    final NetEngine engine;

    ConnectedTask(NetEngine engine, rtc_parameter params) {
        this.engine = engine;
        this.params = params;
    }

    @Override
    public final void run() {
        if (engine.listener != null) {
            engine.listener.onConnected(params);
        }
    }
}
