/*
 * A Runnable posted by NetEngine to the main looper that forwards the native P2P state code to the
 * listener's onP2pState when a listener is set.
 */
package com.netease.rtc.net;

final class P2pStateTask implements Runnable {

    final int state;
    final NetEngine engine;

    P2pStateTask(NetEngine engine, int state) {
        this.engine = engine;
        this.state = state;
    }

    @Override
    public final void run() {
        if (engine.listener != null) {
            engine.listener.onP2pState(state);
        }
    }
}
