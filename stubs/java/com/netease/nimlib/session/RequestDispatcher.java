// Stand-in for the IM SDK's request dispatcher: call requests go to the in-memory IM call side
// (ImStandIn); login (10) goes to the session layer, which logs in over the IM link, and logout
// (11) restarts it, closing the link.
package com.netease.nimlib.session;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.connection.ConnectionManager;
import com.netease.nimlib.invocation.Transaction;
import com.netease.nimlib.sdk.auth.LoginInfo;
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
            ConnectionManager link = ConnectionManager.getInstance();
            if (what != 10) {
                if (link.context != null) { // restart() of a link never set up would set it up without a context
                    link.restart();
                }
            } else if (link.context == null) {
                link.init(NimCore.getContext()); // logs in with the stored login info
            } else {
                link.session.login((LoginInfo) obj, false);
            }
        }
    }
}
