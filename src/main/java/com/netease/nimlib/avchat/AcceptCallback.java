/*
 * Handles the server's reply to accepting an incoming call. Failure or exception closes the
 * manager's session before the caller's AVChatCallback is told. On success, and only if the
 * manager still has chat info, it registers the manager's control observer and starts the RTC
 * engine with the capture view and orientation from chatParam, or with no view and -1. Success is
 * reported only if the engine starts.
 */
package com.netease.nimlib.avchat;

import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.model.VideoChatParam;

final class AcceptCallback implements RequestCallback {
    final AVChatManagerImpl manager;
    final AVChatCallback callback;
    final VideoChatParam chatParam;


    AcceptCallback(AVChatManagerImpl manager, AVChatCallback aVChatCallback, VideoChatParam videoChatParam) {
        this.manager = manager;
        this.callback = aVChatCallback;
        this.chatParam = videoChatParam;
    }

    public final void onException(Throwable th) {
        // The session is closed first, so it has already ended when the caller's callback runs.
        this.manager.closeSession();
        AVChatManagerImpl.notifyException(this.callback, th);
    }

    public final void onFailed(int i) {
        this.manager.closeSession();
        AVChatManagerImpl.notifyFailed(this.callback, i);
        NimLog.i("AVChatManager", "accept failed " + i);
    }

    public final void onSuccess(Object obj) {
        // When this check fails, nothing else here runs and the callback gets no success or
        // failure from this method.
        if (AVChatManagerImpl.ensureChatInfo(this.manager, this.callback, "current chat info is null when accept request has response")) {
            boolean startEngine;
            // Registered before the engine starts; if the engine then fails, closeSession below
            // runs after this registration.
            NIMClient.getService(AVChatNotificationService.class).observeControlNotification(this.manager.controlObserver, true);
            if (this.chatParam != null) {
                startEngine = AVChatManagerImpl.startRtcEngine(this.manager, this.chatParam.getCaptureView(), this.chatParam.getOrientation());
            } else {
                startEngine = AVChatManagerImpl.startRtcEngine(this.manager, null, -1);
            }
            NimLog.i("AVChatManager", "startEngine " + startEngine);
            if (startEngine) {
                AVChatManagerImpl.notifySuccess(this.callback, null);
                NimLog.i("AVChatManager", "accept success");
                return;
            }
            // An engine that fails to start is reported as failure code -1, after the session is
            // closed (which also removes the control observer).
            this.manager.closeSession();
            AVChatManagerImpl.notifyFailed(this.callback, -1);
            NimLog.i("AVChatManager", "accept failed");
        }
    }
}
