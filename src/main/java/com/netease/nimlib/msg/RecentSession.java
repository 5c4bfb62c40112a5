/*
 * Holds one conversation's summary: latest message id, sender, time, status, type code, content,
 * tag, unread count and parsed attachment. MsgHelper fills the package-private fields directly and
 * saves the object to RecentContactStore, while readers go through the RecentContact getters.
 */
package com.netease.nimlib.msg;

import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

public final class RecentSession implements RecentContact {

    public String contactId;

    public SessionTypeEnum sessionType;

    public int unreadCount;

    String recentMessageId;

    String fromAccount;

    long time; // 会话最后一条消息的时间戳

    private MsgStatusEnum msgStatus;

    /**
     * Kept as the raw integer code; getMsgType converts it on each call, so unknown codes read
     * back as undef.
     */
    int msgType;

    String content; // 会话最后一条消息的内容

    private long tag; // 会话的标签

    /**
     * The raw attachment text passed to loadAttachment, kept even when empty.
     */
    String attachmentId;

    private MsgAttachment attachment;

    @Override
    public final void setTag(long tag) {
        this.tag = tag;
    }

    @Override
    public final MsgAttachment getAttachment() {
        return attachment;
    }

    @Override
    public final String getContactId() {
        return contactId;
    }

    @Override
    public final String getContent() {
        return content;
    }

    @Override
    public final String getFromAccount() {
        return fromAccount;
    }

    @Override
    public final MsgStatusEnum getMsgStatus() {
        return msgStatus;
    }

    @Override
    public final MsgTypeEnum getMsgType() {
        return MsgHelper.toMsgType(msgType);
    }

    @Override
    public final String getRecentMessageId() {
        return recentMessageId;
    }

    @Override
    public final SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public final long getTag() {
        return tag;
    }

    @Override
    public final long getTime() {
        return time;
    }

    @Override
    public final int getUnreadCount() {
        return unreadCount;
    }

    @Override
    public final void setMsgStatus(MsgStatusEnum status) {
        msgStatus = status;
    }

    /**
     * Parses with the current msgType, so that field must be set first. An empty id skips parsing
     * and keeps whatever attachment was already held.
     */
    public final void loadAttachment(String attachmentId) {
        this.attachmentId = attachmentId;
        if (!TextUtils.isEmpty(attachmentId)) {
            attachment =
                AttachmentManager.getInstance().attachmentParser.parseAttachment(msgType, attachmentId);
        }
    }

}
