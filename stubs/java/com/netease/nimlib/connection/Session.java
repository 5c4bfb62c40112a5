// Stand-in for the IM SDK's login session: login status, the link it logs in over, the pending
// login record and its 30 s timeout. login() connects the link to the IM server, whose address
// ("host:port") is the system property nim.server; the link's state 2 then sends the login record
// (ConnectionChangeTask). Status changes complete the pending login transaction.
package com.netease.nimlib.connection;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.SdkStatus;
import com.netease.nimlib.connection.packet.pack.SessionCipher;
import com.netease.nimlib.connection.protocol.request.AuthRequest;
import com.netease.nimlib.invocation.EventBus;
import com.netease.nimlib.invocation.Transaction;
import com.netease.nimlib.log.Logger;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.session.RequestDispatcher;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

public final class Session {
    public com.netease.nimlib.connection.socket.ConnectionManager connection;
    public Context context;
    public SessionTimer timer;
    public AuthRequest pendingAuth;
    public boolean responded;
    public final AtomicReference<StatusCode> status = new AtomicReference<>(StatusCode.UNLOGIN);
    private Handler handler;

    public final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (status.get() == StatusCode.LOGINING) {
                Logger.info("core", "login timeout");
                connection.handleDisconnect();
            }
        }
    };

    public static boolean hasLoginInfo() {
        return NimCore.getLoginInfo() != null;
    }

    public synchronized Handler getHandler() {
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        return handler;
    }

    /** Connects the link afresh; the login record goes out when it is connected. */
    public void login(LoginInfo info, boolean auto) {
        String server = System.getProperty("nim.server", "");
        int colon = server.lastIndexOf(':');
        connection.disconnect();
        if (colon <= 0) {
            Logger.error("core", "no IM server set (nim.server)");
            updateStatus(StatusCode.UNLOGIN);
            return;
        }
        connection.cipher = new SessionCipher();
        connection.state.set(1);
        connection.connectFuture = connection.bootstrap.connect(
                new InetSocketAddress(server.substring(0, colon), Integer.parseInt(server.substring(colon + 1))));
        connection.connectFuture.addListener(connection.connectListener);
    }

    public void onLoginLost() {
        Logger.info("core", "login lost");
    }

    public void updateStatus(StatusCode code) {
        status.set(code);
        SdkStatus.setStatus(code);
        RequestDispatcher dispatcher = RequestDispatcher.getInstance();
        Transaction login = dispatcher.loginTransaction;
        if (login != null && code != StatusCode.LOGINING && (code == StatusCode.LOGINED || responded)) {
            dispatcher.loginTransaction = null;
            login.setResult(NimCore.getLoginInfo());
            if (code != StatusCode.LOGINED) login.setResultCode(code == StatusCode.PWD_ERROR ? 302 : 408);
            EventBus.post(login);
        }
    }

    public void release() {
        getHandler().removeCallbacks(timeoutTask);
        pendingAuth = null;
        responded = false;
        updateStatus(StatusCode.UNLOGIN);
    }
}
