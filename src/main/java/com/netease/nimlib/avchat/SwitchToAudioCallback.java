/*
 * Reports the result of a switch-to-audio request to the caller's callback. On success the local
 * chat mode becomes audio before the caller is told. Failure or exception leaves the mode
 * unchanged and passes on the code or throwable.
 */
package com.netease.nimlib.avchat;

import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avchat.AVChatCallback;

/**
 * 发送切换成音频请求的结果
 */
final class SwitchToAudioCallback implements RequestCallback {
    final AVChatManagerImpl manager;
    final AVChatCallback callback;

    SwitchToAudioCallback(AVChatManagerImpl manager, AVChatCallback aVChatCallback) {
        this.manager = manager;
        this.callback = aVChatCallback;
    }

    public final void onException(Throwable th) {
        AVChatManagerImpl.notifyException(this.callback, th);
        NimLog.i("AVChatManager", "send switch to audio request throws exception, e=" + th.getMessage());
    }

    public final void onFailed(int i) {
        AVChatManagerImpl.notifyFailed(this.callback, i);
        NimLog.i("AVChatManager", "send switch to audio request failed, code=" + i);
    }

    public final void onSuccess(Object obj) {
        // The local mode changes only after the request succeeds.
        AVChatManagerImpl.switchChatMode(this.manager, false);
        AVChatManagerImpl.notifySuccess(this.callback, null);
        NimLog.i("AVChatManager", "send switch to audio request success");
    }
}
