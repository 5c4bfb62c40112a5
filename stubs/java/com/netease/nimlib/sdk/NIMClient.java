// Stand-in for the instant-messaging SDK's entry point. AuthService is the tree's AuthServiceImpl,
// which logs in over the IM link; MsgService is the message service stand-in (msg.MsgServiceImpl),
// whose messages go over that link; the user service knows no profiles (no user info is synced).
// init is the SDK's start in a new process: no IM link and no messages yet.
package com.netease.nimlib.sdk;

import com.netease.nimlib.avchat.AVChatNotificationService;
import com.netease.nimlib.avchat.AVChatService;
import com.netease.nimlib.avchat.impl.AVChatServiceImpl;
import com.netease.nimlib.avchat.impl.AuthServiceImpl;
import com.netease.nimlib.msg.MsgServiceImpl;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.NimCore;
import android.content.Context;
import com.netease.nimlib.session.ImStandIn;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.uinfo.UserService;

public class NIMClient {

    private static final AuthServiceImpl AUTH = new AuthServiceImpl();
    private static final AVChatServiceImpl AVCHAT = new AVChatServiceImpl();

    /** What the SDK's initialisation keeps: the application context and a stored login, if any. */
    public static void init(Context context, LoginInfo info, Object options) {
        AUTH.logout(); // a link left from before (only a test's earlier application has one) is closed
        MsgServiceImpl.get().clear();
        // options is ignored here; the SDK's init applies the SDKOptions passed in.
        NimCore.init(context, info);
    }

    /** The service for the given interface, or null when there is none. */
    public static <T> T getService(Class<T> clazz) {
        if (clazz == AuthService.class) return clazz.cast(AUTH);
        if (clazz == MsgService.class) return clazz.cast(MsgServiceImpl.get());
        if (clazz == AVChatService.class) return clazz.cast(AVCHAT);
        if (clazz == AVChatNotificationService.class) return clazz.cast(ImStandIn.get());
        if (clazz == UserService.class) return clazz.cast((UserService) account -> null);
        return null;
    }
}
