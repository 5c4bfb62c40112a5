// Stand-in for the IM SDK's re-login timer of a session; the stand-in does not retry.
package com.netease.nimlib.connection;

public final class SessionTimer {
    final Session session;

    public SessionTimer(Session session) {
        this.session = session;
    }

    public void cancel() {
        session.getHandler().removeCallbacks(session.timeoutTask);
    }
}
