// Stand-in for the IM SDK's session manager: its cache of sent requests (holds none).
package com.netease.nimlib.session;

import com.netease.nimlib.session.g.RequestCache;

public final class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();
    public final RequestCache requestCache = new RequestCache();

    public static SessionManager getInstance() {
        return INSTANCE;
    }
}
