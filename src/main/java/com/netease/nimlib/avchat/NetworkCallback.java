/*
 * Reacts to device connectivity changes. A disconnect only clears the manager's rtcConnected flag,
 * which NetBrokenTimeoutTask checks. A reconnect cancels the pending ring timeout and schedules
 * the reconnect task.
 */
package com.netease.nimlib.avchat;

import com.netease.nimlib.log.NimLog;
import com.netease.rtc.sdk.toolbox.ConnectivityMonitor;

/**
 * 网络变化回调
 */
final class NetworkCallback implements ConnectivityMonitor.Callback {
    final AVChatManagerImpl manager;

    NetworkCallback(AVChatManagerImpl avChatManagerImpl) {
        this.manager = avChatManagerImpl;
    }

    public final void onNetworkDisconnect(int i) {
        this.manager.rtcConnected = false;
        NimLog.i("AVChatManager", "onNetworkDisconnect");
    }

    public final void onNetworkReconnect(int i, int i2) {
        NimLog.i("AVChatManager", "onNetworkReconnect");
        this.manager.handler.removeCallbacks(this.manager.ringTimeoutTask);
        // Any reconnect task already queued is removed first, so repeated reconnect notices leave
        // a single pending run.
        this.manager.handler.removeCallbacks(this.manager.reconnectTask);
        // 重连
        this.manager.handler.postDelayed(this.manager.reconnectTask, 2000);
    }
}
