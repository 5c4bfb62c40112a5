// Stand-in for the IM SDK's core state: the application context and the logged-in account.
package com.netease.nimlib;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

public final class NimCore {
    private static Context context;
    private static LoginInfo loginInfo;

    /** What the SDK's initialisation stores: the context and, when logged in, the login info. */
    public static void init(Context appContext, LoginInfo info) {
        context = appContext.getApplicationContext();
        loginInfo = info;
    }

    public static Context getContext() {
        return context;
    }

    public static LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public static void setLoginInfo(LoginInfo info) {
        loginInfo = info;
    }

    public static String getAccount() {
        return loginInfo == null ? null : loginInfo.getAccount();
    }

    /** The app key part of the SDK's preference names. */
    public static String getAppKey() {
        return "app";
    }

    public static String getLoginKey() {
        return null;
    }

    public static Integer getLoginTag() {
        return null;
    }

    public static String getLoginExtension() {
        return null;
    }

    public static boolean isUserInfoSyncEnabled() {
        return false;
    }
}
