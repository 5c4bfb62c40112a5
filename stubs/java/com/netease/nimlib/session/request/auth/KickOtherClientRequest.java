// Stand-in for the IM SDK's request that logs another client of this account out.
package com.netease.nimlib.session.request.auth;

import com.netease.nimlib.session.request.RequestRecord;

public class KickOtherClientRequest extends RequestRecord {
    public final String account;

    public KickOtherClientRequest(String account) {
        this.account = account;
    }
}
