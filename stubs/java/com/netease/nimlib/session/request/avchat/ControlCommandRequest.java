// Stand-in for the IM SDK's in-call control command request.
package com.netease.nimlib.session.request.avchat;

import com.netease.nimlib.session.request.RequestRecord;

public class ControlCommandRequest extends RequestRecord {
    public final long chatId;
    public final byte command;

    public ControlCommandRequest(long chatId, byte command) {
        this.chatId = chatId;
        this.command = command;
    }
}
