// Stand-in for the IM SDK's real-time session network client: the native calls (nativeNet, in the
// library rts_network) and the callbacks they make.
package com.netease.nimlib.rts.internal.net;

public class NetClient {
    public static volatile boolean closed, loggedIn, loggedOut;
    public final NetClient nativeNet = this;
    final NetCallback callback;

    public NetClient(NetCallback callback) {
        this.callback = callback;
    }

    public native boolean create();

    public native int set_object(NetClient client, user_info user, auth_result auth);

    public native int login(net_config config);

    public native int relogin();

    public native int send_data_to(byte[] data, int len, long clientId);

    public native void logout();

    public native void dispose();

    public void release() {
        dispose();
    }

    // Called from the native side.
    void cb_login(auth_result result) {
        callback.onLogin(result);
    }

    void cb_logout() {
        loggedOut = true;
    }

    public interface NetCallback {
        void onError(int errorCode);

        void onConnected();

        void onDisconnected();

        void onUserJoin(user_info info);

        void onUserLeave(long clientId, int reason);

        void onLogin(auth_result result);

        void onData(byte[] data, int len, int type);
    }
}
