// Stand-in for the instant-messaging SDK's message service interface.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgService {

    int getTotalUnreadCount();

    List<RecentContact> queryRecentContactsBlock();

    List<IMMessage> queryMessageListByUuidBlock(List<String> uuids);

    /** The messages of one conversation, oldest first. */
    List<IMMessage> queryMessageListBySessionBlock(String account, SessionTypeEnum sessionType);

    /**
     * Returns void here; the SDK's sendMessage returns an InvocationFuture.
     */
    void sendMessage(IMMessage message, boolean resend);

    void clearUnreadCount(String account, SessionTypeEnum sessionType);
}
