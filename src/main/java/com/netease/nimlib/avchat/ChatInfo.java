/*
 * Holds the data of one audio/video call. Account, channel id, call type and time tag are exposed
 * through the AVChatData getters. Server lists, busy accounts, per-account time tags, peer uid and
 * channel name are public fields with no accessors here.
 */
package com.netease.nimlib.avchat;

import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

import java.util.List;
import java.util.Map;

public final class ChatInfo implements AVChatData {

    public String account;

    public List<String> proxyServers;

    public List<String> turnServers;

    public List<String> stunServers;

    public List<String> busyAccounts;

    public Map<String, Long> accountTimeTags;

    public long timeTag;

    public long channelId;

    public long peerUid;

    public String channelName;

    public AVChatType callType;

    public ChatInfo() {
    }

    /**
     * Sets the time tag to the current wall-clock time in milliseconds; the four-argument form
     * takes it from the caller instead.
     */
    public ChatInfo(long chatId, String account, AVChatType chatType) {
        this.channelId = chatId;
        this.account = account;
        this.callType = chatType;
        this.timeTag = System.currentTimeMillis();
    }

    public ChatInfo(long chatId, String account, AVChatType chatType, long timeTag) {
        this.channelId = chatId;
        this.account = account;
        this.callType = chatType;
        this.timeTag = timeTag;
    }

    @Override
    public final String getAccount() {
        return account;
    }

    @Override
    public final long getChatId() {
        return channelId;
    }

    @Override
    public final AVChatType getChatType() {
        return callType;
    }

    @Override
    public final long getTimeTag() {
        return timeTag;
    }

    @Override
    public final String toString() {
        // Prints only account, call type, channel id, time tag and peer uid; the server lists and
        // the other fields are left out.
        return "AVChatData{" + "account='" + account + '\'' + ", callType=" + callType + ", channelId=" + channelId + ", timeTag=" + timeTag
                + ", peerUid=" + peerUid + '}';
    }
}
