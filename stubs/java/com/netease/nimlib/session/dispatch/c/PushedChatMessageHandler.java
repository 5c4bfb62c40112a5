// Stand-in for an obfuscated IM SDK message handler registered in ProtocolRegistry: on the stand-in
// link it takes a pushed chat message (session.e.c.PushedChatMessage) into the message service as an incoming one.
package com.netease.nimlib.session.dispatch.c;

import com.netease.nimlib.connection.packet.record.RecordReader;
import com.netease.nimlib.msg.MessageImpl;
import com.netease.nimlib.msg.MsgServiceImpl;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class PushedChatMessageHandler extends com.netease.nimlib.dispatch.MessageHandler {
    @Override
    public void handle(com.netease.nimlib.session.e.BaseMessage msg) {
        RecordReader r = ((com.netease.nimlib.session.e.c.PushedChatMessage) msg).record;
        MessageImpl m = new MessageImpl();
        m.sessionId = m.fromAccount = r.getString(2);
        m.uuid = r.getString(3);
        m.msgType = r.getInt(4);
        m.content = r.getString(5);
        m.time = r.getLong(6);
        m.sessionType = SessionTypeEnum.P2P;
        m.status = MsgStatusEnum.success;
        m.direct = MsgDirectionEnum.In;
        MsgServiceImpl.get().onReceived(m);
    }
}
