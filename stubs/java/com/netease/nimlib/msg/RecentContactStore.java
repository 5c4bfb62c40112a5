// Stand-in for the IM SDK's store of recent contacts, in memory (one per contact and session type).
package com.netease.nimlib.msg;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.HashMap;
import java.util.Map;

public final class RecentContactStore {
    private static final Map<String, RecentSession> RECENTS = new HashMap<>();

    public static synchronized RecentSession query(String contactId, SessionTypeEnum type) {
        return RECENTS.get(type + "/" + contactId);
    }

    public static synchronized void save(RecentSession recent) {
        RECENTS.put(recent.getSessionType() + "/" + recent.getContactId(), recent);
    }
}
