/*
 * Reports the result of a video-switch request. When switchVideo is true, success first switches
 * the local mode to video. When it is false, success is reported without changing the local mode.
 * Failure and exception only pass on the code or throwable.
 */
package com.netease.nimlib.avchat;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avchat.AVChatCallback;

final class SwitchVideoCallback implements RequestCallback {
    final AVChatManagerImpl manager;
    final boolean switchVideo;
    final AVChatCallback callback;

    SwitchVideoCallback(AVChatManagerImpl avChatManagerImpl, boolean z, AVChatCallback aVChatCallback) {
        this.manager = avChatManagerImpl;
        this.switchVideo = z;
        this.callback = aVChatCallback;
    }

    public final void onException(Throwable th) {
        AVChatManagerImpl.notifyException(this.callback, th);
    }

    public final void onFailed(int i) {
        AVChatManagerImpl.notifyFailed(this.callback, i);
    }

    public final void onSuccess(Object obj) {
        // The flag is fixed when the callback is built, so a single instance serves exactly one
        // request.
        if (this.switchVideo) {
            AVChatManagerImpl.switchChatMode(this.manager, true);
        }
        AVChatManagerImpl.notifySuccess(this.callback, null);
    }
}
