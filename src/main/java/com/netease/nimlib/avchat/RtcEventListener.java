/*
 * Adapts RTC engine callbacks to the manager's state observers. Each callback is logged and then
 * passed on to every observer in stateObservers, and some callbacks also change the session. When
 * the call is established the manager is marked accepted. A join result other than 200 closes the
 * session. Leaving the channel clears rtcConnected and starts the ring timeout. The chat peer
 * leaving becomes a PEER_HANG_UP event. accountByUid turns engine uids into accounts.
 */
package com.netease.nimlib.avchat;

import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.rtc.sdk.IRtcEventHandler;

import java.util.Iterator;

/**
 * rtc 回调监听
 */
final class RtcEventListener implements IRtcEventHandler {
    final AVChatManagerImpl manager;

    RtcEventListener(AVChatManagerImpl avChatManagerImpl) {
        this.manager = avChatManagerImpl;
    }

    public final void onCallEstablished() {
        NimLog.i("AVChatManager", "onCallEstablished");
        // The manager is marked accepted before any observer hears of the call.
        AVChatManagerImpl.markAccepted(this.manager);
        Iterator it = this.manager.stateObservers.iterator();
        while (it.hasNext()) {
            ((AVChatStateObserver) it.next()).onCallEstablished();
        }
    }

    public final void onDeviceOpened(int i) {
        NimLog.w("AVChatManager", "onDeviceOpened " + i);
        // 0 means the device opened; only nonzero codes are reported as open errors.
        if (i != 0) {
            Iterator it = this.manager.stateObservers.iterator();
            while (it.hasNext()) {
                ((AVChatStateObserver) it.next()).onOpenDeviceError(i);
            }
        }
    }

    public final void onJoinedChannel(int i, String str, String str2) {
        NimLog.i("AVChatManager", "onConnectedServer, res=" + i);
        // 200 is success; a result of 404, for example, closes the session, yet observers still
        // get onConnectedServer(404).
        if (i != 200) {
            this.manager.closeSession();
        }
        Iterator it = this.manager.stateObservers.iterator();
        while (it.hasNext()) {
            ((AVChatStateObserver) it.next()).onConnectedServer(i);
        }
    }

    public final void onLeaveChannel() {
        NimLog.w("AVChatManager", "onDisconnectServer");
        this.manager.rtcConnected = false;
        // The ring timeout starts after rtcConnected is cleared, before the observers are told.
        AVChatManagerImpl.startRingTimeout(this.manager);
        Iterator it = this.manager.stateObservers.iterator();
        while (it.hasNext()) {
            ((AVChatStateObserver) it.next()).onDisconnectServer();
        }
    }

    public final void onNetworkQuality(int i) {
        NimLog.i("AVChatManager", "onNetworkStatusChange " + i);
        Iterator it = this.manager.stateObservers.iterator();
        while (it.hasNext()) {
            ((AVChatStateObserver) it.next()).onNetworkStatusChange(i);
        }
    }

    public final void onProtocolIncompatible(int i) {
        NimLog.w("AVChatManager", "onProtocolIncompatible " + i);
        Iterator it = this.manager.stateObservers.iterator();
        while (it.hasNext()) {
            ((AVChatStateObserver) it.next()).onProtocolIncompatible(i);
        }
    }

    public final void onUserJoined(long j) {
        NimLog.i("AVChatManager", "onUserJoin, id=" + j);
        Iterator it = this.manager.stateObservers.iterator();
        // An unknown uid maps to null, and observers then receive a null account.
        while (it.hasNext()) {
            ((AVChatStateObserver) it.next()).onUserJoin((String) this.manager.accountByUid.get(j));
        }
    }

    public final void onUserLeave(long j, int i) {
        String str = (String) this.manager.accountByUid.get(j);
        NimLog.i("AVChatManager", "onUserLeave, account=" + str + ", event=" + i);
        AVChatCommonEvent aVChatCommonEvent;
        // Any other user, or an unknown uid, is only reported through onUserLeave; only the chat's
        // own peer leaving ends the call.
        if (str == null || !str.equals(this.manager.chatInfo.getAccount())) {
            Iterator it = this.manager.stateObservers.iterator();
            while (it.hasNext()) {
                ((AVChatStateObserver) it.next()).onUserLeave((String) this.manager.accountByUid.get(j), i);
            }
            return;
        }
        // 结束通话
        aVChatCommonEvent = new AVChatCommonEvent(AVChatEventType.PEER_HANG_UP, new ChatInfo(this.manager.chatInfo.getChatId(), str, this.manager.chatInfo.getChatType()));
        // This path does not call onUserLeave on the state observers; the hang-up observers get
        // the event instead.
        this.manager.closeSession();
        AVChatManagerImpl.notifyObservers(this.manager.hangUpObservers, aVChatCommonEvent);
    }
}
