/*
 * Response task that completes a transaction from a reply by copying the response's result code
 * into it and posting it on the EventBus. The task runs once for the request it was built with.
 */
package com.netease.nimlib.avchat.impl;

import com.netease.nimlib.invocation.EventBus;
import com.netease.nimlib.invocation.Transaction;
import com.netease.nimlib.session.request.RequestRecord;
import com.netease.nimlib.session.response.BaseMessage;
import com.netease.nimlib.session.task.ResponseTask;

final class ResponseCallbackTask extends ResponseTask {
    ResponseCallbackTask(SimpleRequestServiceImpl owner, RequestRecord request, Transaction callback) {
        super(request);
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onResponse(BaseMessage response) {
        // Only the result code is copied. It is set before the post so that EventBus listeners see
        // it.
        this.callback.setResultCode(response.getResultCode());
        EventBus.post(this.callback);
    }

    final SimpleRequestServiceImpl owner;
    final Transaction callback;
}
