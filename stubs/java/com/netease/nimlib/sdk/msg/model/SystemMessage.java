// Stand-in for the IM SDK's system message (e.g. a friend request).
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SystemMessageType;

public class SystemMessage {
    public SystemMessageType type;
    public String fromAccount, content, attach;
    public Object attachObject;

    public SystemMessageType getType() {
        return type;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getContent() {
        return content;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttachObject(Object attachObject) {
        this.attachObject = attachObject;
    }
}
