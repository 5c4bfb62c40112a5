/*
 * Per-account relation record holding mute and blacklist flags plus two timestamps; the flags are
 * package-private so UserInfoManager can change them in place.
 */
package com.netease.nimlib.uinfo;

public final class RelationEntry {

    public String account;

    // 1 when the account is muted
    int muteFlag;

    // 1 when the account is on the blacklist
    int blackFlag;

    long createTime;

    long updateTime;

    public RelationEntry() {
    }

    /**
     * contactVersion is stored as createTime and up as updateTime.
     */
    public RelationEntry(String selfAccount, int muteFlag, int blackFlag, long contactVersion, long up) {
        this.account = selfAccount;
        this.muteFlag = muteFlag;
        this.blackFlag = blackFlag;
        this.createTime = contactVersion;
        this.updateTime = up;
    }

    /**
     * Only the value 1 counts as set, here and in isBlacklisted.
     */
    public final boolean isMuted() {
        return muteFlag == 1;
    }

    public final boolean isBlacklisted() {
        return blackFlag == 1;
    }
}
