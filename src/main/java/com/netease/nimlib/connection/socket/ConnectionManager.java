/*
 * Owns one Netty client connection and its session state, tracked in state as 0 to 3.
 * ConnectListener and ConnectionHandler advance the state, sendRequest sends requests either
 * plainly or encrypted inside a ProtocolRequest, and disconnect tears everything down and resets
 * the idle clocks that IdleTimeoutTask checks. Fields are package-visible so these collaborators
 * update them directly, and channel and connectFuture are swapped under this object's lock.
 */
package com.netease.nimlib.connection.socket;

import android.os.Handler;

import com.netease.nimlib.connection.packet.PacketHeader;
import com.netease.nimlib.connection.packet.pack.MessageWriter;
import com.netease.nimlib.connection.packet.pack.SessionCipher;
import com.netease.nimlib.connection.protocol.request.ProtocolRequest;
import com.netease.nimlib.connection.socket.codec.Frame;
import com.netease.nimlib.log.Logger;
import com.netease.nimlib.session.request.RequestRecord;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 连接管理器
 */
public final class ConnectionManager {
    Handler timer;

    Channel channel;
    public ChannelFuture connectFuture;
    public Bootstrap bootstrap;

    long lastReadTime, lastWriteTime, idleSince;

    /**
     * 0 未连接, 1 连接中, 2 已连接, 3 握手完成
     */
    public AtomicInteger state = new AtomicInteger(0);
    public ChannelFutureListener connectListener = new ConnectListener(this);

    public SessionCipher cipher;
    RequestRecord pendingRequest;

    Runnable idleChecker = new IdleTimeoutTask(this);

    ConnectionListener listener;

    public ConnectionManager(ConnectionListener listener) {
        this.listener = listener;
        initBootstrap();
    }

    /**
     * Drops the packet without notice when there is no channel, for example after disconnect.
     */
    public final void send(Object packet) {
        if (channel != null) {
            channel.writeAndFlush(packet);
        }
    }

    public final boolean isConnected() {
        return state.get() == 2 || state.get() == 3;
    }

    /**
     * Returns false and sends nothing unless the state is 2 or 3.
     */
    public final boolean sendRequest(RequestRecord request) {
        if (isConnected()) {
            if (cipher.isPlain()) {
                send(request);
            } else {
                // The request is kept so that a handshake reply with code 201 can replay it after
                // the key is replaced.
                pendingRequest = request;
                int version = cipher.version;
                SessionCipher current = cipher;
                byte[] data;
                if (request == null) {
                    data = null;
                } else {
                    // 会话标识、包头和包体一起加密
                    MessageWriter writer = new MessageWriter();
                    writer.append(current.sessionId);
                    MessageWriter body = request.createWriter();
                    PacketHeader header = request.getHeader();
                    // packetLength counts header plus body bytes: a body that has written 10 bytes
                    // under a header of length h gives h + 10.
                    header.packetLength = header.headerLength() + body.buffer.position();
                    writer.write(header);
                    writer.write(body.build());
                    // Only the first position() bytes of the combined buffer are encrypted, so
                    // unused buffer capacity is not included.
                    data = current.encrypt(writer.build().array(), 0, writer.buffer.position());
                }
                send(new ProtocolRequest(version, data));
            }
            return true;
        }
        return false;
    }

    public final int disconnect() {
        Channel toClose = channel;
        ChannelFuture connection = connectFuture;
        synchronized (this) {
            channel = null;
            connectFuture = null;
        }
        if (connection != null) {
            // The listener is removed before cancelling so that a cancelled connect never reaches
            // ConnectListener and changes the state afterwards.
            connection.removeListener(connectListener);
            connection.cancel(true);
        }
        if (toClose != null) {
            toClose.close();
        }
        int oldState = state.getAndSet(0);
        // The service is told only when the connection dropped before the handshake finished, that
        // is from state 1 or 2; the previous state is returned to the caller.
        if (oldState != 3 && oldState != 0) {
            ConnectionService.getInstance().onDisconnected();
        }

        if (timer != null) {
            // Removing every callback also stops the pending IdleTimeoutTask.
            timer.removeCallbacksAndMessages(null);
            lastWriteTime = 0;
            lastReadTime = 0;
            idleSince = 0;
        }
        Logger.debug("core", "do disconnect from " + oldState);
        return oldState;
    }

    public final void handleDisconnect() {
        int oldState = disconnect();
        // The listener hears of state 0 only when something was torn down, so repeated calls after
        // the first report nothing.
        if (listener != null && oldState != 0) {
            listener.onStateChanged(0);
        }
    }

    /**
     * Each call creates a new single-thread event loop group; connects use a 30 s timeout,
     * TCP_NODELAY and a 64 KiB receive buffer.
     */
    final void initBootstrap() {
        bootstrap = new Bootstrap();
        bootstrap
                .group(new NioEventLoopGroup(1))
                .channel(NioSocketChannel.class)
                .option(ChannelOption.TCP_NODELAY, true)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 30000)
                .option(ChannelOption.SO_RCVBUF, 65536)
                .handler(new PipelineInitializer(this));
    }

    public interface ConnectionListener {
        void onStateChanged(int state);

        void onPacketReceived(Frame frame);
    }
}
