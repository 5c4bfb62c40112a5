// Stand-in for the IM SDK's keep-calling notification request.
package com.netease.nimlib.session.request.avchat;

import com.netease.nimlib.session.request.RequestRecord;

import java.util.List;

public class KeepCallingNotifyRequest extends RequestRecord {
    public final List<String> accounts;
    public final byte type;
    public final long chatId;

    public KeepCallingNotifyRequest(List<String> accounts, byte type, long chatId) {
        this.accounts = accounts;
        this.type = type;
        this.chatId = chatId;
    }
}
