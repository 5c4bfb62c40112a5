/*
 * A Runnable that NetEngine posts to the main looper to report a network state change to the
 * listener, if one is set.
 */
package com.netease.rtc.net;

final class NetStateTask implements Runnable {
    final int state;
    final NetEngine engine;

    NetStateTask(NetEngine engine, int state) {
        this.engine = engine;
        this.state = state;
    }

    @Override
    public final void run() {
        if (engine.listener != null) {
            engine.listener.onNetStateChange(state);
        }
    }
}
