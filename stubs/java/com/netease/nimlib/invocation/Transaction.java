// Stand-in for the IM SDK's transaction: one request's result and result code, and the callback
// they go to (EventBus.post delivers them). It is also the future the services hand back.
package com.netease.nimlib.invocation;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.RequestCallback;

public class Transaction implements InvocationFuture {
    Object result;
    int resultCode = 200;
    RequestCallback callback;

    public void setResult(Object result) {
        this.result = result;
    }

    public void setResultCode(int code) {
        this.resultCode = code;
    }

    @Override
    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }
}
