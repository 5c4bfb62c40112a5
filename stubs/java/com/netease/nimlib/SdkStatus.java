// Stand-in for the IM SDK's login status holder.
package com.netease.nimlib;

import com.netease.nimlib.sdk.StatusCode;

public final class SdkStatus {
    private static StatusCode status = StatusCode.UNLOGIN;

    public static StatusCode getStatus() {
        return status;
    }

    public static void setStatus(StatusCode code) {
        status = code;
    }

    public static int getKickedClientType() {
        return 0;
    }
}
