/*
 * Ends the current call when a hang-up notification for it arrives. A matching chat id stops
 * ringing and closes the session, and then the event goes to the hang-up observers.
 */
package com.netease.nimlib.avchat;

import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;

/**
 * 结束通话回调
 */
final class HangUpObserver implements Observer {
    final AVChatManagerImpl manager;

    HangUpObserver(AVChatManagerImpl avChatManagerImpl) {
        this.manager = avChatManagerImpl;
    }

    public final void onEvent(Object obj) {
        AVChatCommonEvent aVChatCommonEvent = (AVChatCommonEvent) obj;
        // 当前没有通话信息时，不处理
        if (AVChatManagerImpl.ensureChatInfo(this.manager, null, "current chat info is null when received a hang up notify") && this.manager.chatInfo.getChatId() == aVChatCommonEvent.getChatId()) {
            this.manager.ringer.stop();
            // The session is closed before observers are told, so they see the call already ended.
            this.manager.closeSession();
            // 通知观察者
            AVChatManagerImpl.notifyObservers(this.manager.hangUpObservers, aVChatCommonEvent);
            NimLog.i("AVChatManager", "received hang up notification");
        }
    }
}
