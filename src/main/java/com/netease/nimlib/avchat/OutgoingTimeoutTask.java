/*
 * Runs when an outgoing call gets no answer in time. It closes the session, stops the ringer and
 * sends OUTGOING_TIMEOUT to the timeout observers. CallResultCallback posts it 45 s after the call
 * request succeeds.
 */
package com.netease.nimlib.avchat;

import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.sdk.avchat.constant.AVChatTimeOutEvent;

final class OutgoingTimeoutTask implements Runnable {
    final AVChatManagerImpl manager;

    OutgoingTimeoutTask(AVChatManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        this.manager.closeSession();
        this.manager.ringer.stop();
        AVChatManagerImpl.notifyObservers(this.manager.timeoutObservers, AVChatTimeOutEvent.OUTGOING_TIMEOUT);
        NimLog.info("AVChatManager", "outgoing timeout");
    }
}
