/*
 * Describes one logged-in client for the OnlineClient interface; it is filled from a
 * PropertyReader and compared by account alone.
 */
package com.netease.nimlib.session;

import android.text.TextUtils;

import com.netease.nimlib.m.c.a.PropertyReader;
import com.netease.nimlib.sdk.auth.OnlineClient;

/**
 * 登录端口信息
 */
public final class LoginClientInfo implements OnlineClient {

    private static final long serialVersionUID = 1L;

    private int clientType;

    public String account;

    private String os;

    private int loginTime;

    private String clientIp;

    private String clientName;

    /**
     * Each field is read under its own integer tag, so the tags must match the packet's property
     * layout.
     */
    public static LoginClientInfo fromPacket(PropertyReader reader) {
        LoginClientInfo info = new LoginClientInfo();
        info.clientType = reader.readInt(3);
        info.os = reader.readString(4);
        info.loginTime = reader.readInt(109);
        info.clientIp = reader.readString(103);
        info.clientName = reader.readString(102);
        info.account = reader.readString(13);
        return info;
    }

    @Override
    public final boolean equals(Object o) {
        // Identity is the account only: two entries with the same account but a different client
        // type, OS or IP are equal, and two null accounts are equal too.
        if (o == null || !(o instanceof LoginClientInfo)) {
            return false;
        }
        LoginClientInfo i = (LoginClientInfo) o;
        return TextUtils.equals(account, i.account);
    }

    @Override
    public final int hashCode() {
        // Uses the account alone to stay consistent with equals; a null account hashes to 0.
        return account == null ? 0 : account.hashCode();
    }

    @Override
    public final int getClientType() {
        return clientType;
    }

    @Override
    public final String getOs() {
        return os;
    }

    @Override
    public final int getLoginTime() {
        return loginTime;
    }

    @Override
    public final String getClientIp() {
        return clientIp;
    }
}
