/*
 * Reacts to a state change reported by the socket layer, and runs on the manager's response
 * executor. For state 0 it reports a lost login if the session was logged in, moves the session to
 * UNLOGIN, and stops the session timer if no login response has been handled yet. For state 2,
 * when login info exists, it builds an auth request from the stored login data and device details,
 * sends it through the manager, and arms a 30-second login timeout. Any exception is caught and
 * only logged, so the executor thread keeps running.
 */
package com.netease.nimlib.connection;

import android.os.Build;
import android.text.TextUtils;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.connection.packet.record.RecordReader;
import com.netease.nimlib.connection.protocol.request.AuthRequest;
import com.netease.nimlib.log.Logger;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.util.DeviceUtils;

final class ConnectionChangeTask implements Runnable {

    final int status;

    final ConnectionManager manager;

    ConnectionChangeTask(ConnectionManager manager, int status) {
        this.manager = manager;
        this.status = status;
    }

    @Override
    public final void run() {
        try {
            Session session = manager.session;
            int status = this.status;
            Logger.d("core", "on connect change " + status);
            switch (status) {
                case 0:
                    // onLoginLost fires only when the previous status was LOGINED, so a change
                    // that arrives while still LOGINING does not report a lost login.
                    if (session.status.get() == StatusCode.LOGINED) {
                        session.onLoginLost();
                    }
                    session.updateStatus(StatusCode.UNLOGIN);
                    // The timer is cancelled only before LoginResponseHandler has handled a
                    // response and set responded; after that it is left running.
                    if (!session.responded) {
                        session.timer.cancel();
                    }
                    break;
                case 2:
                    if (Session.hasLoginInfo()) {
                        session.updateStatus(StatusCode.LOGINING);
                        // 构造登录请求
                        session.pendingAuth = new AuthRequest();
                        AuthRequest request = session.pendingAuth;
                        RecordReader body = new RecordReader();
                        // The login tag is optional; its key is left out of the body when the tag
                        // is null.
                        if (NimCore.getLoginTag() != null) {
                            body.put(1, NimCore.getLoginTag().intValue());
                        }
                        body.put(3, 1);
                        body.put(19, NimCore.getLoginInfo().getAccount());
                        body.put(18, NimCore.getLoginKey());
                        body.put(1000, NimCore.getLoginInfo().getToken());
                        body.put(6, 18);
                        body.put(25, NimCore.getLoginExtension());
                        body.put(9, 1);
                        body.put(4, Build.PRODUCT + "$$" + Build.MODEL + "$$" + Build.VERSION.SDK_INT);
                        body.put(13, ClientIdentity.get());
                        String deviceId = DeviceUtils.getDeviceId(session.context);
                        // The device id key is added only when the id is neither null nor empty.
                        if (!TextUtils.isEmpty(deviceId)) {
                            body.put(5, deviceId);
                        }
                        body.put(14, DeviceUtils.getNetworkType(session.context));
                        // Key 8 is added only while no login response has been handled, so
                        // requests sent before the first response carry it and later ones do not.
                        if (!session.responded) {
                            body.put(8, 1);
                        }
                        request.body = body;
                        ConnectionManager.getInstance().sendRequest(session.pendingAuth);
                        // 登录超时检测
                        session.getHandler().removeCallbacks(session.timeoutTask);
                        session.getHandler().postDelayed(session.timeoutTask, 30000L);
                    }
                    break;
                default:
                    break;
            }
        } catch (Throwable ignore) {
            Logger.i("core", "handle connection change error");
        }
    }
}
