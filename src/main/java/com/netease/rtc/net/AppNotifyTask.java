/*
 * A Runnable that NetEngine posts to its main-looper Handler to deliver an application
 * notification payload to the listener; delivery is skipped when no listener is set.
 */
package com.netease.rtc.net;

final class AppNotifyTask implements Runnable {

    final byte[] data;
    final long timestamp;
    final NetEngine engine;

    AppNotifyTask(NetEngine engine, byte[] data, long timestamp) {
        this.engine = engine;
        this.data = data;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        if (engine.listener != null) {
            engine.listener.onAppNotifyRecv(data);
        }
    }
}
