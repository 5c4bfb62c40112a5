/*
 * Handles the answer given by another online client to the current call. For a matching chat id it
 * closes the session, stops ringing and forwards the event to the online-ack observers.
 */
package com.netease.nimlib.avchat;

import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.model.AVChatOnlineAckEvent;

/**
 * 其他在线端响应回调
 */
final class OnlineAckObserver implements Observer {
    final AVChatManagerImpl manager;

    OnlineAckObserver(AVChatManagerImpl avChatManagerImpl) {
        this.manager = avChatManagerImpl;
    }

    public final void onEvent(Object obj) {
        AVChatOnlineAckEvent aVChatOnlineAckEvent = (AVChatOnlineAckEvent) obj;
        if (this.manager.chatInfo != null && this.manager.chatInfo.getChatId() == aVChatOnlineAckEvent.getChatId()) {
            this.manager.closeSession();
            this.manager.ringer.stop();
            AVChatManagerImpl.notifyObservers(this.manager.onlineAckObservers, aVChatOnlineAckEvent);
            StringBuilder append = new StringBuilder("received online client ").append(aVChatOnlineAckEvent.getClientType()).append(" ack ");
            String str;
            // Any event other than CALLEE_ONLINE_CLIENT_ACK_AGREE is logged as a reject.
            if (aVChatOnlineAckEvent.getEvent() == AVChatEventType.CALLEE_ONLINE_CLIENT_ACK_AGREE) {
                str = "agree";
            } else {
                str = "reject";
            }
            NimLog.i("AVChatManager", append.append(str).toString());
        }
    }
}
