// Stand-in for the IM SDK's session manager: its cache of sent requests (holds none).
package com.netease.nimlib.session;

import com.netease.nimlib.session.g.d;

public final class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();
    public final d requestCache = new d();

    public static SessionManager a() {
        return INSTANCE;
    }
}
