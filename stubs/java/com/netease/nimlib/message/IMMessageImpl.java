// Stand-in for the IM SDK's stored message: its uuid, session, sender and attachment (as JSON).
package com.netease.nimlib.message;

import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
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

    @Override
    public Map<String, Object> getRemoteExtension() {
        return null;
    }
}
