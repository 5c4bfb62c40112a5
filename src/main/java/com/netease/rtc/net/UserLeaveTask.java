/*
 * A Runnable posted by NetEngine to the main looper that reports a departing user id and the
 * native leave type to onUserLeave; delivery is skipped when there is no listener.
 */
package com.netease.rtc.net;

final class UserLeaveTask implements Runnable {

    final long userId;
    final int reason;
    final NetEngine engine;

    UserLeaveTask(NetEngine engine, long userId, int reason) {
        this.engine = engine;
        this.userId = userId;
        this.reason = reason;
    }

    @Override
    public final void run() {
        if (engine.listener != null) {
            engine.listener.onUserLeave(userId, reason);
        }
    }
}
