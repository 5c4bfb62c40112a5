// Stand-in for the IM SDK's stored message: its uuid, session, sender and attachment (as JSON). An AV
// chat record has no text, direction or status of its own here; a chat message (msg.MessageImpl) has.
package com.netease.nimlib.message;

import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

public class IMMessageImpl implements IMMessage {
    public String uuid;
    public String sessionId;
    public String fromAccount;
    public String attach;

    public void setRawAttachment(String raw) {
        attach = raw;
    }

    public void setAttachment(AVChatAttachment attachment) {
        attach = attachment.toJson(false);
    }

    public String getUuid() {
        return uuid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getContent() {
        return null;
    }

    public MsgDirectionEnum getDirect() {
        return null;
    }

    public MsgStatusEnum getStatus() {
        return null;
    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        return null;
    }
}
