// Stand-in for the IM SDK's blacklist change notice: the account added or the one removed.
package com.netease.nimlib.sdk.friend.model;

public class BlackListChangedNotify {
    public final String added, removed;

    public BlackListChangedNotify(String added, String removed) {
        this.added = added;
        this.removed = removed;
    }
}
