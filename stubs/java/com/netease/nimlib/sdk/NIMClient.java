// Stand-in for the instant-messaging SDK's entry point. No chat server can be reached yet, so the
// message and user services are local and in memory (they start empty); AuthService is the tree's
// AuthServiceImpl, which logs in over the IM link.
package com.netease.nimlib.sdk;

import com.netease.nimlib.avchat.AVChatNotificationService;
import com.netease.nimlib.avchat.AVChatService;
import com.netease.nimlib.avchat.impl.AVChatServiceImpl;
import com.netease.nimlib.avchat.impl.AuthServiceImpl;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.NimCore;
import android.content.Context;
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

    /** What the SDK's initialisation keeps: the application context and a stored login, if any. */
    public static void init(Context context, LoginInfo info, Object options) {
        NimCore.init(context, info);
    }

    /** The service for the given interface, or null when there is none. */
    public static <T> T getService(Class<T> clazz) {
        if (clazz == AuthService.class) return clazz.cast(AUTH);
        if (clazz == AVChatService.class) return clazz.cast(AVCHAT);
        if (clazz == AVChatNotificationService.class) return clazz.cast(ImStandIn.get());
        return clazz.isInstance(SERVICES) ? clazz.cast(SERVICES) : null;
    }

    private static final class LocalServices implements MsgService, UserService {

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

    }
}
