// Stand-in for the instant-messaging SDK's user-profile service interface.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public interface UserService {

    /** The locally known profile of the account, or null. */
    NimUserInfo getUserInfo(String account);
}
