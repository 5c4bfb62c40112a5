// Stand-in for the IM SDK's hang-up request.
package com.netease.nimlib.session.request.avchat;

import com.netease.nimlib.session.request.RequestRecord;

public class HangUpRequest extends RequestRecord {
    public final long chatId;

    public HangUpRequest(long chatId) {
        this.chatId = chatId;
    }
}
