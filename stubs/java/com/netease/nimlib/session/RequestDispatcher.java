// Stand-in for the IM SDK's request dispatcher: requests go to the in-memory IM server stand-in
// (ImStandIn); login (10) and logout (11) only change the SDK status.
package com.netease.nimlib.session;

import com.netease.nimlib.SdkStatus;
import com.netease.nimlib.invocation.EventBus;
import com.netease.nimlib.invocation.Transaction;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.session.request.RequestRecord;

public final class RequestDispatcher {
    private static final RequestDispatcher INSTANCE = new RequestDispatcher();
    public Transaction loginTransaction;
    public final Handler handler = new Handler();

    public static RequestDispatcher getInstance() {
        return INSTANCE;
    }

    public void send(RequestRecord request) {
        ImStandIn.get().onRequest(request);
    }

    public void reset() {
        loginTransaction = null;
    }

    public final class Handler {
        public void post(int what, Object obj) {
            SdkStatus.setStatus(what == 10 ? StatusCode.LOGINED : StatusCode.UNLOGIN);
            if (what == 10 && loginTransaction != null) {
                loginTransaction.setResult(obj);
                EventBus.post(loginTransaction);
            }
        }
    }
}
