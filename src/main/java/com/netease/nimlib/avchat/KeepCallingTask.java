/*
 * Sends one keep-calling notify for the current chat's busy accounts. KeepCallingResponseCallback
 * decides whether to post this task again, so the rounds repeat as task, request, reply, task.
 */
package com.netease.nimlib.avchat;

import com.netease.nimlib.sdk.NIMClient;

final class KeepCallingTask implements Runnable {
    final AVChatManagerImpl manager;

    KeepCallingTask(AVChatManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        // Drops any other pending copy of this task, so at most one round is queued.
        this.manager.handler.removeCallbacks(this.manager.keepCallingTask);
        if (this.manager.chatInfo != null && this.manager.chatInfo.busyAccounts != null && !this.manager.chatInfo.busyAccounts.isEmpty()) {
            NIMClient.getService(AVChatService.class).sendKeepCallingNotifyToIOS(this.manager.chatInfo).setCallback(new KeepCallingResponseCallback(this.manager));
        }
    }
}
