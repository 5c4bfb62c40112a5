// Stand-in for the IM SDK's future of a service call: the callback given to it receives the outcome
// of the transaction that the call was given (the calling thread's current one), when it ends.
// The value is the call's argument; the outcome's own result is what the callback gets.
package com.netease.nimlib.invocation;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;

public abstract class SimpleAbortableFuture<T> implements AbortableFuture<T> {
    private final Transaction transaction = AbstractServiceImpl.current.get();

    protected SimpleAbortableFuture(T value) {
    }

    @Override
    public void setCallback(RequestCallback<T> callback) {
        transaction.setCallback(callback);
    }
}
