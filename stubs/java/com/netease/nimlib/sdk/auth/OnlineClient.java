// Stand-in for the IM SDK's description of another logged-in client.
package com.netease.nimlib.sdk.auth;

import java.io.Serializable;

public interface OnlineClient extends Serializable {
    int getClientType();

    String getOs();

    int getLoginTime();

    String getClientIp();
}
