/*
 * Future for AuthServiceImpl.login that holds the login info passed in.
 */
package com.netease.nimlib.avchat.impl;

import com.netease.nimlib.invocation.SimpleAbortableFuture;
import com.netease.nimlib.sdk.auth.LoginInfo;

final class LoginFuture extends SimpleAbortableFuture<LoginInfo> {
    LoginFuture(AuthServiceImpl service, LoginInfo loginInfo) {
        super(loginInfo);
        this.service = service;
    }

    @Override
    public final boolean abort() {
        // Aborting runs the full logout, which also resets the dispatcher, and then reports false.
        this.service.logout();
        return false;
    }

    final AuthServiceImpl service;
}
