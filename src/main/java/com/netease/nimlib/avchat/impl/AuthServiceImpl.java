/*
 * Implements login, logout and kicking another client by driving the shared RequestDispatcher and
 * the global SdkStatus. If the status is already LOGINED, login completes at once. Otherwise it
 * stores the login info and transaction on the dispatcher and posts to its handler. logout clears
 * that transaction, posts to the handler, sets UNLOGIN and resets the dispatcher.
 */
package com.netease.nimlib.avchat.impl;

import com.netease.nimlib.SdkStatus;
import com.netease.nimlib.invocation.AbstractServiceImpl;
import com.netease.nimlib.invocation.EventBus;
import com.netease.nimlib.invocation.Transaction;
import com.netease.nimlib.session.LoginClientInfo;
import com.netease.nimlib.session.request.RequestRecord;
import com.netease.nimlib.session.request.auth.KickOtherClientRequest;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;

public class AuthServiceImpl extends AbstractServiceImpl implements AuthService {
    @Override
    public int getKickedClientType() {
        return SdkStatus.getKickedClientType();
    }

    @Override
    public AbortableFuture<LoginInfo> login(LoginInfo loginInfo) {
        com.netease.nimlib.session.RequestDispatcher s = com.netease.nimlib.session.RequestDispatcher.getInstance();
        Transaction callback = getTransaction();
        StatusCode status = SdkStatus.getStatus();
        // When already logged in, the result is the login info stored in NimCore, not the
        // argument, and the transaction is posted on the EventBus right away.
        if (status == StatusCode.LOGINED) {
            callback.setResult(com.netease.nimlib.NimCore.getLoginInfo());
            EventBus.post(callback);
        } else {
            // The info and the transaction are stored before the handler message is posted, so
            // both are in place when it runs.
            com.netease.nimlib.NimCore.setLoginInfo(loginInfo);

            s.loginTransaction = callback;

            s.handler.post(10, loginInfo);
        }

        return new LoginFuture(this, loginInfo);
    }

    @Override
    public void logout() {
        com.netease.nimlib.session.RequestDispatcher s = com.netease.nimlib.session.RequestDispatcher.getInstance();

        // Clearing the login transaction first means a pending login no longer has a completion
        // target on the dispatcher.
        s.loginTransaction = null;

        s.handler.post(11, null);
        SdkStatus.setStatus(StatusCode.UNLOGIN);

        s.reset();
    }

    @Override
    public InvocationFuture<Void> kickOtherClient(OnlineClient client) {
        // Only a LoginClientInfo carries the account the request needs, and any other OnlineClient
        // sends nothing. Either way the method returns null rather than a future.
        if ((client instanceof LoginClientInfo)) {
            LoginClientInfo clientInfo = (LoginClientInfo) client;

            RequestRecord request = new KickOtherClientRequest(clientInfo.account);
            request.transaction = getTransaction();

            com.netease.nimlib.session.RequestDispatcher.getInstance().send(request);
        }
        return null;
    }
}
