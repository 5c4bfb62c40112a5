// Stand-in for the IM SDK's store of recent contacts, in memory for the process: one per contact and
// session type, kept apart for each logged-in account.
package com.netease.nimlib.msg;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RecentContactStore {
    private static final Map<String, Map<String, RecentSession>> RECENTS = new HashMap<>();

    private static Map<String, RecentSession> mine() {
        return RECENTS.computeIfAbsent(String.valueOf(NimCore.getAccount()), a -> new HashMap<>());
    }

    public static synchronized RecentSession query(String contactId, SessionTypeEnum type) {
        return mine().get(type + "/" + contactId);
    }

    public static synchronized void save(RecentSession recent) {
        mine().put(recent.getSessionType() + "/" + recent.getContactId(), recent);
    }

    /** The account's recent contacts, newest first. */
    public static synchronized List<RecentSession> all() {
        List<RecentSession> list = new ArrayList<>(mine().values());
        list.sort(Comparator.comparingLong(RecentSession::getTime).reversed());
        return list;
    }

    public static synchronized void clear() {
        RECENTS.clear();
    }
}
