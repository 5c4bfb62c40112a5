package com.netease.nimlib.dispatch;

import com.netease.nimlib.session.e.BaseMessage;

/**
 * 协议消息处理器基类
 */
public abstract class MessageHandler {

    /**
     * 消息处理
     */
    public abstract void handle(BaseMessage msg);

}
