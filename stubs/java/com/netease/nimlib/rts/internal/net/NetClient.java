// Stand-in for the IM SDK's real-time session network client: the calls RtsEngineImpl makes on nativeNet
// (native in the SDK, in the library rts_network) and the callbacks they make, written in Java. The session
// server is a table of channels in this process: login joins the config's channel under a new client id
// (login 200, then connected, and the members already there and the newcomer hear each other join),
// send_data_to hands the first len bytes to that member of the channel, logout leaves (the others hear the
// leave) and ends with cb_logout; dispose leaves without a word. The build makes an empty
// librts_network.so only so that RtsEngineImpl's loadLibrary finds it.
package com.netease.nimlib.rts.internal.net;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetClient {
    public static volatile boolean closed, loggedIn, loggedOut;
    private static final Map<String, List<NetClient>> channels = new HashMap<>();
    private static long lastClientId;
    public final NetClient nativeNet = this;
    final NetCallback callback;
    private user_info user;
    private auth_result auth;
    private String channel;

    public NetClient(NetCallback callback) {
        this.callback = callback;
    }

    public boolean create() {
        return true;
    }

    public int set_object(NetClient client, user_info user, auth_result auth) {
        this.user = user;
        this.auth = auth;
        return 0;
    }

    public int login(net_config config) {
        List<NetClient> others;
        synchronized (channels) {
            if (channel != null) return -1;
            channel = config.channel;
            user.clientid = ++lastClientId;
            List<NetClient> members = channels.computeIfAbsent(channel, k -> new ArrayList<>());
            others = new ArrayList<>(members);
            members.add(this);
        }
        auth.code = 200;
        cb_login(auth);
        callback.onConnected();
        for (NetClient other : others) {
            other.callback.onUserJoin(user);
            callback.onUserJoin(other.user);
        }
        return 0;
    }

    public int relogin() {
        return channel == null ? -1 : 0;
    }

    public int send_data_to(byte[] data, int len, long clientId) {
        for (NetClient other : members()) {
            if (other != this && other.user.clientid == clientId) {
                other.callback.onData(Arrays.copyOf(data, len), len, 0);
                return 0;
            }
        }
        return -1;
    }

    public void logout() {
        List<NetClient> others = members();
        dispose();
        for (NetClient other : others) {
            if (other != this) other.callback.onUserLeave(user.clientid, 0);
        }
        cb_logout();
    }

    public void dispose() {
        synchronized (channels) {
            if (channel != null) channels.get(channel).remove(this);
            channel = null;
        }
    }

    public void release() {
        dispose();
    }

    private List<NetClient> members() {
        synchronized (channels) {
            return channel == null ? new ArrayList<>() : new ArrayList<>(channels.get(channel));
        }
    }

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
