// Stand-in for the IM SDK's cache of user infos as the server last sent them, in memory.
package com.netease.nimlib.uinfo;

import java.util.HashMap;
import java.util.Map;

public final class ServerTime {
    private static final Map<String, UserInfoData> INFOS = new HashMap<>();

    public static synchronized UserInfoData getUserInfo(String account) {
        return INFOS.get(account);
    }

    public static synchronized long getUserInfoTimeTag(String account) {
        UserInfoData info = INFOS.get(account);
        return info == null ? 0 : info.updateTime;
    }

    public static synchronized void put(UserInfoData info) {
        INFOS.put(info.getAccount(), info);
    }
}
