/*
 * Future returned by AVChatServiceImpl.call that adapts a sent CallRequest. abort only sets the
 * request's aborted flag and always returns false. setCallback forwards the callback to the
 * request's transaction, which must already be set.
 */
package com.netease.nimlib.avchat.impl;

import com.netease.nimlib.avchat.ChatInfo;
import com.netease.nimlib.session.request.avchat.CallRequest;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;

final class CallFuture implements AbortableFuture<ChatInfo> {
    CallFuture(AVChatServiceImpl service, CallRequest request) {
        this.service = service;
        this.request = request;
    }

    @Override
    public final boolean abort() {
        this.request.aborted = true;
        return false;
    }

    @Override
    public final void setCallback(RequestCallback<ChatInfo> callback) {
        this.request.transaction.setCallback(callback);
    }

    final AVChatServiceImpl service;
    final CallRequest request;
}
