// Stand-in for the IM SDK's request for user infos (accounts).
package com.netease.nimlib.session.request.user;

import com.netease.nimlib.session.request.RequestRecord;

import java.util.Collections;
import java.util.List;

public class UserInfoRequest extends RequestRecord {
    public final List<String> accounts;

    public UserInfoRequest(String account) {
        this(Collections.singletonList(account));
    }

    public UserInfoRequest(List<String> accounts) {
        this.accounts = accounts;
    }
}
