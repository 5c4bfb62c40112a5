// Stand-in for the IM SDK's login status enum.
package com.netease.nimlib.sdk;

public enum StatusCode {
    /**
     * The SDK's enum has more values, NET_BROKEN among them.
     */
    UNLOGIN, LOGINING, LOGINED, KICKOUT, KICK_BY_OTHER_CLIENT, FORBIDDEN, PWD_ERROR, VER_ERROR;

    /** A status after which the SDK does not log in again by itself. */
    public boolean wontAutoLogin() {
        return this == KICKOUT || this == KICK_BY_OTHER_CLIENT || this == FORBIDDEN || this == PWD_ERROR || this == VER_ERROR;
    }
}
