// Stand-in for the instant-messaging SDK's entry point. No chat server can be reached yet, so the
// services are local and in memory: they start empty and logout clears them.
package com.netease.nimlib.sdk;

import com.netease.nimlib.avchat.AVChatNotificationService;
import com.netease.nimlib.avchat.AVChatService;
import com.netease.nimlib.avchat.impl.AVChatServiceImpl;
import com.netease.nimlib.avchat.impl.AuthServiceImpl;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.session.ImStandIn;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NIMClient {

    private static final LocalServices SERVICES = new LocalServices();
    private static final AuthServiceImpl AUTH = new AuthServiceImpl();
    private static final AVChatServiceImpl AVCHAT = new AVChatServiceImpl();

    /** The service for the given interface, or null when there is none. */
    public static <T> T getService(Class<T> clazz) {
        if (clazz == AVChatService.class) return clazz.cast(AVCHAT);
        if (clazz == AVChatNotificationService.class) return clazz.cast(ImStandIn.get());
        return clazz.isInstance(SERVICES) ? clazz.cast(SERVICES) : null;
    }

    private static final class LocalServices implements MsgService, AuthService, UserService {

        private final List<RecentContact> recentContacts = new ArrayList<>();
        private final Map<String, IMMessage> messagesByUuid = new HashMap<>();
        private final Map<String, NimUserInfo> userInfos = new HashMap<>();

        @Override
        public synchronized int getTotalUnreadCount() {
            int total = 0;
            for (RecentContact recent : recentContacts) {
                total += recent.getUnreadCount();
            }
            return total;
        }

        @Override
        public synchronized List<RecentContact> queryRecentContactsBlock() {
            return new ArrayList<>(recentContacts);
        }

        @Override
        public synchronized List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
            List<IMMessage> found = new ArrayList<>();
            for (String uuid : uuids) {
                IMMessage message = messagesByUuid.get(uuid);
                if (message != null) found.add(message);
            }
            return found;
        }

        @Override
        public synchronized NimUserInfo getUserInfo(String account) {
            return userInfos.get(account);
        }

        @Override
        public AbortableFuture<LoginInfo> login(LoginInfo info) {
            return AUTH.login(info);
        }

        @Override
        public InvocationFuture<Void> kickOtherClient(OnlineClient client) {
            return AUTH.kickOtherClient(client);
        }

        @Override
        public int getKickedClientType() {
            return AUTH.getKickedClientType();
        }

        @Override
        public synchronized void logout() {
            recentContacts.clear();
            messagesByUuid.clear();
            userInfos.clear();
        }
    }
}
