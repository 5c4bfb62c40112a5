/*
 * Handles the server's answer to the outgoing call request that AVChatManagerImpl.call starts. On
 * success it clears the pending future and stamps the call type and peer account on the returned
 * ChatInfo. It then installs the ChatInfo, schedules keep-calling when some accounts are busy, and
 * subscribes to callee-ack, hang-up and control notifications. Finally it hands the ChatInfo to
 * the caller and arms the 45 s outgoing timeout. On failure or exception it clears the future,
 * stops the connecting ringtone and forwards the error.
 */
package com.netease.nimlib.avchat;

import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.VideoChatParam;

final class CallResultCallback implements RequestCallback<ChatInfo> {
    final AVChatManagerImpl manager;
    final VideoChatParam param;
    final AVChatType type;
    final String peerAccount;
    final AVChatCallback callback;

    CallResultCallback(AVChatManagerImpl manager, VideoChatParam param, AVChatType type, String peerAccount, AVChatCallback callback) {
        this.manager = manager;
        this.param = param;
        this.type = type;
        this.peerAccount = peerAccount;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(ChatInfo chatInfo) {
        // Once the future is cleared, hangUp sends a real hang-up instead of aborting the request.
        this.manager.callFuture = null;
        if (this.param != null) {
            this.manager.videoChatParam = this.param;
        }
        chatInfo.callType = this.type;
        chatInfo.account = this.peerAccount;
        // Must come before the busy-account check below, which reads manager.chatInfo.
        this.manager.setChatInfo(chatInfo);
        if (this.manager.chatInfo.busyAccounts != null && this.manager.chatInfo.busyAccounts.size() > 0) {
            this.manager.handler.postDelayed(this.manager.keepCallingTask, 5000);
        }
        NIMClient.getService(AVChatNotificationService.class).observeCalleeAckNotification(this.manager.calleeAckObserver, true);
        NIMClient.getService(AVChatNotificationService.class).observeHangUpNotification(this.manager.hangUpObserver, true);
        NIMClient.getService(AVChatNotificationService.class).observeControlNotification(this.manager.controlObserver, true);
        if (this.callback != null) {
            this.callback.onSuccess(chatInfo);
        }
        // The timeout is armed after the caller's onSuccess returns. closeSession cancels it.
        this.manager.handler.postDelayed(this.manager.outgoingTimeoutTask, 45000);
        NimLog.info("AVChatManager", "call success");
    }

    @Override
    public final void onFailed(int code) {
        this.manager.callFuture = null;
        this.manager.ringer.stop();
        AVChatManagerImpl.notifyFailed(this.callback, code);
        NimLog.info("AVChatManager", "call failed " + code);
    }

    @Override
    public final void onException(Throwable throwable) {
        this.manager.callFuture = null;
        this.manager.ringer.stop();
        if (this.callback != null) {
            this.callback.onException(throwable);
        }
    }
}
