// Stand-in for the IM SDK's recent-contact builder: the recent contact of a message is named by
// the message's session.
package com.netease.nimlib.message;

public final class RecentContactFactory {
    public static String create(IMMessageImpl msg) {
        return msg.sessionId;
    }
}
