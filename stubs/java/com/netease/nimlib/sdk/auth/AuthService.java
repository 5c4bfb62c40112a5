// Stand-in for the instant-messaging SDK's login service interface.
package com.netease.nimlib.sdk.auth;

public interface AuthService {

    void logout();
}
