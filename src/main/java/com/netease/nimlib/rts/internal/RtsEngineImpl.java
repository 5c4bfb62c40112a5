/*
 * Wraps a native real-time session network library. The constructor loads its shared libraries and
 * binds a NetClient. start builds a net_config from RtsConfig plus the device's network and SIM
 * state, then logs in. Native callbacks arriving through NetCallback are forwarded to the
 * RtsEngineListener, and login results with code 101 are retried against the next configured
 * address using the stored config and retryIndex. The login, logout and close flags are static
 * fields on NetClient, so every instance shares them; the expected order is start, then sendData,
 * relogin or logout, then close.
 */
package com.netease.nimlib.rts.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.rts.internal.net.NetClient;
import com.netease.nimlib.rts.internal.net.auth_result;
import com.netease.nimlib.rts.internal.net.net_config;
import com.netease.nimlib.rts.internal.net.user_info;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * 服务对象
 */

public final class RtsEngineImpl extends RtsEngineBase implements NetClient.NetCallback {
    private int retryIndex = 0;              // 网络连接重试次数
    private Context context;
    private String logPath;
    /**
     * Set by the first start call and never cleared, so a second start returns false even if the
     * first login failed; relogin and logout also check it.
     */
    private boolean started = false;
    private NetClient netClient;
    private RtsEngineListener listener;
    /**
     * Config from the last login attempt; onLogin reuses it for retries and may set its proxyIps
     * to null.
     */
    private RtsConfig config;
    /**
     * Set by close; afterwards relogin always returns false.
     */
    private boolean closed = false;

    public RtsEngineImpl(Context context, RtsEngineListener listener, String logPath) {
        // Both libraries are loaded before NetClient is built, so its native calls have them
        // available.
        loadNativeLibrary("nio");
        loadNativeLibrary("rts_network");
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.logPath = logPath;
        netClient = new NetClient(this);
        boolean initialized = false;
        // Construction succeeds only if the native object is created and set_object returns 0;
        // otherwise it throws, so callers never hold an engine whose native side failed to bind.
        // The shared static flags are reset here because an earlier instance's close may have left
        // them set.
        if (netClient.nativeNet.create()) {
            initialized = netClient.nativeNet.set_object(netClient, new user_info(), new auth_result()) == 0;
            NetClient.closed = false;
            NetClient.loggedOut = false;
            NetClient.loggedIn = false;
        }
        if (!initialized) {
            throw new RuntimeException("rts net init error");
        }
    }

    /**
     * 加载底层库
     */
    private void loadNativeLibrary(String libraryName) {
        // Tries the plain name first, then name_ABI for each supported ABI in preference order,
        // stopping at the first that loads, then name_armeabi; only if all of these fail is an
        // UnsatisfiedLinkError thrown. Example: on a device listing arm64-v8a then armeabi-v7a, a
        // missing nio leads to trying nio_arm64-v8a, then nio_armeabi-v7a, then nio_armeabi.
        boolean isLoaded = false;
        try {
            System.loadLibrary(libraryName);
        } catch (UnsatisfiedLinkError e) {
            String[] supportedAbis = null;
            // "The array returned would arrange the supported ABIs for the running device in the order of preference (the most preferred ABI is the first element in the array)."
            if (Build.VERSION.SDK_INT >= 21) {
                supportedAbis = Build.SUPPORTED_ABIS;
            }
            // Before API 21, or if the array is absent, falls back to the single CPU_ABI value.
            if (supportedAbis == null) {
                supportedAbis = new String[] { Build.CPU_ABI };
            }
            for (String abi : supportedAbis) {
                try {
                    System.loadLibrary(libraryName + "_" + abi);
                    isLoaded = true;
                } catch (UnsatisfiedLinkError e1) {
                    e1.printStackTrace();
                }
                if (isLoaded) {
                    break;
                }
            }
            if (!isLoaded) {
                try {
                    System.loadLibrary(libraryName + "_armeabi");
                } catch (UnsatisfiedLinkError e1) {
                    // The error message lists the device ABIs and the matching names from
                    // findAvailableLibraries to help diagnose packaging.
                    StringBuilder sb = new StringBuilder();
                    sb.append(" Supported ABI[ ");
                    for (String abi : supportedAbis) {
                        sb.append(abi).append(" ");
                    }
                    sb.append("]");
                    sb.append(" Available library[ ");
                    for (String availableLibrary : findAvailableLibraries(libraryName)) {
                        sb.append(availableLibrary).append(" ");
                    }
                    sb.append("]");
                    throw new UnsatisfiedLinkError("Can not load " + libraryName + " library. \n"
                            + sb + "\nPlease use lib" + libraryName + "_{@link #Build.SUPPORTED_ABIS}.so");
                }
            }
        }
    }

    private Set<String> findAvailableLibraries(String prefix) {
        // Scans the app's private lib directory for file names starting with prefix; any exception
        // is printed and the names gathered so far are returned, possibly an empty set.
        Set<String> libraries = new HashSet<>();
        try {
            File dir = context.getDir("lib", Context.MODE_PRIVATE);
            String libPath = dir.getAbsolutePath();
            if (!TextUtils.isEmpty(libPath)) {
                File file = new File(libPath);
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    if (files != null) {
                        for (File f : files) {
                            String name = f.getName();
                            if (name.startsWith(prefix)) {
                                libraries.add(name);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return libraries;
    }

    /**
     * 登录服务
     */
    private boolean login(RtsConfig rtsConfig, int retry) {
        // Validates required fields before changing any state; a missing id, an empty turn list, a
        // zero channel or a null encryptToken throws IllegalArgumentException rather than
        // returning false.
        if (TextUtils.isEmpty(rtsConfig.id)) {
            throw new IllegalArgumentException("RTSConfig invalid [id]");
        }
        if (rtsConfig.turnIps == null || rtsConfig.turnIps.size() == 0) {
            throw new IllegalArgumentException("RTSConfig invalid [turn]");
        }
        if (rtsConfig.channel == 0) {
            throw new IllegalArgumentException("RtcConfig invalid [channel]");
        }

        if (rtsConfig.encryptToken == null) {
            throw new IllegalArgumentException("RtcConfig invalid [encrypt_token]");
        }

        // Stored so onLogin can retry with the same settings.
        this.config = rtsConfig;
        net_config config = new net_config();
        config.checkproxy = 0;
        config.client_type = 2;
        // retry selects which address to use, and an out-of-range retry falls back to the first
        // entry. Example: with two proxy IPs, retry 1 picks the second and retry 2 picks the
        // first. With a proxy, turnip is always the first turn server and checkproxy is 1.
        if (RtsConfig.usesProxy(this.config)) {      // 有代理服务器
            if (retry < this.config.proxyIps.size()) {
                config.proxyip = this.config.proxyIps.get(retry);
            } else {
                config.proxyip = this.config.proxyIps.get(0);
            }
            config.checkproxy = 1;
            config.turnip = this.config.turnIps.get(0);
        } else {
            config.proxyip = null;               // 两个都传
            if (retry < this.config.turnIps.size()) {
                config.turnip = this.config.turnIps.get(retry);
            } else {
                config.turnip = this.config.turnIps.get(0);
            }
        }
        config.channel = this.config.channel + "";
        config.id = this.config.id;

        // Keeps proxyip from being empty: without a proxy, the native side receives the turn
        // address in both fields.
        if (TextUtils.isEmpty(config.proxyip)) {
            config.proxyip = config.turnip;
        }

        if (TextUtils.isEmpty(logPath)) {
            config.log_path = "";
        } else {
            config.log_path = logPath;
        }

        config.client_name = "avchat_n";
        config.log_level = 6;
        config.encrypt_token = this.config.encryptToken;
        config.encrypt_type = this.config.encryptType;

        // Classifies the active network into an intermediate code (Wi-Fi 10, mobile 1 to 3) and
        // then maps it to net_type. Example: LTE gives net 3 and net_type 12, and Wi-Fi gives 10
        // and then 2. No active network, or an unlisted subtype, leaves 0.
        int net = 0;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    net = 10;
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    switch (info.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN: // 没 GSM
                            net = 1;
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                            net = 2;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:  // 没TDS
                            net = 2;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            net = 3;
                            break;
                    }
                }
            }
        }
        switch (net) {
            case 1:
                config.net_type = 11;
                break;
            case 2:
                config.net_type = 1;
                break;
            case 3:
                config.net_type = 12;
                break;
            case 10:
                config.net_type = 2;
                break;
            default:
                config.net_type = 0;
                break;
        }

        // isp_type stays 255 unless the SIM operator code starts with 460 and the rest is all
        // digits, in which case the rest is parsed as an integer; for example, 46002 gives 2.
        config.isp_type = 255;
        String imsi = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            imsi = tm.getSimOperator();
        }
        if (!TextUtils.isEmpty(imsi) && imsi.startsWith("460")) {
            String type = imsi.substring(3);
            if (TextUtils.isDigitsOnly(type)) {
                config.isp_type = Integer.parseInt(type);
            }
        }

        config.os_type = 1;
        config.support_record=this.config.supportRecord?1:0;
        NimLog.info("Rts", "login");
        NimLog.info("Rts", "config->" + config.toString());
        // Only a 0 return sets NetClient.loggedIn, which close checks before releasing the native
        // client.
        int code = netClient.nativeNet.login(config);
        NimLog.info("Rts", "login ->" + code);
        if (code == 0) {
            NetClient.loggedIn = true;
        }
        return code == 0;
    }

    @Override
    public final void onError(int errorCode) {
        NimLog.debug("RTSEngineImpl","onError ->" + errorCode);
        // Error 1002 is logged but not passed to the listener.
        if (listener != null && errorCode!=1002) {
            listener.onError(errorCode);
        }
    }

    @Override
    public final void onConnected() {
        NimLog.debug("RTSEngineImpl","onConnected");
        if (listener != null) {
            listener.onConnected();
        }
    }

    @Override
    public final void onDisconnected() {
        NimLog.debug("RTSEngineImpl","onDisconnected");
        if (listener != null) {
            listener.onDisconnected();
        }
    }

    @Override
    public final void onUserLeave(long clientid, int reason) {
        NimLog.debug("RTSEngineImpl","onUserLeave ->" + clientid + " type->" + reason);
        if (listener != null) {
            listener.onUserLeave(clientid, reason);
        }
    }

    @Override
    public final void onLogin(auth_result arg) {
        NimLog.debug("RTSEngineImpl","onLogin->" + arg.code + ", path->" + arg.filePath + ", name->" + arg.fileName);
        boolean retry = false;
        // Code 101 triggers a retry with the next address index while retryIndex is below the
        // configured retry count. Once that count is reached with a proxy configured, proxyIps is
        // cleared and retryIndex is reset to 0 before one more login. The two branches never both
        // run in one call. The listener sees the result only if no retry was started or the
        // retry's login returned nonzero. Example: with a retry count of 2, the first 101 retries
        // index 1; the second reaches 2 and, with a proxy, restarts at index 0 without proxyIps.
        if (arg.code == 101) {
            ++retryIndex;
            if (retryIndex < RtsConfig.getRetryCount(config)) {
                retry = login(config, retryIndex);
            }
            if (RtsConfig.usesProxy(config) && retryIndex >= RtsConfig.getRetryCount(config)) {
                config.proxyIps = null;
                retryIndex = 0;
                retry = login(config, retryIndex);
            }
        }
        if (!retry && listener != null) {
            listener.onLogin(arg.code, arg.filePath, arg.fileName);
        }
    }

    @Override
    public final void onUserJoin(user_info info) {
        NimLog.debug("RTSEngineImpl","onUserJoin ->" + info.clientid);
        if (listener != null) {
            listener.onUserJoin(info.clientid);
        }
    }

    @Override
    public final void onData(byte[] data, int len, int type) {
        if (listener != null) {
            listener.onData(data, len, type);
        }
    }

    @Override
    public final boolean relogin() {
        boolean result = false;
        // Relogin is only attempted between start and close; otherwise it returns false without a
        // native call.
        if (started && !closed) {
            result = netClient.nativeNet.relogin() == 0;
            NimLog.info("Rts","relogin ->" + result);
        }
        return result;
    }

    @Override
    public final boolean start(RtsConfig config) {
        boolean result = false;
        // Only the first call logs in; later calls return false. If login throws
        // IllegalArgumentException, started stays true.
        if (!started) {
            started = true;
            result = login(config, 0);
        }
        return result;
    }

    @Override
    public final boolean sendData(byte[] data, int len, long clientId) {
        // Not gated by started or closed; success means the native call returned 0.
        return netClient.nativeNet.send_data_to(data, len, clientId) == 0;
    }

    @Override
    public final void logout() {
        // Does nothing if start was never called.
        if (started) {
            NimLog.info("Rts", "logout");
            netClient.nativeNet.logout();
        }
    }

    @Override
    public final void close() {
        // NetClient.closed is set before the release decision, and the closed check lets this
        // block run only on the first call.
        if (!closed) {
            NetClient.closed = true;
            // while logged in, release only once logout has completed
            if (NetClient.loggedIn) {
                if (NetClient.loggedOut) {
                    netClient.release();
                }
            } else {
                netClient.release();
            }
        }
        closed = true;
    }
}
