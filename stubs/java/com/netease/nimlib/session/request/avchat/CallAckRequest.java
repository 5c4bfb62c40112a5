// Stand-in for the IM SDK's answer to an incoming call (accept or reject).
package com.netease.nimlib.session.request.avchat;

import com.netease.nimlib.session.request.RequestRecord;

public class CallAckRequest extends RequestRecord {
    public final String account;
    public final byte type;
    public final long chatId;
    public final boolean accept;

    public CallAckRequest(String account, byte type, long chatId, boolean accept) {
        this.account = account;
        this.type = type;
        this.chatId = chatId;
        this.accept = accept;
    }
}
