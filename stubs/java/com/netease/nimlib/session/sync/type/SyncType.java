// Stand-in for the IM SDK's kinds of data synced after login, with their tags in the sync record.
package com.netease.nimlib.session.sync.type;

public enum SyncType {
    UNREAD_MESSAGE, TINFO, AVCHAT, ROAMING_MSG, BLACK_AND_MUTE, FREIND_LIST, MY_INFO, FRIEND_INFO;

    public final int value = ordinal() + 1;
}
