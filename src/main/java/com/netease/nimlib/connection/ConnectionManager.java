/*
 * Singleton that owns the session, the socket connection and the response executor, and drives
 * their lifecycle through an atomic state. init moves the state from 1 to 2, starts the executor,
 * wires context, connection and a new timer into the session, resumes login when info is stored,
 * and then moves to 3. restart moves 3 to 4, tears all of this down, returns to 1 and calls init
 * again. sendRequest stamps each outgoing request with a sequence number before handing it to the
 * socket.
 */
package com.netease.nimlib.connection;

import android.content.Context;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.connection.packet.PacketHeader;
import com.netease.nimlib.log.Logger;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.session.dispatch.MessageDispatcher;
import com.netease.nimlib.session.request.RequestRecord;
import com.netease.nimlib.thread.pool.TaskExecutor;

import java.util.concurrent.atomic.AtomicInteger;

public final class ConnectionManager {
    private static ConnectionManager instance = new ConnectionManager();

    /**
     * 1 means stopped, 2 means init is in progress, 3 means initialized, and 4 means restart is
     * tearing down.
     */
    private AtomicInteger state = new AtomicInteger(1);

    public com.netease.nimlib.connection.socket.ConnectionManager connection; // 连接管理器

    public Session session; // 会话

    public Context context;

    private AtomicInteger sequence = new AtomicInteger(2); // 生成包的序列号

    TaskExecutor responseExecutor = new TaskExecutor("Response", TaskExecutor.DEFAULT_CONFIG, false); //  接收到包后的响应回调线程

    MessageDispatcher sender = new MessageDispatcher(true, responseExecutor, null);

    private ConnectionManager() {
        session = new Session();
        connection = new com.netease.nimlib.connection.socket.ConnectionManager(new ConnectionListener(this));
    }

    public static ConnectionManager getInstance() {
        return instance;
    }

    public final void init(Context context) {
        // compareAndSet turns any init call made while the state is not 1 into a no-op, including
        // concurrent or repeated calls.
        if (this.state.compareAndSet(1, 2)) {
            Logger.i("core", "startup");
            this.context = context;
            responseExecutor.start();
            Session session = this.session;
            session.context = context;
            session.connection = connection;
            session.timer = new SessionTimer(session);
            if (Session.hasLoginInfo()) {
                session.login(NimCore.getLoginInfo(), true);
            }
            this.state.compareAndSet(2, 3);
        }

    }

    public final void sendRequest(RequestRecord request) {
        // 获得包的序列号
        PacketHeader packetHeader = request.getHeader();
        // Numbers stay within 2..999 and fit in a short; for example, when getAndAdd returns 1000
        // the counter is set back to 2 and this packet gets 2.
        short seqNo = (short) sequence.getAndAdd(1);  // 获得包自增序列号
        if (seqNo >= 1000) {
            sequence.set(2);
            seqNo = 2;
        }
        packetHeader.sequence = seqNo;
        // 发送请求包
        connection.sendRequest(request);
    }

    public final void restart() {
        if (this.state.compareAndSet(3, 4)) {
            Logger.i("core", "shutdown");
            connection.disconnect();
            Session session = this.session;
            if (session.timer != null) {
                session.timer.cancel();
                session.timer = null;
            }
            session.release();
            // Login info is cleared before the init call below, so the restarted session does not
            // log in again with the old credentials.
            NimCore.setLoginInfo((LoginInfo) null);
            session.context = null;
            session.connection = null;
            responseExecutor.stop();
            this.state.compareAndSet(4, 1);
        }
        // init runs even when the compareAndSet above failed, so restart on a stopped manager
        // simply initializes it; it reuses the context kept from the previous init, which is never
        // nulled.
        init(context);
    }

}
