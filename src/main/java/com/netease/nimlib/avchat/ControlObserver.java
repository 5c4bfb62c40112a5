/*
 * Routes control commands for the current call. An event is dropped when no chat is active or its
 * chat id differs. BUSY becomes a CALLEE_ACK_BUSY callee-ack event: ringing stops, the peer-busy
 * tone plays, the outgoing timeout is cancelled, each callee-ack observer gets a fresh event, and
 * the session closes without the control observers being told. Any other command switches the
 * local chat mode when it is a mode-switch command and an engine exists, and then goes to the
 * control observers.
 */
package com.netease.nimlib.avchat;

import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.ControlCommand;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 控制消息回调监听
 */
final class ControlObserver implements Observer {
    final AVChatManagerImpl manager;

    ControlObserver(AVChatManagerImpl avChatManagerImpl) {
        this.manager = avChatManagerImpl;
    }

    public final void onEvent(Object obj) {
        AVChatControlEvent aVChatControlEvent = (AVChatControlEvent) obj;
        // Logged before the chat id check, so commands for other chats are logged too.
        NimLog.i("AVChatManager", "received control notification " + aVChatControlEvent.getControlCommand().name());
        if (this.manager.chatInfo != null && this.manager.chatInfo.getChatId() == aVChatControlEvent.getChatId()) {
            if (aVChatControlEvent.getControlCommand() == ControlCommand.BUSY) {
                // 如果对方忙，停止振铃，发送对方忙回调监听
                this.manager.ringer.stop();
                this.manager.ringer.play(RingtonePlayer.RingTipType.peerBusy);
                this.manager.handler.removeCallbacks(this.manager.outgoingTimeoutTask);
                // The loop runs over a copy, so an observer that registers or unregisters during
                // onEvent does not disturb the iteration.
                List arrayList = new ArrayList(this.manager.calleeAckObservers.size());
                arrayList.addAll(this.manager.calleeAckObservers);
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    ((Observer) it.next()).onEvent(new AVChatCalleeAckEvent(AVChatEventType.CALLEE_ACK_BUSY, new ChatInfo(this.manager.chatInfo.getChatId(), this.manager.chatInfo.getAccount(), this.manager.chatInfo.getChatType())));
                }
                // The session closes only after every observer has had its event built from the
                // current chatInfo.
                this.manager.closeSession();
                return;
            } else if (this.manager.rtcEngine != null) {
                // 切换成 音频通话
                if (aVChatControlEvent.getControlCommand() == ControlCommand.SWITCH_VIDEO_TO_AUDIO) {
                    AVChatManagerImpl.switchChatMode(this.manager, false);
                } else if (aVChatControlEvent.getControlCommand() == ControlCommand.SWITCH_AUDIO_TO_VIDEO_AGREE) {
                    // 切换成视频通话
                    AVChatManagerImpl.switchChatMode(this.manager, true);
                }
            }
            // 发送到控制消息回调监听
            AVChatManagerImpl.notifyObservers(this.manager.controlObservers, aVChatControlEvent);
        }
    }
}
