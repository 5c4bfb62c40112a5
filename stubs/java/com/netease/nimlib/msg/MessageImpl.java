// Stand-in for the IM SDK's chat message (a stored message with text, direction, status and time):
// what a recent-contact entry is built from.
package com.netease.nimlib.msg;

import com.netease.nimlib.message.IMMessageImpl;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class MessageImpl extends IMMessageImpl {
    public String content, attachStr;
    public SessionTypeEnum sessionType;
    public MsgStatusEnum status;
    public MsgDirectionEnum direct;
    public long time;
    public int msgType;

    @Override
    public String getContent() {
        return content;
    }

    public String getAttachStr(boolean forSend) {
        return attachStr;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public MsgStatusEnum getStatus() {
        return status;
    }

    @Override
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
