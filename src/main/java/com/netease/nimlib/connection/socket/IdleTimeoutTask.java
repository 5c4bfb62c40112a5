/*
 * Runs on the manager's timer to keep the link alive: it sends a heartbeat after 180 s without
 * reads or 195 s without writes, then disconnects if no read has cleared idleSince by its next run
 * 15 s later.
 */
package com.netease.nimlib.connection.socket;

import android.os.SystemClock;

import com.netease.nimlib.connection.protocol.request.HeartbeatRequest;
import com.netease.nimlib.log.Logger;

final class IdleTimeoutTask implements Runnable {
    final ConnectionManager manager;

    static final long CHECK_INTERVAL = 180000;

    IdleTimeoutTask(ConnectionManager container) {
        manager = container;
    }

    @Override
    public void run() {
        long curTime = SystemClock.elapsedRealtime();

        if (manager.idleSince == 0) {
            if (curTime - manager.lastReadTime >= CHECK_INTERVAL || curTime - manager.lastWriteTime >= 195000) {
                manager.idleSince = SystemClock.elapsedRealtime();
                manager.sendRequest(new HeartbeatRequest());
                manager.timer.postDelayed(manager.idleChecker, 15000);
            } else {
                // Otherwise it waits until the nearer deadline, but at least 5 s: with the last
                // read 100 s ago and the last write 50 s ago, delay = max(min(80000, 145000),
                // 5000) = 80000 ms.
                long delay = Math.max(Math.min(CHECK_INTERVAL - (curTime - manager.lastReadTime), 195000 - (
                        curTime - manager.lastWriteTime)), 5000L);
                manager.timer.postDelayed(manager.idleChecker, delay);
            }
        } else {
            Logger.info("core", "reader idle timeout.");
            manager.handleDisconnect();
        }
    }
}
