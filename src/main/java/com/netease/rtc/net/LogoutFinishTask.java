/*
 * Runs on the main looper after the native logout finishes. It first marks logout as finished,
 * then, if a dispose was requested, calls NetEngine.dispose at that point.
 */
package com.netease.rtc.net;

import com.netease.rtc.trace.OrcTrace;

final class LogoutFinishTask implements Runnable {

    final NetEngine engine;

    LogoutFinishTask(NetEngine engine) {
        this.engine = engine;
    }

    @Override
    public final void run() {
        OrcTrace.info("NetEngine_Java", "logout finish");
        NetEngine.logoutFinished.set(true);

        if (NetEngine.disposeRequested.get()) {
            OrcTrace.info("NetEngine_Java", "logout finish -> need dispose");
            NetEngine.dispose();
        }
    }
}
