// Stand-in for the IM SDK's chained request service: continuing a chain completes its transaction.
package com.netease.nimlib.avchat.impl;

import com.netease.nimlib.invocation.EventBus;
import com.netease.nimlib.invocation.Transaction;

public class ChainedServiceImpl {
    public static void continueRequest(String account, String chatId, Transaction callback) {
        EventBus.post(callback);
    }
}
