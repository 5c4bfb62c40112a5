// Stand-in for the instant-messaging SDK's message.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;

import java.util.Map;

public interface IMMessage {

    String getUuid();

    String getSessionId();

    String getFromAccount();

    String getContent();

    MsgDirectionEnum getDirect();

    MsgStatusEnum getStatus();

    Map<String, Object> getRemoteExtension();
}
