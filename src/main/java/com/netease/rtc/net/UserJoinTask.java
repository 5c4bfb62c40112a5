/*
 * A Runnable posted by NetEngine to the main looper that reports a joining user id to the
 * listener's onUserJoin when a listener is set.
 */
package com.netease.rtc.net;

final class UserJoinTask implements Runnable {

    final long userId;
    final NetEngine engine;

    UserJoinTask(NetEngine engine, long userId) {
        this.engine = engine;
        this.userId = userId;
    }

    @Override
    public final void run() {
        if (engine.listener != null) {
            engine.listener.onUserJoin(userId);
        }
    }
}
