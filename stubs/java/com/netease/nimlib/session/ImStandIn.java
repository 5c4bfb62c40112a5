// Stand-in for the IM server's audio/video call side, in memory: it answers the call requests the
// SDK sends (a call gets a chat id, a uid per account and the RTC server names), keeps every
// request it got, saves the call records as the server's notifications would, and sends the
// notifications a peer causes (answer, incoming call) to the SDK's observers.
package com.netease.nimlib.session;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.avchat.AVChatManagerImpl;
import com.netease.nimlib.avchat.AVChatNotificationService;
import com.netease.nimlib.avchat.AVChatRecord;
import com.netease.nimlib.avchat.AVChatRecordSaver;
import com.netease.nimlib.avchat.ChatInfo;
import com.netease.nimlib.avchat.KeepCallingResult;
import com.netease.nimlib.invocation.EventBus;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatOnlineAckEvent;
import com.netease.nimlib.session.request.RequestRecord;
import com.netease.nimlib.session.request.avchat.CallRequest;
import com.netease.nimlib.session.request.avchat.KeepCallingNotifyRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class ImStandIn implements AVChatNotificationService {
    private static final ImStandIn INSTANCE = new ImStandIn();
    public final List<RequestRecord> received = new ArrayList<>();
    private final List<Observer<AVChatCalleeAckEvent>> calleeAck = new ArrayList<>();
    private final List<Observer<AVChatOnlineAckEvent>> onlineAck = new ArrayList<>();
    private final List<Observer<AVChatCommonEvent>> hangUp = new ArrayList<>();
    private final List<Observer<AVChatControlEvent>> control = new ArrayList<>();
    private long nextChatId = 1000;
    private long nextUid = 1;

    public static ImStandIn get() {
        return INSTANCE;
    }

    void onRequest(RequestRecord request) {
        received.add(request);
        if (request instanceof CallRequest) {
            CallRequest call = (CallRequest) request;
            ChatInfo info = newChat(NimCore.getAccount(), call.accounts.get(0), AVChatType.typeOfValue(call.type));
            saveRecord(info, NimCore.getAccount(), info.account, AVChatRecordState.Missed);
            request.transaction.setResult(info);
        } else if (request instanceof KeepCallingNotifyRequest) {
            request.transaction.setResult(new KeepCallingResult(new ArrayList<String>()));
        }
        EventBus.post(request.transaction);
    }

    /** A new chat between caller and callee; the ChatInfo is as the caller's side gets it. */
    private ChatInfo newChat(String caller, String callee, AVChatType type) {
        ChatInfo info = new ChatInfo(nextChatId++, callee, type);
        info.accountTimeTags = new HashMap<>();
        info.accountTimeTags.put(caller, nextUid++);
        info.accountTimeTags.put(callee, nextUid++);
        info.peerUid = info.accountTimeTags.get(caller);
        info.channelName = "";
        // These TURN and STUN server names are fixed placeholders in this stub, whereas the real
        // IM server hands back the addresses of its own relay servers for each call.
        info.turnServers = Arrays.asList("turn.example");
        info.stunServers = Arrays.asList("stun1.example", "stun2.example");
        info.proxyServers = new ArrayList<>();
        return info;
    }

    private static void saveRecord(ChatInfo info, String caller, String callee, AVChatRecordState state) {
        AVChatRecord record = new AVChatRecord();
        record.channelId = info.getChatId();
        record.time = info.getTimeTag();
        record.chatType = info.getChatType();
        record.recordState = state;
        record.accountIds = Arrays.asList(caller, callee);
        AVChatRecordSaver.saveRecord(record, false);
    }

    /** The callee answers the call with this chat id (agree or reject), as the server tells the caller. */
    public void answer(long chatId, boolean agree) {
        ChatInfo info = new ChatInfo(chatId, null, null);
        if (agree) {
            AVChatRecord record = com.netease.nimlib.avchat.AVChatRecordStore.queryRecordByChannelId(chatId);
            record.recordState = AVChatRecordState.Success;
            AVChatRecordSaver.saveRecord(record, false);
        }
        AVChatCalleeAckEvent event = new AVChatCalleeAckEvent(agree ? AVChatEventType.CALLEE_ACK_AGREE : AVChatEventType.CALLEE_ACK_REJECT, info);
        AVChatManagerImpl.notifyObservers(calleeAck, event);
    }

    /** Another account calls this one: the incoming-call notification as the SDK handles it. */
    public ChatInfo incomingCall(String caller, AVChatType type) {
        ChatInfo info = newChat(caller, NimCore.getAccount(), type);
        info.account = caller;
        info.peerUid = info.accountTimeTags.get(NimCore.getAccount());
        saveRecord(info, caller, NimCore.getAccount(), AVChatRecordState.Missed);
        AVChatManagerImpl manager = AVChatManagerImpl.SingletonHolder.instance;
        manager.setChatInfo(info);
        manager.incoming = true;
        observeHangUpNotification(manager.hangUpObserver, true);
        AVChatManagerImpl.notifyObservers(manager.incomingCallObservers, info);
        return info;
    }

    private static <T> void observe(List<Observer<T>> list, Observer<T> observer, boolean register) {
        list.remove(observer);
        if (register) list.add(observer);
    }

    @Override
    public void observeControlNotification(Observer<AVChatControlEvent> observer, boolean register) {
        observe(control, observer, register);
    }

    @Override
    public void observeCalleeAckNotification(Observer<AVChatCalleeAckEvent> observer, boolean register) {
        observe(calleeAck, observer, register);
    }

    @Override
    public void observeOnlineAckNotification(Observer<AVChatOnlineAckEvent> observer, boolean register) {
        observe(onlineAck, observer, register);
    }

    @Override
    public void observeHangUpNotification(Observer<AVChatCommonEvent> observer, boolean register) {
        observe(hangUp, observer, register);
    }
}
