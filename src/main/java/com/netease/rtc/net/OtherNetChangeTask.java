/*
 * A Runnable that NetEngine posts to the main looper to pass the cb_other_net_change code to the
 * listener's onOtherNetChange, if a listener is set.
 */
package com.netease.rtc.net;

final class OtherNetChangeTask implements Runnable {

    final int state;
    final NetEngine engine;

    OtherNetChangeTask(NetEngine engine, int state) {
        this.engine = engine;
        this.state = state;
    }

    @Override
    public final void run() {
        if (engine.listener != null) {
            engine.listener.onOtherNetChange(state);
        }
    }
}
