// Stand-in for the IM SDK's login state access: the SDK status, and dropping a kicked client.
package com.netease.nimlib;

import com.netease.nimlib.log.Logger;
import com.netease.nimlib.sdk.StatusCode;

public final class AuthManager {
    public static StatusCode getStatus() {
        return SdkStatus.getStatus();
    }

    public static void clearClient(String clientId) {
        Logger.info("core", "kicked client " + clientId);
    }
}
