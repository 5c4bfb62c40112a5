// Stand-in for the instant-messaging SDK's user profile.
package com.netease.nimlib.sdk.uinfo.model;

public interface NimUserInfo {

    String getAccount();
}
