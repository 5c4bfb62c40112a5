// Stand-in for the IM SDK's request record: a request and the transaction its reply completes.
package com.netease.nimlib.session.request;

import com.netease.nimlib.invocation.Transaction;

public abstract class RequestRecord {
    public Transaction transaction;
}
