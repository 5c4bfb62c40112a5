// Stand-in for the IM SDK's call request (callees and call type).
package com.netease.nimlib.session.request.avchat;

import com.netease.nimlib.session.request.RequestRecord;

import java.util.List;

public class CallRequest extends RequestRecord {
    public final List<String> accounts;
    public final byte type;
    public boolean aborted;

    public CallRequest(List<String> accounts, byte type) {
        this.accounts = accounts;
        this.type = type;
    }
}
