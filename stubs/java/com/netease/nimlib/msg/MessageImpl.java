// Stand-in for the IM SDK's message: what a recent-contact entry is built from.
package com.netease.nimlib.msg;

import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class MessageImpl {
    public String uuid, sessionId, fromAccount, content, attachStr;
    public SessionTypeEnum sessionType;
    public MsgStatusEnum status;
    public MsgDirectionEnum direct;
    public long time;
    public int msgType;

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
        return content;
    }

    public String getAttachStr(boolean forSend) {
        return attachStr;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public MsgStatusEnum getStatus() {
        return status;
    }

    public MsgDirectionEnum getDirect() {
        return direct;
    }

    public long getTime() {
        return time;
    }

    public MsgTypeEnum getMsgType() {
        return MsgHelper.toMsgType(msgType);
    }
}
