/*
 * Runs after a network loss. If the RTC link is still down, it closes the session and sends
 * NET_BROKEN_TIMEOUT to the timeout observers. If the link has been restored, it does nothing.
 */
package com.netease.nimlib.avchat;

import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.sdk.avchat.constant.AVChatTimeOutEvent;

/**
 * 网络断开 超时任务
 */
final class NetBrokenTimeoutTask implements Runnable {
    final AVChatManagerImpl manager;

    NetBrokenTimeoutTask(AVChatManagerImpl avChatManagerImpl) {
        this.manager = avChatManagerImpl;
    }

    public final void run() {
        // 仍未连接时结束会话并通知超时
        if (!this.manager.rtcConnected) {
            this.manager.closeSession();
            AVChatManagerImpl.notifyObservers(this.manager.timeoutObservers, AVChatTimeOutEvent.NET_BROKEN_TIMEOUT);
            NimLog.i("AVChatManager", "net broken timeout");
        }
    }
}
