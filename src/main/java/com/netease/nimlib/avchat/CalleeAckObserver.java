/*
 * Handles the callee's answer to an outgoing call, but only for the manager's current chat id. It
 * stops ringing, unregisters this observer and cancels the outgoing timeout. An agree starts the
 * RTC engine and records in the event whether it started. A reject, or an engine that fails to
 * start, closes the session. Either way the event is then passed to the manager's callee-ack
 * observers.
 */
package com.netease.nimlib.avchat;

import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;

//被叫接听回调
final class CalleeAckObserver implements Observer {
    final AVChatManagerImpl manager;

    CalleeAckObserver(AVChatManagerImpl avChatManagerImpl) {
        this.manager = avChatManagerImpl;
    }

    public final void onEvent(Object obj) {
        boolean z;
        AVChatCalleeAckEvent aVChatCalleeAckEvent = (AVChatCalleeAckEvent) obj;
        // Acks carrying another chat id, such as one from an earlier call, are ignored.
        if (this.manager.chatInfo.getChatId() == aVChatCalleeAckEvent.getChatId()) {
            // 停止振铃
            this.manager.ringer.stop();
            // The observer unregisters itself after the first matching ack, so later acks are not
            // handled again.
            NIMClient.getService(AVChatNotificationService.class).observeCalleeAckNotification(this.manager.calleeAckObserver, false);
            this.manager.handler.removeCallbacks(this.manager.outgoingTimeoutTask);
            if (aVChatCalleeAckEvent.getEvent() == AVChatEventType.CALLEE_ACK_AGREE) {
                z = true;
            } else {
                z = false;
            }
            if (z) {
                boolean startEngine;
                // 启动引擎
                if (this.manager.videoChatParam != null) {
                    startEngine = AVChatManagerImpl.startRtcEngine(this.manager, this.manager.videoChatParam.getCaptureView(), this.manager.videoChatParam.getOrientation());
                } else {
                    startEngine = AVChatManagerImpl.startRtcEngine(this.manager, null, -1);
                }
                // Observers learn whether the engine started through isDeviceReady on the event
                // they receive.
                aVChatCalleeAckEvent.setDeviceIsReady(startEngine);
                NimLog.i("AVChatManager", "startEngine " + aVChatCalleeAckEvent.isDeviceReady() + ", closeSession...");
                if (!aVChatCalleeAckEvent.isDeviceReady()) {
                    this.manager.closeSession();
                }
            } else {
                // Any event other than CALLEE_ACK_AGREE is treated as a rejection here.
                this.manager.closeSession();
            }
            // 通知观察者
            AVChatManagerImpl.notifyObservers(this.manager.calleeAckObservers, aVChatCalleeAckEvent);
            StringBuilder append = new StringBuilder("received callee ack ");
            if (z) {
                // obj is reused here only to hold the log text.
                obj = "agree";
            } else {
                obj = "reject";
            }
            NimLog.i("AVChatManager", append.append(obj).toString());
        }
    }
}
