// Stand-in for the instant-messaging SDK's message service interface.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgService {

    int getTotalUnreadCount();

    List<RecentContact> queryRecentContactsBlock();

    List<IMMessage> queryMessageListByUuidBlock(List<String> uuids);
}
