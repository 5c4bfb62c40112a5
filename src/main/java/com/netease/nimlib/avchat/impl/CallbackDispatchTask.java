/*
 * Response task that runs when a reply arrives for its request. It ignores the reply's content and
 * calls ChainedServiceImpl.continueRequest with the sender account, chat id and transaction
 * captured at construction. It does not set a result code or post the transaction itself.
 */
package com.netease.nimlib.avchat.impl;

import com.netease.nimlib.invocation.Transaction;
import com.netease.nimlib.session.request.RequestRecord;
import com.netease.nimlib.session.response.BaseMessage;
import com.netease.nimlib.session.task.ResponseTask;

final class CallbackDispatchTask extends ResponseTask {
    CallbackDispatchTask(ChainedServiceImpl owner, RequestRecord request, String fromAccount, String chatId, Transaction callback) {
        super(request);
        this.owner = owner;
        account = fromAccount;
        this.chatId = chatId;
        this.callback = callback;
    }

    @Override
    public final void onResponse(BaseMessage response) {
        ChainedServiceImpl.continueRequest(account, chatId, callback);
    }

    final ChainedServiceImpl owner;
    final String account;
    final String chatId;
    final Transaction callback;
}
