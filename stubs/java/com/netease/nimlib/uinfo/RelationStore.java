// Stand-in for the IM SDK's store of relations (mute/black flags) per account, in memory.
package com.netease.nimlib.uinfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RelationStore {
    private static final Map<String, RelationEntry> ENTRIES = new HashMap<>();

    public static synchronized RelationEntry getRelation(String account) {
        return ENTRIES.get(account);
    }

    public static synchronized void saveRelations(List<RelationEntry> entries) {
        for (RelationEntry e : entries) ENTRIES.put(e.account, e);
    }
}
