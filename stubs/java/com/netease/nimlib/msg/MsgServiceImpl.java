// Stand-in for the IM SDK's message service: the messages of each logged-in account in memory for the
// process, recent contacts through the tree's MsgHelper. A message sent while logged in goes over the
// IM link (SendMessageRequest); otherwise it is kept as failed. Pushed messages come in through
// onReceived (once per uuid) and count as unread until the conversation's unread count is cleared.
package com.netease.nimlib.msg;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.SdkStatus;
import com.netease.nimlib.connection.ConnectionManager;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.session.request.msg.SendMessageRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MsgServiceImpl implements MsgService {
    private static final MsgServiceImpl INSTANCE = new MsgServiceImpl();
    private final Map<String, List<MessageImpl>> messages = new HashMap<>();

    public static MsgServiceImpl get() {
        return INSTANCE;
    }

    private List<MessageImpl> mine() {
        return messages.computeIfAbsent(String.valueOf(NimCore.getAccount()), a -> new ArrayList<>());
    }

    /** Forgets every account's messages and recent contacts. */
    public synchronized void clear() {
        messages.clear();
        RecentContactStore.clear();
    }

    @Override
    public int getTotalUnreadCount() {
        int total = 0;
        for (RecentSession recent : RecentContactStore.all()) total += recent.getUnreadCount();
        return total;
    }

    @Override
    public List<RecentContact> queryRecentContactsBlock() {
        return new ArrayList<>(RecentContactStore.all());
    }

    @Override
    public synchronized List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> found = new ArrayList<>();
        for (MessageImpl m : mine()) if (uuids.contains(m.getUuid())) found.add(m);
        return found;
    }

    @Override
    public synchronized List<IMMessage> queryMessageListBySessionBlock(String account, SessionTypeEnum type) {
        List<IMMessage> found = new ArrayList<>();
        for (MessageImpl m : mine()) if (account.equals(m.getSessionId()) && type == m.getSessionType()) found.add(m);
        return found;
    }

    @Override
    public void sendMessage(IMMessage message, boolean resend) {
        MessageImpl m = (MessageImpl) message;
        m.fromAccount = NimCore.getAccount();
        m.direct = MsgDirectionEnum.Out;
        m.time = System.currentTimeMillis();
        m.status = SdkStatus.getStatus() == StatusCode.LOGINED ? MsgStatusEnum.success : MsgStatusEnum.fail;
        synchronized (this) {
            mine().add(m);
        }
        if (m.status == MsgStatusEnum.success) ConnectionManager.getInstance().sendRequest(new SendMessageRequest(m));
        MsgHelper.buildRecent(m);
    }

    public void onReceived(MessageImpl m) {
        synchronized (this) {
            for (MessageImpl known : mine()) if (known.getUuid().equals(m.getUuid())) return;
            mine().add(m);
        }
        MsgHelper.buildRecentWithUnread(m, 1);
    }

    @Override
    public void clearUnreadCount(String account, SessionTypeEnum type) {
        RecentSession recent = RecentContactStore.query(account, type);
        if (recent != null) recent.unreadCount = 0;
    }
}
