/*
 * Runs when an incoming call goes unanswered. It closes the session, stops the ringer and sends
 * INCOMING_TIMEOUT to the timeout observers. accept and hangUp cancel it through
 * handler.removeCallbacks.
 */
package com.netease.nimlib.avchat;

import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.sdk.avchat.constant.AVChatTimeOutEvent;

final class IncomingTimeoutTask implements Runnable {
    final AVChatManagerImpl manager;

    IncomingTimeoutTask(AVChatManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        this.manager.closeSession();
        this.manager.ringer.stop();
        AVChatManagerImpl.notifyObservers(this.manager.timeoutObservers, AVChatTimeOutEvent.INCOMING_TIMEOUT);
        NimLog.info("AVChatManager", "incoming timeout");
    }
}
