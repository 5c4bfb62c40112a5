// Stand-in for the IM SDK's future that completes with a value known at creation.
package com.netease.nimlib.invocation;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;

public abstract class SimpleAbortableFuture<T> implements AbortableFuture<T> {
    private final T value;

    protected SimpleAbortableFuture(T value) {
        this.value = value;
    }

    @Override
    public void setCallback(RequestCallback<T> callback) {
        if (callback != null) callback.onSuccess(value);
    }
}
