// Stand-in for the IM SDK's friend-request notice: from whom, what happened, the message.
package com.netease.nimlib.sdk.friend.model;

public class AddFriendNotify {
    public final String account;
    public final Event event;
    public final String msg;

    public AddFriendNotify(String account, Event event, String msg) {
        this.account = account;
        this.event = event;
        this.msg = msg;
    }

    public enum Event {
        RECV_ADD_FRIEND_DIRECT, RECV_ADD_FRIEND_VERIFY_REQUEST, RECV_AGREE_ADD_FRIEND, RECV_REJECT_ADD_FRIEND;

        public static Event eventOfValue(byte value) {
            return value >= 1 && value <= 4 ? values()[value - 1] : null;
        }
    }
}
