/*
 * Processes the server's answer to the auth request built by ConnectionChangeTask. It ignores the
 * response unless the status is LOGINING, cancels the login timeout, maps the response code to a
 * StatusCode, and drops the connection and login info for statuses that do not auto-login. For a
 * valid response it then requests sync data using stored timestamps. Finally it replaces or clears
 * PendingMessageCache with the client list carried in the response.
 */
package com.netease.nimlib.connection.handler;

import com.netease.nimlib.AuthManager;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.connection.ConnectionManager;
import com.netease.nimlib.connection.PendingMessageCache;
import com.netease.nimlib.connection.Session;
import com.netease.nimlib.connection.packet.record.RecordReader;
import com.netease.nimlib.connection.protocol.request.MessageRequest;
import com.netease.nimlib.connection.protocol.response.BatchResponse;
import com.netease.nimlib.log.Logger;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.session.LoginClientInfo;
import com.netease.nimlib.session.TimeStore;
import com.netease.nimlib.dispatch.MessageHandler;
import com.netease.nimlib.session.e.BaseMessage;
import com.netease.nimlib.session.sync.type.SyncType;

import java.util.ArrayList;

// 登陆操作后的响应Handler
public class LoginResponseHandler extends MessageHandler {
    private final static String TAG = LoginResponseHandler.class.getSimpleName();

    @Override
    public final void handle(BaseMessage message) {
        // This guard drops responses that arrive after a timeout, kick or logout has already moved
        // the status away from LOGINING.
        if (AuthManager.getStatus() != StatusCode.LOGINING) {
            return;
        }
        ConnectionManager manager = ConnectionManager.getInstance();
        short code = message.getCode();
        Session session = manager.session;

        session.getHandler().removeCallbacks(session.timeoutTask);

        session.pendingAuth = null;
        // Only the first handled response takes this path: a failure there stops the timer and
        // drops the login info. Because responded then stays true, later failures skip this block.
        if (!session.responded) {
            // 失败的时候取消
            if (code != 200) {
                session.timer.cancel();
                NimCore.setLoginInfo((LoginInfo) null);
            }
        }

        session.responded = true;

        StatusCode status = StatusCode.UNLOGIN;
        // For example, 404 maps to PWD_ERROR, while 431 and any code not listed here leave the
        // status as UNLOGIN.
        switch (code) {
            case 200:
                status = StatusCode.LOGINED;
                break;
            case 302:
            case 404:
            case 414:
                status = StatusCode.PWD_ERROR;
                break;
            case 317:
                status = StatusCode.VER_ERROR;
                break;
            case 403:
            case 422:
                status = StatusCode.FORBIDDEN;
                break;
            case 417:
                status = StatusCode.KICKOUT;
                break;
            case 431:
                status = StatusCode.UNLOGIN;
                break;
        }

        // For any status whose wontAutoLogin returns true, the socket is closed and the login info
        // cleared, so no further login attempt uses it.
        if (status.wontAutoLogin()) {
            session.connection.disconnect();
            NimCore.setLoginInfo((LoginInfo) null);
        }

        session.updateStatus(status);

        if (message.isValid()) {
            // 发送同步消息，获取离线数据
            RecordReader map = new RecordReader();
            map.put(SyncType.UNREAD_MESSAGE.value, 0);
            map.put(SyncType.TINFO.value, TimeStore.getLong2("k_tinfo_tt"));
            map.put(SyncType.AVCHAT.value, 0);
            map.put(SyncType.ROAMING_MSG.value, TimeStore.getLong2("k_roaming_msg"));
            map.put(SyncType.BLACK_AND_MUTE.value, TimeStore.getLong2("k_black_mute"));
            map.put(SyncType.FREIND_LIST.value, TimeStore.getLong2("k_friend_list"));
            map.put(SyncType.MY_INFO.value, TimeStore.getLong2("k_uinfo_tt"));
            map.put(SyncType.FRIEND_INFO.value, TimeStore.getLong2("k_friend_uinfo_tt"));

            MessageRequest packet = new MessageRequest();
            packet.body = map;
            ConnectionManager.getInstance().sendRequest(packet);
            Logger.i(TAG, "SDK send login sync data request");
            // The cast assumes the message is a BatchResponse; body key 102 is logged as the
            // session id.
            Logger.i("core", "session id: " + ((BatchResponse) message).body.get(102));
        }
        // 收到登陆的响应后，更新缓存
        ArrayList<LoginClientInfo> list = ((BatchResponse) message).items;
        // A missing or empty list clears the cache, which notifies listeners only if it previously
        // held entries.
        if (list != null && list.size() > 0) {
            PendingMessageCache.setMessages(list);
        } else {
            PendingMessageCache.clear();
        }
    }

}
