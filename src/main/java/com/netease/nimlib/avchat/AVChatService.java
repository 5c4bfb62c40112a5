/*
 * Declares the point-to-point call operations. call returns an abortable future holding the
 * ChatInfo, which accept, reject and sendKeepCallingNotifyToIOS then take. hangUp and
 * sendControlCommand address the call by its channel id instead.
 */
package com.netease.nimlib.avchat;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.constant.ControlCommand;

public interface AVChatService {

    /**
     * 发起 点对点 音视频呼叫
     */
    AbortableFuture<ChatInfo> call(String publicKey, AVChatType type);

    /**
     * 接听 {@link ChatInfo}
     */
    InvocationFuture<Void> accept(ChatInfo chatInfo);

    /**
     * 拒绝
     */
    InvocationFuture<Void> reject(ChatInfo chatInfo);

    /**
     * 结束通话
     */
    InvocationFuture<Void> hangUp(long channelId);

    InvocationFuture<KeepCallingResult> sendKeepCallingNotifyToIOS(ChatInfo chatInfo);

    InvocationFuture<Void> sendControlCommand(long channelId, ControlCommand controlCommand);
}
