/*
 * Sits last in each channel's pipeline and ties inbound frames, errors and outbound writes back to
 * the ConnectionManager. A handshake reply (type 1, command 1) is handled here and moves the state
 * from 2 to 3, while every other frame goes to the manager's listener. Each read refreshes
 * lastReadTime and clears idleSince, each write refreshes lastWriteTime, and IdleTimeoutTask reads
 * these fields to decide on heartbeats and timeouts.
 */
package com.netease.nimlib.connection.socket;

import android.os.SystemClock;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.connection.packet.pack.CipherState;
import com.netease.nimlib.connection.packet.pack.MalformedPacketException;
import com.netease.nimlib.connection.packet.pack.SessionCipher;
import com.netease.nimlib.connection.protocol.response.HandshakeResponse;
import com.netease.nimlib.connection.socket.codec.Frame;
import com.netease.nimlib.log.Logger;
import com.netease.nimlib.thread.handler.HandlerFactory;

import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;
import io.netty.handler.codec.DecoderException;

import java.net.SocketException;

final class ConnectionHandler extends ChannelDuplexHandler {
    final ConnectionManager manager;

    ConnectionHandler(ConnectionManager container) {
        manager = container;
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) {
        // disconnect clears manager.channel before closing it, so a channel closed that way
        // returns here instead of triggering a second handleDisconnect.
        if (manager.channel == null) {
            return;
        }
        Logger.info("core", "on channle disconnected");
        manager.handleDisconnect();
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object obj) {
        if (!(obj instanceof Frame)) {
            return;
        }
        Frame frame = (Frame) obj;
        ConnectionManager manager = this.manager;

        if (frame.header.type == 1 && frame.header.command == 1) {
            HandshakeResponse response = new HandshakeResponse();
            response.header = frame.header;
            short code = response.getCode();
            try {
                // Code 201 carries a new key: it is installed in SessionCipher, the manager's
                // cipher is dropped, and the request that was waiting on the handshake is rebuilt
                // as a frame with code 201 and handed to the listener as if it had been received.
                if (code == 201) {
                    response.decode(frame.body);
                    SessionCipher.updateKey(response.version, response.key, response.expireTime);
                    manager.cipher = null;
                    Logger.info("core", "public key updated to: " + response.version);
                    manager.state.compareAndSet(2, 3);
                    Frame loginFrame = Frame.create(manager.pendingRequest, (short) 201);
                    if (loginFrame != null && manager.listener != null) {
                        manager.listener.onPacketReceived(loginFrame);
                    }
                } else if (code == 200) {
                    // Code 200 accepts the current key: the cipher gets fresh state for its
                    // session, both idle clocks restart, and the first idle check is scheduled
                    // CHECK_INTERVAL (180000 ms) later.
                    manager.cipher.state = new CipherState(manager.cipher.sessionId);
                    manager.state.compareAndSet(2, 3);
                    if (manager.timer == null) {
                        manager.timer = HandlerFactory.createHandler(NimCore.getContext());
                    }
                    manager.lastReadTime = SystemClock.elapsedRealtime();
                    manager.lastWriteTime = SystemClock.elapsedRealtime();
                    manager.idleSince = 0;
                    manager.timer.postDelayed(manager.idleChecker, IdleTimeoutTask.CHECK_INTERVAL);
                } else {
                    Logger.info("core", "Handshake fail[code=" + response.header.code + "]");
                    SessionCipher.reset();
                    manager.handleDisconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            manager.pendingRequest = null;
        } else {
            if (manager.listener != null) {
                manager.listener.onPacketReceived(frame);
            }
        }
        // Clearing idleSince on any read cancels a heartbeat that IdleTimeoutTask is waiting on,
        // so its next run reschedules instead of disconnecting.
        manager.lastReadTime = SystemClock.elapsedRealtime();
        manager.idleSince = 0;
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        // Errors from a channel other than the current one are ignored, unless there is no current
        // channel at all.
        if (ctx.channel() != manager.channel && manager.channel != null) {
            Logger.debug("net", "channel exception, but not current one, cause: " + cause);
            return;
        }

        Logger.error("core", "network exception caught: " + cause);
        cause.printStackTrace();
        if (cause instanceof SocketException) {
            manager.handleDisconnect();
        } else if (cause instanceof DecoderException && cause.getCause() instanceof MalformedPacketException) {
            manager.handleDisconnect();
            manager.initBootstrap();
        }
    }

    @Override
    public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
        super.write(ctx, msg, promise);

        manager.lastWriteTime = SystemClock.elapsedRealtime();
    }
}
