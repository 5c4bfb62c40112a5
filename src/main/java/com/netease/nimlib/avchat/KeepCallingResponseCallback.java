/*
 * Handles the reply to a keep-calling notify while a chat exists. A non-empty account list
 * replaces chatInfo.busyAccounts and queues another KeepCallingTask 5 s later; a null or empty
 * list cancels any pending task. Failures and exceptions do nothing, so no further round is queued
 * from here.
 */
package com.netease.nimlib.avchat;

import com.netease.nimlib.sdk.RequestCallback;

final class KeepCallingResponseCallback implements RequestCallback<KeepCallingResult> {
    final AVChatManagerImpl manager;

    KeepCallingResponseCallback(AVChatManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public final void onSuccess(KeepCallingResult response) {
        boolean hasAccounts;
        KeepCallingResult result = response;
        // With a null callback, a chat that ended before the reply arrived is only logged.
        if (AVChatManagerImpl.ensureChatInfo(this.manager, null, "current chat info is null when send keep calling notify has response")) {
            if (result.accounts == null || result.accounts.size() <= 0) {
                hasAccounts = false;
            } else {
                hasAccounts = true;
            }
            if (hasAccounts) {
                this.manager.chatInfo.busyAccounts = result.accounts;
                this.manager.handler.postDelayed(this.manager.keepCallingTask, 5000);
                return;
            }
            this.manager.handler.removeCallbacks(this.manager.keepCallingTask);
        }
    }

    @Override
    public final void onFailed(int code) {
    }

    @Override
    public final void onException(Throwable throwable) {
    }
}
