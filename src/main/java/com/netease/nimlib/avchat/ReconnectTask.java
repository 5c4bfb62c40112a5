/*
 * Rejoins the RTC channel when the connection was marked lost while a chat and an engine both
 * exist. It then marks the connection as up. rtcConnected is true after every run, even when no
 * rejoin was attempted.
 */
package com.netease.nimlib.avchat;

import android.util.Log;

import com.netease.nimlib.log.NimLog;

final class ReconnectTask implements Runnable {
    final AVChatManagerImpl manager;

    ReconnectTask(AVChatManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        Log.i("AVChatManager", "开始重连...");
        if (!this.manager.rtcConnected && this.manager.chatInfo != null && this.manager.rtcEngine != null) {
            NimLog.info("AVChatManager", "rtcEngine reconnect");
            this.manager.rtcEngine.rejoinChannel();
        }
        this.manager.rtcConnected = true;
    }
}
