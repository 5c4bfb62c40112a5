/*
 * Implements the call engine that sits between the host app, a native network engine and native
 * voice and video engines: the host configures it, joins and leaves a channel, and the network
 * layer calls back into it with login results, peer events, media packets and rate changes. An
 * AtomicInteger status moves from 1 (idle) to 2 (joining) to 3 (running) to 4 (leaving) and back
 * to 1, and many network callbacks do nothing unless it is 3. setRtcConfig has to run before
 * joinChannel. joinNet then sends the login, and onConnected picks codecs from the negotiated
 * parameters and starts voice and video. renderMap, keyed by user id string and also holding the
 * local user, is the participant list that voice channels, video receivers and view swaps all
 * walk. Native engine calls are typically wrapped in an acquireRef(false) and releaseRef pair.
 */
package com.netease.rtc;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.netease.rtc.device.AudioManagerWrapper;
import com.netease.rtc.device.HardwareLevel;
import com.netease.rtc.device.LocalConfig;
import com.netease.rtc.device.NetworkUtils;
import com.netease.rtc.device.ProxyHelper;
import com.netease.rtc.bitrate.BitrateController;
import com.netease.rtc.net.Netlib;
import com.netease.rtc.net.NetEngine;
import com.netease.rtc.net.auth_result;
import com.netease.rtc.net.net_config;
import com.netease.rtc.net.rtc_parameter;
import com.netease.rtc.sdk.ExperimentalConfig;
import com.netease.rtc.sdk.IRtcEngine;
import com.netease.rtc.sdk.IRtcEventHandler;
import com.netease.rtc.sdk.RtcConfig;
import com.netease.rtc.sdk.StatisticInfo;
import com.netease.rtc.sdk.toolbox.ScreenLocker;
import com.netease.rtc.trace.OrcTrace;
import com.netease.rtc.video.VideoEngineManager;
import com.netease.rtc.voice.VoiceEngine;
import com.netease.rtc.voice.codec.CodecInst;
import com.netease.rtc.voice.codec.G711Codec;
import com.netease.rtc.voice.codec.ILBCCodec;
import com.netease.rtc.voice.codec.ISACCodec;
import com.netease.rtc.voice.codec.OpusCodec;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public final class RtcEngineImpl extends IRtcEngine implements RtcAudioSession.Listener, AudioDataCallback, NetEngine.NetEngineListener {


    private static final String TAG = "RtcEngine_Java";
    /**
     * Application context stored by the constructor; used for system services, SurfaceView
     * creation and listing library files.
     */
    private Context context;
    private RtcConfig config;
    private StatisticInfo statistic;
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that created
     * the engine; onConnected uses it to schedule PeriodicRandomTask.
     */
    Handler handler;
    /**
     * Last net type reported by the server, stored by mapNetType before it maps the value;
     * startVideoSend and rejoinChannel map it again to refresh bitrate settings.
     */
    private int networkType;
    //麦克风相关控制
    private boolean mute;
    //音频播放设备控制
    private Boolean speakerOn;
    //音频相关控制 音频编码码率control
    BitrateController mediaConfig;
    VoiceEngine voiceEngine;
    private RtcAudioSession audioManager;
    /**
     * Set to true in the constructor just before native voice init; onConnected configures the
     * send codec and starts voice only when it is set.
     */
    private boolean voiceInitialized;
    /**
     * True only after onConnected has started playout, the sender and native sending. It gates
     * per-user channel setup in onUserJoin and onUserLeave, incoming audio, and the mute path.
     */
    boolean voiceRunning;

    /**
     * Codec and resolution indexes negotiated in onConnected from rtc_parameter. Until then they
     * stay 0, and joinNet passes those zeros to applyNetworkState.
     */
    private int audioCodecIndex;
    private int videoCodecIndex;
    private int videoResolutionIndex;
    /**
     * Device rotation in degrees from setDeviceOrientation. It is -1 until set, and startVideoSend
     * rounds that to a rotation of 0.
     */
    private int deviceOrientation = -1;
    /**
     * Call state: 1 idle, 2 joining, 3 running, 4 leaving. joinChannel and leaveChannel change it
     * with compareAndSet, so a join or leave made in the wrong state is rejected.
     */
    private AtomicInteger status = new AtomicInteger(1);
    /**
     * Counts login attempts answered with code 101. onLogin uses it both as the next proxy or turn
     * index and as the count compared with the retry limit.
     */
    private int proxyRetryCount = 0;

    //视频相关
    private VideoEngineManager videoEngine;
    /**
     * True when the config's rtc_type is 2 or after switchToVideoMode. startVideoSend sends
     * nothing while it is false, and onUserJoin creates a render view only when it is true.
     */
    private boolean videoMode;
    /**
     * User switch from setVideoSend, true by default. It and videoMode must both be true for
     * startVideoSend to open the camera.
     */
    private boolean videoSendEnabled;
    //发送本地视频信息展示控件
    private SurfaceView capturePreview;
    /**
     * Set by startVideo to the result of starting the send side. It gates receiver setup, incoming
     * video frames, rate changes and key-frame requests.
     */
    private boolean videoRunning;
    /**
     * True between a successful startVideoSend and the next stopVideoSend; returned by
     * isSendingVideo.
     */
    private boolean sendingVideo;
    //各用户对应渲染控件
    private Map<String, SurfaceView> renderMap;
    //使用前置还是后置摄像头
    private boolean frontCamera;
    //其他控制
    private boolean callEstablished;
    /**
     * Crop target for sent video, looked up from the peer's screen resolution in onConnected and
     * cleared there when the negotiated protocol is below 10.
     */
    private com.netease.rtc.video.capture.CropConfig outputResolution;
    /**
     * Video parameters offered in joinNet. They are set from the hardware level in the
     * constructor, and videoResolution can be replaced by a non-zero experimental or local config
     * value.
     */
    private int videoParameter;
    private int videoResolution;

    /**
     * NetEngine created with this instance as its listener. A non-null value is the condition for
     * forwarding captured audio, video and notifications through the static NetEngine calls.
     */
    private NetEngine netCallback;

    /**
     * Host callbacks. Each use checks for null, so events are dropped until setObserver is called.
     */
    private IRtcEventHandler observer;
    private String logPath;
    /**
     * Audio codec parameter offered at login. It is seeded from the hardware level and replaced by
     * non-zero experimental or local config values.
     */
    private int voeCodec;
    /**
     * Requested audio packet length in ms. onConnected reads it only when packetSizeMode is 1,
     * where it chooses the codec frame length.
     */
    private int packetSize = 0;
    /**
     * Derived from the sign of packetSize by setExperimentalConfig and setLocalExtraConfigPath;
     * mode -1 also schedules PeriodicRandomTask after connect.
     */
    private int packetSizeMode = 0;//0 from server, 1 from natv, -1 ranodm
    /**
     * Holds a local config path given before setRtcConfig. setRtcConfig replays it once the config
     * exists and then clears it.
     */
    private String pendingConfigPath = null;

    /**
     * Loads the three native libraries in order. A failure for nio is printed and ignored, while
     * failures for rtc_network and rtc_engine propagate out of the constructor before any native
     * call is made.
     */
    private void loadLibraries() {
        try {
            loadNativeLibrary("nio");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        loadNativeLibrary("rtc_network");
        loadNativeLibrary("rtc_engine");
    }

    /**
     * Tries the plain library name first, then a name with an ABI suffix for each supported ABI in
     * order, then an armeabi suffix, and throws UnsatisfiedLinkError only after every attempt
     * fails. Example for rtc_engine on an arm64-v8a device: rtc_engine, then rtc_engine_arm64-v8a
     * and any further listed ABIs, then rtc_engine_armeabi.
     */
    private void loadNativeLibrary(String name) {
        try {
            System.loadLibrary(name);
        } catch (UnsatisfiedLinkError exp) {
            String[] abis = null;
            // SUPPORTED_ABIS exists from API 21. Older devices, or a null array, fall back to the
            // single CPU_ABI value.
            if (Build.VERSION.SDK_INT >= 21) {
                abis = Build.SUPPORTED_ABIS;
            }

            if (abis == null) {
                abis = new String[]{Build.CPU_ABI};
            }
            boolean libraryLoaded = false;
            for (String abi : abis) {
                try {
                    System.loadLibrary(name + "_" + abi);
                    libraryLoaded = true;
                } catch (UnsatisfiedLinkError exp2) {
                    exp2.printStackTrace();
                }

                // Stops at the first ABI whose suffixed library loads.
                if (libraryLoaded) {
                    break;
                }
            }

            //check armeabi later
            if (!libraryLoaded) {
                // armeabi is tried last as a fallback, even when it was already in the ABI list.
                try {
                    System.loadLibrary(name + "_" + "armeabi");
                } catch (UnsatisfiedLinkError exp2) {
                    // The error message lists the device ABIs and any files in the app lib
                    // directory whose names start with the library name, to help find packaging
                    // problems.
                    StringBuilder supportedABI = new StringBuilder();
                    supportedABI.append(" Supported ABI[ ");
                    for (String s : abis) {
                        supportedABI.append(s).append(" ");
                    }
                    supportedABI.append("]");

                    StringBuilder availableNativeLibraries = new StringBuilder();
                    availableNativeLibraries.append(" Available library[ ");
                    for (String file : findLibraryFiles(name)) {
                        availableNativeLibraries.append(file).append(" ");
                    }
                    availableNativeLibraries.append("]");
                    throw new UnsatisfiedLinkError(
                            "Can not load " + name + " library. \n" +
                                    supportedABI + availableNativeLibraries + "\n" +
                                    "Please use " +
                                    "lib" + name + "_{@link #Build.SUPPORTED_ABIS}.so");
                }
            }

        }
    }

    /**
     * Logs message as an error when result is false and returns result unchanged, so it can wrap a
     * condition inline, as startVideo does.
     */
    private static boolean checkResult(boolean result, String message) {
        if (!result) {
            OrcTrace.error("RTC-CHECK", message);
        }
        return result;
    }

    /**
     * Collects the names of files starting with name in the private lib directory from getDir. Any
     * exception is printed and the names gathered so far are returned, so the set may be empty.
     */
    private Set<String> findLibraryFiles(String name) {
        Set<String> libraries = new HashSet<String>();

        try {
            String path = context.getDir("lib", 0).getAbsolutePath();
            if (!TextUtils.isEmpty(path)) {
                File libDir = new File(path);
                if (libDir.isDirectory()) {
                    File[] files = libDir.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            String libName = file.getName();
                            if (libName.startsWith(name)) {
                                libraries.add(libName);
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
     * Reads receive statistics for one user's voice channel as three ints (gap, out and freeze)
     * and stores them in statistic.voEStatRXMap under that user, replacing any earlier entry.
     * Nothing is stored when the engine reference or the query fails. It has to run before the
     * channel is deleted, which is the order used by stopVoicePlayout and onUserLeave.
     */
    private void updateVoiceStat(long user) {
        int[] stat = null;
        if (this.voiceEngine.engine.acquireRef(false)) {
            int[] recvStat = new int[3];
            if (this.voiceEngine.engine.getReceiveChannelStatistics(user, recvStat)) {
                stat = recvStat;
            }
        }
        this.voiceEngine.engine.releaseRef();
        if (stat != null) {
            StatisticInfo.VoEStatRX rx = new StatisticInfo.VoEStatRX();
            rx.gap = stat[0];
            rx.out = stat[1];
            rx.freeze = stat[2];
            statistic.voEStatRXMap.put(user, rx);
        }
    }

    /**
     * Starts video receive for one user, or for every remote user when uid is -1; the local user
     * id returns false. Entries stored with a null view, as onUserJoin stores them in audio mode,
     * get a new SurfaceView first. The all-users case returns true without checking each
     * startReceive result, and a uid absent from renderMap returns false.
     */
    private boolean startVideoReceive(long uid) {
        if (config.user_id.equals(String.valueOf(uid)))
            return false;

        // receive all
        if (uid == -1) {
            for (Map.Entry<String, SurfaceView> ent : renderMap.entrySet()) {
                if (!ent.getKey().equals(config.user_id)) {
                    if (ent.getValue() == null) {
                        renderMap.put(ent.getKey(), com.netease.rtc.video.util.SurfaceViewFactory.create(context));
                    }
                    videoEngine.startReceive(Long.parseLong(ent.getKey()), videoCodecIndex, renderMap.get(ent.getKey()));
                }
            }
            return true;
        }
        if (!renderMap.containsKey(String.valueOf(uid)))
            return false;
        if (renderMap.get(String.valueOf(uid)) == null) {
            renderMap.put(String.valueOf(uid), com.netease.rtc.video.util.SurfaceViewFactory.create(context));
        }
        return videoEngine.startReceive(uid, videoCodecIndex, renderMap.get(String.valueOf(uid)));
    }

    /**
     * Stops and removes the receiver for one user, returning false for the local user or a user
     * with no receiver. A value of -1 stops every receiver and returns true even if there were
     * none.
     */
    private boolean stopVideoReceive(long user) {
        boolean success = false;
        if (!config.user_id.equals(String.valueOf(user))) {
            VideoEngineManager engine = videoEngine;
            if (user != -1) {
                VideoEngineManager.StreamCallback receiver = engine.receivers.get(user);
                if (receiver != null) {
                    receiver.stop();
                    engine.receivers.remove(Long.valueOf(user));
                    success = true;
                }
            } else {
                // stop all
                for (Map.Entry<Long, VideoEngineManager.StreamCallback> ent : engine.receivers.entrySet()) {
                    ent.getValue().stop();
                }
                engine.receivers.clear();
                success = true;
            }
        }
        return success;
    }

    /**
     * Writes the host app's package, version and device build details to the trace. Any exception,
     * such as a package lookup failure, collapses the output to a single unknown line.
     */
    private void logDeviceInfo() {
        try {
            final PackageManager pkgManager = context.getPackageManager();
            final PackageInfo pkgInfo = pkgManager.getPackageInfo(context.getPackageName(), 0);
            final String pkgName = pkgInfo.packageName;
            final String versionName = pkgInfo.versionName;
            final int versionCode = pkgInfo.versionCode;

            String[] abis = null;
            if (Build.VERSION.SDK_INT >= 21) {
                abis = Build.SUPPORTED_ABIS;
            } else {
                abis = new String[]{Build.CPU_ABI};
            }

            StringBuilder supportedABIs = new StringBuilder();
            supportedABIs.append("SUPPORTED_ABIS:[ ");
            if(abis != null) {
                for (String s : abis) {
                    supportedABIs.append(s).append(" ");
                }
            }
            supportedABIs.append("]");

            OrcTrace.info(TAG, "Host App->{[" + pkgName +
                            "]#version:" + versionName +
                            "#build:" + versionCode + "}"
            );
            OrcTrace.info(TAG, "Host Device->{"
                            + "MANUFACTURER:" + Build.MANUFACTURER
                            + "#MODEL:" + Build.MODEL
                            + "#VERSION.RELEASE:" + Build.VERSION.RELEASE
                            + "#VERSION.SDK_INT:" + Build.VERSION.SDK_INT
                            + "#" + supportedABIs.toString()
                            + "}"
            );
        } catch (Exception ignored) {
            OrcTrace.info(TAG, "Host -> {Unknown}");
        }

    }

    /**
     * Creates a voice channel and starts receiving for each remote user in renderMap, then starts
     * playout. The result reflects only startPlayout returning zero or more. A key that does not
     * parse as a long throws inside the loop and is skipped.
     */
    private boolean startVoicePlayout() {

        //startPlayback
        for (String key : renderMap.keySet()) {
            if (!key.equals(config.user_id)) {
                try {
                    voiceEngine.createChannel2(Long.parseLong(key));
                    long user = Long.parseLong(key);
                    if (voiceEngine.engine.acquireRef(false)) {
                        voiceEngine.engine.startReceiving(user);
                    }
                    voiceEngine.engine.releaseRef();
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        }
        boolean success = false;
        if (this.voiceEngine.engine.acquireRef(false)) {
            success = this.voiceEngine.engine.startPlayout() >= 0;
        }
        this.voiceEngine.engine.releaseRef();
        return success;
    }

    /**
     * Mirror of startVoicePlayout. For each remote user it saves receive statistics before
     * deleting the channel, because updateVoiceStat queries that channel. It then stops playout
     * and returns whether stopPlayout returned zero or more.
     */
    private boolean stopVoicePlayout() {
        for (String key : renderMap.keySet()) {
            if (!key.equals(config.user_id)) {
                try {
                    updateVoiceStat(Long.parseLong(key));
                    voiceEngine.deleteChannel2(Long.parseLong(key));
                    voiceEngine.stopReceiving2(Long.parseLong(key));
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        }
        boolean success = false;
        if (this.voiceEngine.engine.acquireRef(false)) {
            success = this.voiceEngine.engine.stopPlayout() >= 0;
        }
        this.voiceEngine.engine.releaseRef();
        return success;
    }

    /**
     * Does nothing when video is already running. videoRunning takes only the send result. Receive
     * for all users is started either way and its result is ignored, so a failed send leaves
     * videoRunning false while receivers may still have been started.
     */
    private boolean startVideo() {
        /**
         * 视频相关动作启动控制
         */
        if (checkResult(!videoRunning, "ViE already started")) {
            videoRunning = checkResult(startVideoSend(), "ViE start send failed");
            startVideoReceive(-1);
        }
        return videoRunning;
    }

    /**
     * Builds the login net_config from the validated RtcConfig, the hardware-derived codec
     * settings and the current network, then calls NetEngine.login. proxyIndex selects the proxy
     * when ProxyHelper.isEnabled, otherwise the turn server. An index past the end of the list
     * falls back to element 0, so onLogin can pass retry counts beyond the list length without an
     * index error.
     */
    private boolean joinNet(int proxyIndex) {
        /**
         * 加入聊天网络相关控制
         */
        net_config p = new net_config();
        p.checkproxy = 0;
        p.client_type = config.user_type;
        p.peer_client_type = config.peer_user_type;
        if (ProxyHelper.isEnabled(config)) {
            if (proxyIndex < config.proxy.size()) {
                p.proxyip = config.proxy.get(proxyIndex);
            } else {
                p.proxyip = config.proxy.get(0);
            }
            p.checkproxy = 1;
            // With a proxy, the first turn server is used every time; only the path without a
            // proxy rotates through the turn servers.
            p.turnip = config.turn.get(0);
        } else {
            p.proxyip = null;
            if (proxyIndex < config.turn.size()) {
                p.turnip = config.turn.get(proxyIndex);
            } else {
                p.turnip = config.turn.get(0);
            }
        }
        p.stunip1 = config.stun.get(0);
        // A single stun entry is used for both slots.
        p.stunip2 = config.stun.size() > 1 ? config.stun.get(1) : p.stunip1;
        p.id = config.user_id;
        p.channel = config.channel + "";

        // Without a proxy, or with an empty proxy entry, proxyip falls back to the chosen turn
        // server.
        if (TextUtils.isEmpty(p.proxyip)) {
            p.proxyip = p.turnip;
        }
        //检测p2p是否开启
        p.checkp2p = 1;
        if (config.net_optional_param != null) {
            // P2P defaults to enabled and is turned off only by an explicit p2p.enable of false.
            p.checkp2p = config.net_optional_param.p2p == null ? 1 : (config.net_optional_param.p2p.enable ? 1 : 0);
        }
        p.checkpull = 0;
        //开启穿透
        p.checkstun = 1;
        if (TextUtils.isEmpty(logPath)) {
            p.log_path = "";
        } else {
            p.log_path = logPath;
        }
        //名称
        p.client_name = "avchat_n";
        p.log_level = 6;
        //音视频编码参数设置
        p.video_parameter = videoParameter;
        p.video_resolution = videoResolution;
        p.audio_parameter = voeCodec;

        p.voip_mode = config.rtc_type;

        p.encrypt_token = config.encrypt_token;
        p.encrypt_type = config.encrypt_type;

        // applyNetworkState has to run before the threshold fields below are read, because it
        // fills netThreshold and audioBitrate for the local network type and the current indexes.
        mediaConfig.applyNetworkState(NetworkUtils.getNetworkType(context), audioCodecIndex, videoResolutionIndex);

        p.net_type = mediaConfig.netThreshold.mode;
        p.bandwidth_threshold = mediaConfig.netThreshold.bandwidthThreshold;
        p.packetloss_threshold = mediaConfig.netThreshold.packetLossThreshold;
        p.codec_rate_max_threshold = mediaConfig.audioBitrate.currentBitrate;
        p.codec_rate_min_threshold = mediaConfig.audioBitrate.currentMinBitrate;
        p.rate_down_weight = mediaConfig.audioBitrate.downWeight;
        p.rate_up_weight = mediaConfig.audioBitrate.upWeight;
        p.rtt_max_threshold = mediaConfig.netThreshold.activeMaxRtt;
        p.rtt_min_threshold = mediaConfig.netThreshold.activeMinRtt;
        // isp_type stays 255 when the SIM operator code is absent, does not start with the prefix
        // 460, or has non-digit characters after that prefix. Otherwise the remaining digits are
        // parsed; for example 46007 gives 7.
        p.isp_type = 255;

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String carrier = null;
        if (tm != null) {
            carrier = tm.getSimOperator();
        }
        if (!TextUtils.isEmpty(carrier) && carrier.startsWith("460")) {
            String number = carrier.substring(3);
            if (TextUtils.isDigitsOnly(number)) {
                p.isp_type = Integer.parseInt(number);
            }
        }
        p.os_type = 1;//os android

        // versionCode() returns 1012 in this class, so the screen resolution index is sent every
        // time.
        if (versionCode() >= 1011) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context
                    .WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            p.screen_resolution = com.netease.rtc.video.util.ResolutionTable.screenResolution(display.getWidth(), display.getHeight());
        }

        // support_record keeps its default unless server_optional_param.retention is present.
        if (config.server_optional_param != null && config.server_optional_param.retention != null) {
            p.support_record = config.server_optional_param.retention.enable ? 1 : 0;
        }

        return NetEngine.login(p);
    }


    /**
     * Records the server-reported type in networkType, translates it through a fixed table (1 to
     * 2, 2 to 10, 11 to 1, 12 to 3) and returns the smaller of that value and the local type. An
     * unknown server value, or a local type of 0, returns the local type unchanged. Example:
     * server 11 with local 3 gives min(1, 3) = 1, and server 5 with local 3 gives 3.
     */
    private int mapNetType(int server) {
        networkType = server;
        int local = NetworkUtils.getNetworkType(context);
        int remote = 0;
        switch (server) {
            case 1:
                remote = 2;
                break;
            case 2:
                remote = 10;
                break;
            case 11:
                remote = 1;
                break;
            case 12:
                remote = 3;
                break;
        }
        return local != 0 && remote != 0 ? Math.min(local, remote) : local;
    }

    /**
     * Stops the send side and all receivers even if video was not marked running, logging any
     * failed step, and always leaves videoRunning false.
     */
    private void stopVideo() {
        checkResult(videoRunning, "ViE not started");
        checkResult(stopVideoSend(), "ViE stop send failed");
        checkResult(stopVideoReceive(-1), "ViE stop receive failed");
        videoRunning = false;
    }

    /**
     * When video mode and sending are both enabled, this refreshes bitrate settings from the last
     * server net type, gives the local user a render view if needed, computes the capture
     * orientation and creates the send stream. It returns true without doing anything when either
     * flag is off. An existing running stream counts as success. An existing stopped stream
     * returns false; stopVideoSend clears the stream so that the next call builds a new one.
     */
    private boolean startVideoSend() {
        boolean success = true;

        if (videoMode && videoSendEnabled) {
            mediaConfig.applyNetworkState(mapNetType(networkType), audioCodecIndex, videoResolutionIndex);
            SurfaceView render = renderMap.get(config.user_id);
            if (render == null) {
                render = com.netease.rtc.video.util.SurfaceViewFactory.create(context);
                renderMap.put(config.user_id, render);
            }
            VideoEngineManager engine = videoEngine;
            int camera = getCameraId();
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(getCameraId(), cameraInfo);
            int orientation = cameraInfo.orientation;
            // Rounds the device orientation to the nearest multiple of 90. Example: 100 gives
            // round(1.11) = 1, so rotation 90, and the initial -1 gives 0. A front camera
            // subtracts the rotation and a back camera adds it: a front sensor at 270 with
            // rotation 90 gives (270 + 270) % 360 = 180, and a back sensor at 90 gives 180.
            int rotation = (int) (Math.round(deviceOrientation / 90.0) * 90L) % 360;
            if (frontCamera) {
                orientation = (orientation + (360 - rotation) % 360) % 360;
            } else {
                orientation = (orientation + rotation) % 360;
            }
            if (engine.sendStream == null) {
                // The send stream takes the current video bitrate range from mediaConfig, which
                // the applyNetworkState call above has just refreshed.
                engine.sendStream = engine.new SendStream(videoCodecIndex, camera, orientation, videoResolutionIndex,
                        capturePreview, render, mediaConfig.videoBitrate.currentRange, outputResolution);
                success = engine.sendStream.start();
            } else if (engine.sendStream.running.get()) {
                OrcTrace.info("VideoEngine-Java", "video sender is running");
                success = true;
            } else {
                success = false;
            }

            if (success) {
                sendingVideo = true;
            }
        }
        return success;
    }

    private boolean stopVideoSend() {
        sendingVideo = false;
        boolean success = false;
        VideoEngineManager engine = videoEngine;
        if (engine.sendStream != null) {
            engine.sendStream.stop();
            engine.sendStream = null;
            success = true;
        }
        return success;
    }

    /**
     * 根据deviceList中的cameras筛选当前的应该使用的cameraid进行返回
     */
    private int getCameraId() {
        // Picks the first camera whose facing matches the frontCamera choice (1 for front, 0 for
        // back) and falls back to camera id 0 when none matches.
        int camera = 0;
        for (com.netease.rtc.video.capture.CaptureDeviceList.DeviceInfo v : videoEngine.deviceList.cameras) {
            if (frontCamera) {
                if (v.facing == 1) {
                    camera = v.cameraId;
                    break;
                }
            } else {
                if (v.facing == 0) {
                    camera = v.cameraId;
                    break;
                }
            }
        }
        return camera;
    }

    /**
     * Reports the channel as left to the host only while status is running. During joining or
     * leaving the disconnect is only traced.
     */
    @Override
    public final void onServerDisconnected() {
        OrcTrace.info(TAG, "onDisconnectServer");
        if (status.get() == 3) {
            if (observer != null) {
                observer.onLeaveChannel();
            }
        } else {
            OrcTrace.info(TAG, "status not running");
        }
    }

    @Override
    public final void onP2pState(int new_state) {
        OrcTrace.info(TAG, "onP2PState->" + new_state);
    }


    /**
     * Registers a newly joined remote user once; a join for a user already in renderMap is
     * ignored. In audio mode the user gets a null view placeholder, which startVideoReceive fills
     * later. If voice is already running, a voice channel is opened and playout started on it, and
     * if video is running, receive starts, all before the host is told.
     */
    @Override
    public final void onUserJoin(long user) {
        OrcTrace.info(TAG, "onUserJoin->" + user);
        if (status.get() != 3) {
            OrcTrace.info(TAG, "status not running");
            return;
        }
        if (renderMap.containsKey(String.valueOf(user))) {
            return;
        }

        SurfaceView render = null;
        if (videoMode) {
            render = com.netease.rtc.video.util.SurfaceViewFactory.create(context);
        }
        renderMap.put(String.valueOf(user), render);
        if (voiceRunning) {
            if (voiceRunning) {
                voiceEngine.createChannel2(user);
                if (voiceEngine.engine.acquireRef(false)) {
                    voiceEngine.engine.startReceiving(user);
                    voiceEngine.engine.startPlayoutOnChannel(user);
                }
                voiceEngine.engine.releaseRef();
            }
        }
        if (videoRunning) {
            startVideoReceive(user);
        }

        if (observer != null) {
            observer.onUserJoined(user);
        }
    }

    /**
     * Tears down a remote user's media in this order: stop playout, stop receiving, save receive
     * statistics, delete the channel. It then stops the video receiver and removes the renderMap
     * entry before notifying the host.
     */
    @Override
    public final void onUserLeave(long user, int reason) {
        OrcTrace.info(TAG, "onUserLeave->" + user + " #" + reason);
        if (status.get() != 3) {
            OrcTrace.info(TAG, "status not running");
            return;
        }
        if (voiceRunning) {
            if (voiceRunning) {
                if (voiceEngine.engine.acquireRef(false)) {
                    voiceEngine.engine.stopPlayoutOnChannel(user);
                }
                voiceEngine.engine.releaseRef();
                voiceEngine.stopReceiving2(user);
                updateVoiceStat(user);
                voiceEngine.deleteChannel2(user);
            }
        }
        if (videoRunning) {
            stopVideoReceive(user);
        }

        renderMap.remove(String.valueOf(user));
        OrcTrace.info(TAG, "user remained->" + renderMap.size());

        if (observer != null) {
            observer.onUserLeave(user, reason);
        }
    }

    /**
     * Handles login results while running. Code 101 triggers a retry: the counter goes up and,
     * while it is below ProxyHelper.retryLimit, joinNet runs with it as the index. Once the limit
     * is reached with a proxy enabled, the proxy list is dropped, the counter reset and joinNet
     * called from index 0. Example with a limit of 3: the first two 101 results retry with indexes
     * 1 and 2, and the third drops the proxy and retries with index 0. The host gets
     * onJoinedChannel only when no retry login was sent.
     */
    @Override
    public final void onLogin(auth_result result) {
        OrcTrace.info(TAG, "onConnectedServer->" + result.code);
        if (status.get() != 3) {
            OrcTrace.info(TAG, "status not running");
            return;
        }
        boolean rejoinSend = false;
        if (result.code == 101) {
            rejoinSend = ++proxyRetryCount < ProxyHelper.retryLimit(config);
            if (rejoinSend) {
                rejoinSend = joinNet(proxyRetryCount);
            }
            if (ProxyHelper.isEnabled(config) && proxyRetryCount >= ProxyHelper.retryLimit(config)) {

                config.proxy = null;
                proxyRetryCount = 0;
                rejoinSend = joinNet(proxyRetryCount);
            }
        }

        if (!rejoinSend) {
            if (observer != null) {
                observer.onJoinedChannel(result.code, result.filePath, result.fileName);
            }
        }
    }

    /**
     * Runs once per call when the media path is up; the callEstablished flag blocks repeats until
     * leaveChannel clears it. It reads the negotiated codec, resolution and protocol versions,
     * applies bitrate thresholds for the peer's network type, starts video in video mode, then
     * picks the voice send codec and starts voice. deviceStatus tells the host what failed: 4 for
     * video and 1 for voice, so both failing gives 5.
     */
    @Override
    public final void onConnected(rtc_parameter parameter) {
        OrcTrace.info(TAG, "onCallEstablished");
        OrcTrace.info(TAG, parameter.toString());
        if (status.get() != 3) {
            OrcTrace.info(TAG, "status not running");
            return;
        }

        if (callEstablished)
            return;
        callEstablished = true;
        //设置扬声器相关策略判断
        if (observer != null) {
            observer.onCallEstablished();
        }
        // Audio routing starts before codecs are set, using the speaker choice recorded by
        // setSpeaker; that stays null if setSpeaker was not called.
        audioManager.start(speakerOn);
        //设定音视频相关参数
        audioCodecIndex = parameter.audio_parameter;
        OrcTrace.info(TAG, "audio codec index -> " + audioCodecIndex);
        videoCodecIndex = parameter.video_parameter;
        OrcTrace.info(TAG, "video codec index -> " + videoCodecIndex);
        videoResolutionIndex = parameter.video_resolution;
        OrcTrace.info(TAG, "video resolution index -> " + videoResolutionIndex);
        int otherScreenResolutionIndex = parameter.other_screen_resolution;

        //初始化输出分辨率
        if (com.netease.rtc.video.util.ResolutionTable.cropConfigs == null)
            com.netease.rtc.video.util.ResolutionTable.init();
        // The crop configuration for the peer's screen comes from the resolution table, which is
        // initialized on first use.
        outputResolution = com.netease.rtc.video.util.ResolutionTable.cropConfigs.get(otherScreenResolutionIndex);
        OrcTrace.info(TAG, "video other resolution -> " + outputResolution);

        //协议版本比较
        int myVersion = parameter.my_protocal_version;
        int otherVersion = parameter.other_protocal_version;
        OrcTrace.info(TAG, "my protocol version -> " + myVersion);
        OrcTrace.info(TAG, "other protocol version -> " + otherVersion);

        // Features follow the lower of the two protocol versions. Because versionCode() is 1012,
        // only a protocol below 10 disables cropping here.
        int protocol = Math.min(myVersion, otherVersion);
        if (protocol < 10 || versionCode() < 1011) {
            outputResolution = null;
            OrcTrace.info(TAG, "disable video crop");
        }
        if (protocol >= 10) {
            if (videoEngine != null) {
                videoEngine.useOldCodec = false;
            }
            OrcTrace.info(TAG, "video codec use ffmpeg");
        }
        int dataType = 0;
        // dataType is 0 for protocols below 12, 1 for exactly 12, and 2 for 13 or later.
        if (protocol == 12) {
            dataType = 1;
        } else if (protocol >= 13) {
            dataType = 2;
        }
        if (videoEngine != null) {
            videoEngine.dataType = dataType;
        }
        OrcTrace.info(TAG, "video protocol ver -> " + dataType);
        // sysRecord holds for protocols below 3. It limits the codec choice to the first, shorter
        // table below and puts the voice engine into manual mode.
        boolean sysRecord = protocol < 3;

        // The peer's reported type is combined with the local one through mapNetType, and the
        // resulting thresholds are pushed to the network engine before media starts.
        int netType = mapNetType(parameter.other_net_type);
        mediaConfig.applyNetworkState(netType, audioCodecIndex, videoResolutionIndex);

        NetEngine.setRateThresholds(
                mediaConfig.audioBitrate.currentBitrate,
                mediaConfig.audioBitrate.currentMinBitrate,
                mediaConfig.netThreshold.activeMaxRtt,
                mediaConfig.netThreshold.activeMinRtt,
                mediaConfig.videoBitrate.currentRange.maxBitrate,
                mediaConfig.videoBitrate.currentRange.minBitrate,
                mediaConfig.videoBitrate.currentRange.startBitrate);

        int deviceStatus = 0;
        boolean videoSuccess = true;
        if (videoMode) {
            videoSuccess = startVideo();
        }
        if (!videoSuccess) {
            deviceStatus |= 4;
        }

        boolean voiceSuccess = true;

        if (voiceInitialized) {
            //Codec设置voice相关
            CodecInst send = null;
            int audioCodec = audioCodecIndex;
            int maxBitrate = mediaConfig.audioBitrate.currentBitrate;
            int qulity_level = mediaConfig.netThreshold.networkType;


            // The codec is chosen in three tiers: the legacy protocol, then a fixed packet size
            // from configuration (packetSizeMode 1), then the network quality level. Any
            // combination not listed, such as Opus under the legacy protocol, leaves send null and
            // falls back to ILBCCodec.create60Ms below.
            if (sysRecord) {
                switch (audioCodec) {
                    case 5:
                        send = ILBCCodec.create60Ms();
                        break;
                    case 6:
                        send = ISACCodec.create60Ms();
                        break;
                    case 2:
                        send = G711Codec.create();
                        break;
                }
            } else if (packetSizeMode == 1) {
                // For G711, ILBC and iSAC, packet sizes up to 40 ms pick the 30 ms variant and
                // larger sizes the 60 ms one. Opus matches 40, 60, 80, 100 and 120 exactly;
                // otherwise it takes 40 ms below 40 and 60 ms above. Example: 50 gives Opus 60 ms
                // and ILBC 60 ms, and 20 gives Opus 40 ms and ILBC 30 ms.
                switch (audioCodec) {
                    case 2: // G711
                        if (packetSize <= 40) {
                            send = new G711Codec(30);
                        } else {
                            send = new G711Codec(60);
                        }
                        break;
                    case 5: // ILBC
                        if (packetSize <= 40) {
                            send = ILBCCodec.create30Ms();
                        } else {
                            send = ILBCCodec.create60Ms();
                        }
                        break;
                    case 6: // iSAC
                        if (packetSize <= 40) {
                            send = ISACCodec.create30Ms();
                        } else {
                            send = ISACCodec.create60Ms();
                        }
                        break;
                    case 4: // Opus
                        if (packetSize == 40) {
                            send = OpusCodec.create40Ms();
                        } else if (packetSize == 60) {
                            send = OpusCodec.create60Ms();
                        } else if (packetSize == 80) {
                            OrcTrace.info("CodecOpusInst", "createCodec80Ms16K");
                            send = new OpusCodec(80);
                        } else if (packetSize == 100) {
                            send = OpusCodec.create100Ms();
                        } else if (packetSize == 120) {
                            OrcTrace.info("CodecOpusInst", "createCodec120Ms16K");
                            send = new OpusCodec(120);
                        } else {
                            if (packetSize < 40) {
                                send = OpusCodec.create40Ms();
                            } else {
                                send = OpusCodec.create60Ms();
                            }
                        }
                        break;
                }
            } else {
                // Quality level 10 selects the shortest frames, 0 and 1 the longest (with Opus at
                // 100 ms), and 2 and 3 the 60 ms variants. Any other level leaves send null.
                switch (qulity_level) {
                    case 10:
                        switch (audioCodec) {
                            case 5:
                                send = ILBCCodec.create30Ms();
                                break;
                            case 6:
                                send = ISACCodec.create30Ms();
                                break;
                            case 2:
                                OrcTrace.info("CodecG711Inst", "createCodec30Ms8K");
                                send = new G711Codec(30);
                                break;
                            case 4:
                                send = OpusCodec.create40Ms();
                                break;
                        }
                        break;
                    case 0:
                    case 1:
                        switch (audioCodec) {
                            case 5:
                                send = ILBCCodec.create60Ms();
                                break;
                            case 6:
                                send = ISACCodec.create60Ms();
                                break;
                            case 2:
                                send = G711Codec.create();
                                break;
                            case 4:
                                send = OpusCodec.create100Ms();
                                break;
                        }
                        break;
                    case 2:
                    case 3:
                        switch (audioCodec) {
                            case 5:
                                send = ILBCCodec.create60Ms();
                                break;
                            case 6:
                                send = ISACCodec.create60Ms();
                                break;
                            case 2:
                                send = G711Codec.create();
                                break;
                            case 4:
                                send = OpusCodec.create60Ms();
                                break;
                        }
                        break;
                }
            }


            if (send == null) {
                //如果没有急救路径默认
                send = ILBCCodec.create60Ms();
            }
            // The send rate is four fifths of the current maximum audio bitrate, computed in
            // integer math. Example: 20000 becomes (20000 << 2) / 5 = 80000 / 5 = 16000.
            send.rate = (maxBitrate << 2) / 5;

            if (voiceEngine.engine.acquireRef(false)) {
                voiceEngine.engine.setSendCodec(send.payloadType, send.sampleRate, send.frameLength, send.channels, send.rate);
            }
            voiceEngine.engine.releaseRef();

            if (sysRecord) {
                if (voiceEngine.engine.acquireRef(false)) {
                    voiceEngine.engine.setEngineManualMode(send.payloadType, send.sampleRate);
                }
                voiceEngine.engine.releaseRef();
            }

            // Applies the mute state cached by setMute before the call, since setMute only reaches
            // the engine while voice runs.
            voiceEngine.setMute2(mute);


            // Voice starts in a fixed order: playout first (which opens the remote channels), then
            // the Java sender, then native sending. A failure at any step leaves voiceRunning
            // false, which sets bit 1 in deviceStatus.
            if (checkResult(!voiceRunning, "VoE already started")) {
                if (checkResult(startVoicePlayout(), "VoE start playout failed")) {
                    VoiceEngine voice = voiceEngine;
                    if (voice.sender == null) {
                        voice.sender = voice.new Sender();
                    }
                    boolean sendStarted;
                    if (!voice.sender.isRunning()) {
                        sendStarted = voice.sender.start();
                    } else {
                        sendStarted = true;
                    }
                    if (sendStarted) {
                        if (voice.engine.acquireRef(false)) {
                            sendStarted = voice.engine.startSend() == 0;
                        }
                        voice.engine.releaseRef();
                    }
                    if (!checkResult(sendStarted, "VoE start send failed")) {
                        voiceSuccess = false;
                    }
                } else {
                    voiceSuccess = false;
                }
                voiceRunning = voiceSuccess;
            }

            if (!voiceRunning) {
                deviceStatus |= 1;
            }
        }
        if (observer != null) {
            OrcTrace.info(TAG, "onDeviceOpened->" + deviceStatus);
            observer.onDeviceOpened(deviceStatus);
        }
        // Random packet size mode starts PeriodicRandomTask five seconds after connect, on the
        // handler's thread.
        if (packetSizeMode == -1) {
            handler.postDelayed(new PeriodicRandomTask(this), 5000);
        }
    }

    /**
     * Keeps echo control matched to the audio route while the session is started: the speaker
     * selects mode 3, otherwise mode 1 when the wrapper reports enabled and mode 2 when it does
     * not. Changes made before the session starts are not applied here.
     */
    @Override
    public final void onSpeakerphoneChanged(boolean on) {
        if (audioManager.started) {
            int mode;
            if (on) {
                // speakerphone
                mode = 3;
            } else {
                AudioManagerWrapper am = AudioManagerWrapper.from(audioManager.context);
                if (am.isEnabled()) {
                    // earpiece
                    mode = 1;
                } else {
                    mode = 2;
                }
            }

            if (voiceEngine.engine.acquireRef(false)) {
                voiceEngine.engine.setAecmMode(mode);
            }
            voiceEngine.engine.releaseRef();
        }
    }

    /**
     * Parses an app notification as JSON with an integer command under c. Command 1 asks the local
     * sender for a key frame while video runs; the traced result is -1 when the engine reference
     * was not taken and -2 when there is no send stream. Malformed data and other commands are
     * ignored, and exceptions are printed.
     */
    @Override
    public final void onAppNotifyRecv(byte[] data) {
        try {
            if (data != null) {
                // Decoded with the platform default charset.
                String src = new String(data);
                JSONObject json = new JSONObject(src);
                int cmd = json.getInt("c");
                switch (cmd) {
                    case 1:
                        if (videoRunning) {
                            int ret;
                            if (videoEngine.sendStream != null) {
                                VideoEngineManager.SendStream stream = videoEngine.sendStream;
                                ret = -1;
                                if (stream.engine.acquireRef(false)) {
                                    OrcTrace.info("VideoEngine-Java", "force intra frame");
                                    ret = stream.engine.forceIntraFrame();
                                }
                                stream.engine.releaseRef();
                            } else {
                                ret = -2;
                            }
                            OrcTrace.info(TAG, "forceIntraFrame -> " + ret);
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onPlayback(byte[] data, int nSamples, int nBytesPerSample) {
        // Encoded audio from the voice engine goes out through the static sendAudio; netCallback
        // is only checked for being non-null.
        if (netCallback != null) {
            NetEngine.sendAudio(data, nSamples, nBytesPerSample);
        }
    }

    /**
     * Hands a received frame to that user's receiver and counts it in receivedFrames, which
     * dispose logs. Frames for users with no receiver, or frames arriving while video is stopped,
     * are dropped.
     */
    @Override
    public final void onVideoRecv(byte[] data, long user, int type) {
        if (videoRunning) {
            VideoEngineManager engine = videoEngine;
            VideoEngineManager.StreamCallback receiver = engine.receivers.get(user);
            if (receiver != null) {
                receiver.onData(type, data);
                engine.receivedFrames++;
            }
        }
    }

    /**
     * Passes a received packet to the voice engine only while voice runs, with offset 0 and the
     * sequence number widened to long.
     */
    @Override
    public final void onAudioRecv(byte[] data, long user, int seqNum, int source) {
        if (voiceRunning) {
            if (voiceEngine.engine.acquireRef(false)) {
                voiceEngine.engine.receivePacket(user, data, 0, source, (long) seqNum);
            }
            voiceEngine.engine.releaseRef();
        }
    }

    /**
     * Lowers by one step the stream matching the current audio mode: voice call volume in call or
     * communication mode, ring volume in ringtone mode, otherwise the system's current stream with
     * the volume UI shown.
     */
    @Override
    public final void adjustVolumeLower() {
        RtcAudioSession am = audioManager;
        int mode = am.getAudioMode();
        if (mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION) {
            am.setVoiceCallVolume(am.getVoiceCallVolume() - 1);
        } else if (mode == AudioManager.MODE_RINGTONE) {
            am.setRingVolume(am.getRingVolume() - 1);
        } else {
            AudioManagerWrapper audioManager = AudioManagerWrapper.from(am.context);
            if (audioManager.audioManager != null) {
                audioManager.audioManager.adjustVolume(AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
            }
        }
    }

    /**
     * 此处和rtcengine直接耦合,engine改变系统声音参数
     */
    @Override
    public final void adjustVolumeRaise() {
        // Same mode dispatch as adjustVolumeLower, stepping up by one instead.
        RtcAudioSession am = audioManager;
        int mode = am.getAudioMode();
        if (mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION) {
            am.setVoiceCallVolume(am.getVoiceCallVolume() + 1);
        } else if (mode == AudioManager.MODE_RINGTONE) {
            am.setRingVolume(am.getRingVolume() + 1);
        } else {
            AudioManagerWrapper audioManager = AudioManagerWrapper.from(am.context);
            if (audioManager.audioManager != null) {
                audioManager.audioManager.adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            }
        }
    }

    @Override
    public final void onPeerDisconnected() {
        OrcTrace.info(TAG, "onPeerDisconnected");
    }

    /**
     * While running, stores the reported state in videoEngine.sendRetries and passes it to the
     * host as network quality.
     */
    @Override
    public final void onNetStateChange(int state) {
        OrcTrace.info(TAG, "onNetChange->" + state);
        if (status.get() != 3) {
            OrcTrace.info(TAG, "status not running");
            return;
        }

        if (videoEngine != null) {
            videoEngine.sendRetries = state;
        }
        if (observer != null) {
            observer.onNetworkQuality(state);
        }
    }

    @Override
    public final void onCapture(byte[] bytes, int width, int height) {
        // Captured frames are forwarded with their size through the static sendVideo once
        // netCallback exists.
        if (netCallback != null) {
            NetEngine.sendVideo(bytes, width, height);
        }
    }

    /**
     * Applies a new audio send bitrate while voice runs. Unlike the video counterpart, a status
     * other than running is only traced and the rate is still applied; the return value is always
     * 0.
     */
    @Override
    public final int onAudioSendRateChange(int maxBitrate) {
        int ret = 0;
        OrcTrace.info(TAG, "Voice bitrate->" + maxBitrate);
        if (status.get() != 3) {
            OrcTrace.info(TAG, "status not running");
        }
        if (voiceEngine != null) {
            if (voiceRunning) {
                if (voiceEngine.engine.acquireRef(false)) {
                    voiceEngine.engine.setSendCodecRate((long) maxBitrate);
                }
                voiceEngine.engine.releaseRef();
            }
        }
        return ret;
    }

    /**
     * Sends the JSON notification with c set to 1 to the peer, the same command that
     * onAppNotifyRecv answers by forcing a key frame.
     */
    @Override
    public final void onClose() {
        try {
            JSONObject json = new JSONObject();
            json.put("c", 1);
            String src = json.toString();
            if (netCallback != null) {
                NetEngine.sendNotify(src);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * When the peer's network type changes, this combines it with the local type and pushes new
     * thresholds, following the same sequence as onConnected.
     */
    @Override
    public final void onOtherNetChange(int newNetType) {
        OrcTrace.info(TAG, "onPeerNetChange->" + newNetType);
        if (status.get() != 3) {
            OrcTrace.info(TAG, "status not running");
            return;
        }
        newNetType = mapNetType(newNetType);
        mediaConfig.applyNetworkState(newNetType, audioCodecIndex, videoResolutionIndex);
        NetEngine.setRateThresholds(
                mediaConfig.audioBitrate.currentBitrate,
                mediaConfig.audioBitrate.currentMinBitrate,
                mediaConfig.netThreshold.activeMaxRtt,
                mediaConfig.netThreshold.activeMinRtt,
                mediaConfig.videoBitrate.currentRange.maxBitrate,
                mediaConfig.videoBitrate.currentRange.minBitrate,
                mediaConfig.videoBitrate.currentRange.startBitrate);
    }


    /**
     * Marks network disposal as requested first. If logged in and logout has not finished,
     * NetEngine.dispose is not called here and only the disposeRequested flag stays set. It then
     * stops the voice sender, every video receiver and the send stream, logs the frame counters
     * and releases the trace.
     */
    @Override
    public final void dispose() {
        OrcTrace.info("NetEngine_Java", "uninit start");

        NetEngine.disposeRequested.set(true);
        if (NetEngine.loggedIn.get()) {
            if (NetEngine.logoutFinished.get()) {
                NetEngine.dispose();
            } else {
                OrcTrace.info("NetEngine_Java", "uninit -> logout not finish");
            }
        } else {
            NetEngine.dispose();
        }
        checkResult(true, "net destroy error");

        VoiceEngine voice = voiceEngine;
        if (voice.sender != null) {
            voice.sender.stop();
        }
        voice.engine.releaseRef();
        OrcTrace.info("VoiceEngine-Java", "dispose");

        VideoEngineManager video = videoEngine;
        if (video.receivers != null) {
            for (Map.Entry<Long, VideoEngineManager.StreamCallback> ent : video.receivers.entrySet()) {
                ent.getValue().stop();
            }
            video.receivers.clear();
        }
        if (video.sendStream != null) {
            video.sendStream.stop();
            video.sendStream = null;
        }
        OrcTrace.info("VideoEngine-Java", "frame send: " + video.sentFrames + " frame receive:" + video.receivedFrames + " frame rende:" + video.renderedFrames);
        OrcTrace.info("VideoEngine-Java", "dispose");

        OrcTrace.info(TAG, "dispose");
        OrcTrace.release();
    }

    @Override
    public final boolean isVoiceRunning() {
        return voiceRunning;
    }

    @Override
    public final boolean isVideoRunning() {
        return videoRunning;
    }

    /**
     * Returns -1 when not running. Otherwise, while video runs, it stores the rate in sendWidth
     * and passes it to the send stream with 15 as the second argument.
     */
    @Override
    public final int onVideoSendRateChange(int maxBitrate) {
        int ret = 0;
        OrcTrace.info(TAG, "Video bitrate->" + maxBitrate);
        if (status.get() != 3) {
            OrcTrace.info(TAG, "status not running");
            ret = -1;
        } else if (videoRunning) {
            videoEngine.sendWidth = maxBitrate;
            if (videoEngine.sendStream != null) {
                VideoEngineManager.SendStream stream = videoEngine.sendStream;
                if (stream.engine.acquireRef(false)) {
                    stream.engine.setSendRate(maxBitrate, 15);
                }
                stream.engine.releaseRef();
            }
        }
        return ret;
    }

    /**
     * The parameter shadows the status field, which is why the state check uses this.status.
     */
    @Override
    public final void onProtocolIncompatible(int status) {
        OrcTrace.info(TAG, "onProtocolIncompatible->" + status);
        if (this.status.get() != 3) {
            OrcTrace.info(TAG, "status not running");
            return;
        }
        if (observer != null) {
            observer.onProtocolIncompatible(status);
        }
    }

    /**
     * Packet size changes from the network side apply only in fixed packet size mode 1; a negative
     * ms is passed as true to adjustPacketSize2. Returns -1 whenever the change is not applied.
     */
    @Override
    public final int onSendFrequencyChange(int ms) {
        int ret = -1;
        OrcTrace.info(TAG, "Voice packet size->" + ms);
        if (status.get() != 3) {
            OrcTrace.info(TAG, "status not running");
        } else {
            if (voiceRunning) {
                if (packetSizeMode != -1 && packetSizeMode != 0) {
                    ret = voiceEngine.adjustPacketSize2(ms < 0);
                }
            }
        }
        return ret;
    }

    @Override
    public final boolean frontCameraIsSet() {
        return frontCamera;
    }

    @Override
    public final int getAudioMode() {
        return audioManager.getAudioMode();
    }

    /**
     * Statistics are returned only while idle, which after leaveChannel means the last call's
     * results; while joining, running or leaving it returns null.
     */
    @Override
    public final StatisticInfo getStatistic() {
        return status.get() == 1 ? statistic : null;
    }

    /**
     * Returns null for an unknown uid and for users stored with a null view in audio mode.
     */
    @Override
    public final SurfaceView getSurfaceRender(String uid) {
        return renderMap.get(uid);
    }


    @Override
    public final boolean hasMultipleCameras() {
        return videoEngine.deviceList.cameras.size() > 1;
    }

    @Override
    public final boolean isReceivingVideo() {
        return !videoEngine.receivers.isEmpty();
    }

    @Override
    public final boolean isSendingVideo() {
        return sendingVideo;
    }

    @Override
    public final boolean isVideoSendEnable() {
        return videoSendEnabled;
    }

    /**
     * Moves from idle to joining with compareAndSet, resets the statistics and sends the login.
     * Status becomes running if the login was sent and idle again if not. It returns false without
     * changing anything when config is null or the engine is not idle. A true result only means
     * the login was sent; onLogin later reports the outcome to the host.
     */
    @Override
    public final synchronized boolean joinChannel() {
        OrcTrace.info(TAG, "joinChannel");

        if (config == null) {
            OrcTrace.error(TAG, "joinChannel error->config is null");
        } else {
            boolean success;
            if (status.compareAndSet(1, 2)) {
                statistic = new StatisticInfo();
                success = joinNet(0);
                if (success) {
                    status.set(3);
                } else {
                    status.set(1);
                }
                OrcTrace.info(TAG, "joinChannel->" + (success ? "OK" : "Failed"));
                return success;
            } else {
                OrcTrace.error(TAG, "joinChannel error, status not stop");
            }
        }
        return false;
    }

    /**
     * Acts only while running; status is 4 during the work and 1 at the end. It stops audio
     * routing, playout and channels, the sender and native sending, then video, and only after
     * that gathers send statistics and logs out, so that the logout carries the receive statistics
     * collected by stopVoicePlayout.
     */
    @Override
    public final synchronized void leaveChannel() {
        OrcTrace.info(TAG, "leaveChannel");
        if (status.compareAndSet(3, 4)) {
            audioManager.stop();
            checkResult(voiceRunning, "VoE not started");
            checkResult(stopVoicePlayout(), "VoE stop playout failed");
            VoiceEngine voice = voiceEngine;
            if (voice.sender != null && voice.sender.isRunning()) {
                voice.sender.stop();
                voice.sender = null;
            }
            // voeSend is true when the engine reference could not be taken or when stopSend
            // returned 0.
            boolean voeSend = !(voice.engine.acquireRef(false) && voice.engine.stopSend() != 0);
            voice.engine.releaseRef();
            checkResult(voeSend, "VoE stop send failed");
            voiceRunning = false;
            callEstablished = false;

            stopVideo();
            // Send statistics are two values, stored below as record and receive.
            int[] stat = null;
            if (voiceEngine.engine.acquireRef(false)) {
                int[] sendStat = new int[2];
                if (voiceEngine.engine.getSendChannelStatistics(sendStat)) {
                    stat = sendStat;
                }
            }
            voiceEngine.engine.releaseRef();
            int gap = 0;
            int out = 0;
            int freeze = 0;

            // Only the first receive entry in the map's iteration order is reported to logout.
            // With several remote users, the other entries stay in the map but are not sent.
            if (statistic.voEStatRXMap.size() > 0) {
                StatisticInfo.VoEStatRX rx = (StatisticInfo.VoEStatRX) statistic.voEStatRXMap.values().iterator().next();
                gap = rx.gap;
                out = rx.out;
                freeze = rx.freeze;
            }
            // logout returns RX and TX traffic in that order, or null, in which case both are
            // recorded as 0.
            long[] traffic = NetEngine.logout(freeze, gap, out);
            if (traffic != null) {
                statistic.trafficStat.RX = traffic[0];
                statistic.trafficStat.TX = traffic[1];
            } else {
                statistic.trafficStat.RX = 0;
                statistic.trafficStat.TX = 0;
            }
            if (stat != null) {
                statistic.voEStatTX.record = stat[0];
                statistic.voEStatTX.receive = stat[1];
            } else {
                statistic.voEStatTX.record = 0;
                statistic.voEStatTX.receive = 0;
            }
            status.set(1);
            OrcTrace.info(TAG, "leaveChannel->OK");
            OrcTrace.info(TAG, statistic.toString());
        } else {
            OrcTrace.error(TAG, "leaveChannel error, status not running");
        }
    }

    /**
     * Queries the engine while voice runs; otherwise returns the cached flag that onConnected will
     * apply.
     */
    @Override
    public final boolean muteEnabled() {
        boolean muted = false;
        if (voiceRunning) {
            if (voiceEngine.engine.acquireRef(false)) {
                muted = voiceEngine.engine.isMute();
            }
            voiceEngine.engine.releaseRef();
        } else {
            muted = mute;
        }
        return muted;
    }

    /**
     * While running, asks the network engine to log in again, refreshes bitrate settings from the
     * last server net type, and reports the local net type translated back to server codes: 10 to
     * 2, 2 to 1, 3 to 12, anything else to 11. Example: a local type of 1 is sent as 11.
     */
    @Override
    public final void rejoinChannel() {
        if (status.get() == 3) {
            NetEngine.relogin();
            int newNetType = mapNetType(networkType);
            mediaConfig.applyNetworkState(newNetType, audioCodecIndex, videoResolutionIndex);
            int localNetType = NetworkUtils.getNetworkType(context);
            int netType = 11;
            switch (localNetType) {

                case 10:
                    netType = 2;
                    break;
                case 2:
                    netType = 1;
                    break;
                case 3:
                    netType = 12;
                    break;
            }
            NetEngine.setNetType(netType);
            NetEngine.setRateThresholds(
                    mediaConfig.audioBitrate.currentBitrate,
                    mediaConfig.audioBitrate.currentMinBitrate,
                    mediaConfig.netThreshold.activeMaxRtt,
                    mediaConfig.netThreshold.activeMinRtt,
                    mediaConfig.videoBitrate.currentRange.maxBitrate,
                    mediaConfig.videoBitrate.currentRange.minBitrate,
                    mediaConfig.videoBitrate.currentRange.startBitrate);
        }
    }

    @Override
    public final void setAudioMode(int mode) {
        AudioManagerWrapper.from(audioManager.context).setMode(mode);
    }

    @Override
    public final void setCapturePreview(SurfaceView view) {
        capturePreview = view;
    }

    /**
     * Takes effect the next time startVideoSend computes the capture orientation.
     */
    @Override
    public final void setDeviceOrientation(int degrees) {
        deviceOrientation = degrees;
    }

    /**
     * Applies optional overrides; each section is used only when present. Dump and local echo
     * switches, and the jitter type, go straight to the voice engine. Codec and resolution replace
     * the current values only when non-zero and take effect at the next joinNet. The packet size
     * takes effect at the next onConnected, and its sign picks the mode: 0 gives 0, positive gives
     * 1, negative gives -1.
     */
    @Override
    public final void setExperimentalConfig(ExperimentalConfig config) {

        // The parameter shadows the config field, so config here refers to the experimental
        // settings, not the RtcConfig.
        if (config.jitter != null) {
            voiceEngine.setJitterType2(config.jitter.jitter);
        }

        if (config.apm != null) {
            if (voiceEngine.engine.acquireRef(false)) {
                voiceEngine.engine.enableApmDump();
            }
            voiceEngine.engine.releaseRef();
        }

        if (config.echo != null) {
            if (voiceEngine.engine.acquireRef(false)) {
                voiceEngine.engine.enableLocalReceive();
            }
            voiceEngine.engine.releaseRef();
        }

        if (config.record != null) {
            if (voiceEngine.engine.acquireRef(false)) {
                voiceEngine.engine.enableRecordDump();
            }
            voiceEngine.engine.releaseRef();
        }

        if (config.render != null) {
            if (voiceEngine.engine.acquireRef(false)) {
                voiceEngine.engine.enableRenderDump();
            }
            voiceEngine.engine.releaseRef();
        }

        if (config.voeCodec != null) {
            this.voeCodec = config.voeCodec.codec == 0 ? this.voeCodec : config.voeCodec.codec;
        }

        if (config.resolution != null) {
            this.videoResolution = config.resolution.resolution == 0 ? this.videoResolution : config.resolution.resolution;
        }

        if (config.packetSize != null) {
            this.packetSize = config.packetSize.size;
            if (packetSize == 0) {
                packetSizeMode = 0;
            }
            if (packetSize > 0) {
                packetSizeMode = 1;
            }
            if (packetSize < 0) {
                packetSizeMode = -1;
            }
        }
    }


    /**
     * Overrides config fields from a local key-value file. Empty or absent keys keep the current
     * value. The turn and stun lists are replaced only when at least one of their two keys is set,
     * and then hold one or two entries. Number parse failures are printed and skipped, and zero
     * codec or resolution values are ignored, as in setExperimentalConfig.
     */
    @Override
    public final void setLocalExtraConfigPath(String path) {
        if (config != null) {
            LocalConfig localConfig = new LocalConfig(path);
            OrcTrace.info(TAG, localConfig.toString());

            String p = localConfig.entries.get("net.proxy");
            if (!TextUtils.isEmpty(p)) {
                // A single proxy entry replaces the whole proxy list.
                config.proxy = new ArrayList<String>();
                config.proxy.add(p);
            }

            String t1 = localConfig.entries.get("net.turn1");
            String t2 = localConfig.entries.get("net.turn2");
            if (!TextUtils.isEmpty(t1) || !TextUtils.isEmpty(t2)) {
                config.turn = new ArrayList<String>();
                if (!TextUtils.isEmpty(t1)) {
                    config.turn.add(t1);
                }

                if (!TextUtils.isEmpty(t2)) {
                    config.turn.add(t2);
                }
            }

            String s1 = localConfig.entries.get("net.stun1");
            String s2 = localConfig.entries.get("net.stun2");
            if (!TextUtils.isEmpty(s1) || !TextUtils.isEmpty(s2)) {
                config.stun = new ArrayList<String>();
                if (!TextUtils.isEmpty(s1)) {
                    config.stun.add(s1);
                }

                if (!TextUtils.isEmpty(s2)) {
                    config.stun.add(s2);
                }
            }

            final String k1 = "net.p2p";
            String p1 = localConfig.entries.get(k1);
            if (!TextUtils.isEmpty(p1)) {
                // Boolean.parseBoolean treats anything except a case-insensitive true as false, so
                // any other non-empty value disables P2P.
                boolean p3 = Boolean.parseBoolean(p1);
                if (config.net_optional_param == null) {
                    config.net_optional_param = new RtcConfig.NetOptionalParam();
                }

                if (config.net_optional_param.p2p == null) {
                    config.net_optional_param.p2p = new RtcConfig.NetOptionalParam.P2PStatus();
                }

                config.net_optional_param.p2p.enable = p3;
            }

            final String k2 = "voe.jitter";
            String j = localConfig.entries.get(k2);
            int jt = 0;
            if (!TextUtils.isEmpty(j)) {
                try {
                    jt = Integer.parseInt(j);
                    // The jitter type is pushed to the voice engine at once, not stored.
                    voiceEngine.setJitterType2(jt);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }

            final String k3 = "voe.codec";
            String c = localConfig.entries.get(k3);
            int ci = 0;
            if (!TextUtils.isEmpty(c)) {
                try {
                    ci = Integer.parseInt(c);
                    this.voeCodec = ci == 0 ? this.voeCodec : ci;
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }

            final String k4 = "voe.packet_size";
            String s = localConfig.entries.get(k4);
            if (!TextUtils.isEmpty(s)) {
                try {
                    this.packetSize = Integer.parseInt(s);
                    if (packetSize == 0) {
                        packetSizeMode = 0;
                    }

                    if (packetSize > 0) {
                        packetSizeMode = 1;
                    }

                    if (packetSize < 0) {
                        packetSizeMode = -1;
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }

            final String k5 = "vie.resolution";
            String r = localConfig.entries.get(k5);
            if (!TextUtils.isEmpty(r)) {
                try {
                    int ri = Integer.parseInt(r);
                    this.videoResolution = ri == 0 ? this.videoResolution : ri;

                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }

        } else {
            //config未设置时暂存，setRtcConfig时再处理
            pendingConfigPath = path;
        }
    }

    /**
     * The flag is cached either way, and it reaches the engine now only while voice runs;
     * otherwise onConnected applies it.
     */
    @Override
    public final void setMute(boolean mute) {
        if (voiceRunning) {
            voiceEngine.setMute2(mute);
        }
        this.mute = mute;
    }

    @Override
    public final void setObserver(IRtcEventHandler observer) {
        this.observer = observer;
    }

    /**
     * Validates the config and throws IllegalArgumentException at the first bad field: rtc_type
     * must be 1 or 2, user_id non-empty, turn and stun non-empty, channel non-zero, user_type one
     * of 0, 1, 2, 101 or 201, encrypt_token present, and encrypt_type 0, 1 or 2. A rejected config
     * leaves the previous one in place, since assignment happens only after every check.
     */
    @Override
    public final void setRtcConfig(RtcConfig config) {
        if ((config.rtc_type != 2
                && config.rtc_type != 1)) {
            throw new IllegalArgumentException("RtcConfig invalid [rtc_type]");
        }

        if (TextUtils.isEmpty(config.user_id)) {
            throw new IllegalArgumentException("RtcConfig invalid [id]");
        }
        if (config.turn == null || config.turn.size() == 0) {
            throw new IllegalArgumentException("RtcConfig invalid [turn]");
        }

        if (config.stun == null || config.stun.size() == 0) {
            throw new IllegalArgumentException("RtcConfig invalid [stun]");
        }

        if (config.channel == 0) {
            throw new IllegalArgumentException("RtcConfig invalid [channel]");
        }

        if (config.user_type != 201
                && config.user_type != 101
                && config.user_type != 1
                && config.user_type != 0
                && config.user_type != 2) {
            throw new IllegalArgumentException("RtcConfig invalid [user_type]");
        }


        if (config.encrypt_token == null) {
            throw new IllegalArgumentException("RtcConfig invalid [encrypt_token]");
        }
        if (config.encrypt_type != 1
                && config.encrypt_type != 2
                && config.encrypt_type != 0) {
            throw new IllegalArgumentException("RtcConfig invalid [encrypt_type]");
        }
        OrcTrace.info("Config", "type:" + config.rtc_type +
                ", user_id:" + config.user_id + ", user_type:" + (int) config.user_type + ", remote_user_type:" + (int) config.peer_user_type
        );
        OrcTrace.info("Config",
                "channel:" + config.channel);

        // the token itself is a secret, only its length is logged
        OrcTrace.info("Config", "encrypt_type:" + config.encrypt_type + ", token length:" + config.encrypt_token.length);

        // The optional bitrate parameters are logged per network class, with [null] for each
        // absent entry.
        StringBuilder audio_optional = new StringBuilder("audio_optional = {");
        if (config.audio_optional_param == null) {
            audio_optional.append("null");
        } else {
            audio_optional.append("2g:");
            if (config.audio_optional_param.bitrate_2g == null) {
                audio_optional.append("[null]");
            } else {
                audio_optional.append("[v:").append(config.audio_optional_param.bitrate_2g.value);
                audio_optional.append(", op:").append(config.audio_optional_param.bitrate_2g.operation);
                audio_optional.append("]");
            }

            audio_optional.append(", 3g:");
            if (config.audio_optional_param.bitrate_3g == null) {
                audio_optional.append("[null]");
            } else {
                audio_optional.append("[v:").append(config.audio_optional_param.bitrate_3g.value);
                audio_optional.append(", op:").append(config.audio_optional_param.bitrate_3g.operation);
                audio_optional.append("]");
            }

            audio_optional.append(", 4g:");
            if (config.audio_optional_param.bitrate_4g == null) {
                audio_optional.append("[null]");
            } else {
                audio_optional.append("[v:").append(config.audio_optional_param.bitrate_4g.value);
                audio_optional.append(", op:").append(config.audio_optional_param.bitrate_4g.operation);
                audio_optional.append("]");
            }

            audio_optional.append(", wifi:");
            if (config.audio_optional_param.bitrate_wifi == null) {
                audio_optional.append("[null]");
            } else {
                audio_optional.append("[v:").append(config.audio_optional_param.bitrate_wifi.value);
                audio_optional.append(", op:").append(config.audio_optional_param.bitrate_wifi.operation);
                audio_optional.append("]");
            }

            audio_optional.append(", weight:");
            if (config.audio_optional_param.weight == null) {
                audio_optional.append("[null]");
            } else {
                audio_optional.append("[up:").append(config.audio_optional_param.weight.up);
                audio_optional.append(", down:").append(config.audio_optional_param.weight.down);
                audio_optional.append("]");
            }
        }

        audio_optional.append("}");
        OrcTrace.info("Config", audio_optional.toString());

        StringBuilder video_optional = new StringBuilder("video_optional = {");
        if (config.video_optional_param == null) {
            video_optional.append("null");
        } else {
            video_optional.append("2g:");
            if (config.video_optional_param.bitrate_2g == null) {
                video_optional.append("[null]");
            } else {
                video_optional.append("[v:").append(config.video_optional_param.bitrate_2g.value);
                video_optional.append(", op:").append(config.video_optional_param.bitrate_2g.operation);
                video_optional.append("]");
            }

            video_optional.append(", 3g:");
            if (config.video_optional_param.bitrate_3g == null) {
                video_optional.append("[null]");
            } else {
                video_optional.append("[v:").append(config.video_optional_param.bitrate_3g.value);
                video_optional.append(", op:").append(config.video_optional_param.bitrate_3g.operation);
                video_optional.append("]");
            }

            video_optional.append(", 4g:");
            if (config.video_optional_param.bitrate_4g == null) {
                video_optional.append("[null]");
            } else {
                video_optional.append("[v:").append(config.video_optional_param.bitrate_4g.value);
                video_optional.append(", op:").append(config.video_optional_param.bitrate_4g.operation);
                video_optional.append("]");
            }

            video_optional.append(", wifi:");
            if (config.video_optional_param.bitrate_wifi == null) {
                video_optional.append("[null]");
            } else {
                video_optional.append("[v:").append(config.video_optional_param.bitrate_wifi.value);
                video_optional.append(", op:").append(config.video_optional_param.bitrate_wifi.operation);
                video_optional.append("]");
            }
        }
        video_optional.append("}");
        OrcTrace.info("Config", video_optional.toString());

        // A new BitrateController is built from the optional parameters on every call, replacing
        // any earlier bitrate state.
        this.config = config;
        mediaConfig = new BitrateController(config.net_optional_param, config.audio_optional_param, config.video_optional_param);
        RtcAudioSession session = audioManager;
        RtcConfig.DeviceOptionalParam deviceParam = config.device_optional_param;
        // The session keeps the first device parameters it receives; later configs do not replace
        // them.
        if (session.deviceParam == null) {
            session.deviceParam = deviceParam;
        }
        audioManager.mode = config.rtc_type;

        // Video mode is switched on for rtc_type 2, while rtc_type 1 leaves videoMode as it was.
        // The local user's renderMap entry gets a view in video mode and null otherwise.
        SurfaceView render = null;
        if (config.rtc_type == 2) {
            videoMode = true;
            render = com.netease.rtc.video.util.SurfaceViewFactory.create(context);
        }
        //创建map中的本地description对象
        renderMap.put(config.user_id, render);

        // The deferred local config is applied only here, after this.config is set, because
        // setLocalExtraConfigPath would otherwise store the path again.
        if (!TextUtils.isEmpty(pendingConfigPath)) {
            setLocalExtraConfigPath(pendingConfigPath);
            pendingConfigPath = null;
        }
    }

    @Override
    public final void setScreenLocker(ScreenLocker locker) {
        audioManager.audioRouter.screenLocker = locker;
    }

    @Override
    public final void setSpeaker(boolean on) {
        // The speaker choice is remembered for onConnected and is also applied to the session now.
        speakerOn = on;
        RtcAudioSession es = audioManager;
        // pendingSpeakerOn is updated only once the session has started; switchToAudioMode reads
        // it to restore the speaker state.
        if (es.started) {
            es.pendingSpeakerOn = on;
        }
        es.applySpeakerphone(on);
    }

    /**
     * While video is not running this returns true and does nothing, and the choice is not
     * recorded for later.
     */
    @Override
    public final boolean setVideoReceive(long user, boolean enable) {
        boolean success = true;
        if (videoRunning) {
            success = enable ? startVideoReceive(user) : stopVideoReceive(user);
        }
        return success;
    }

    /**
     * The choice is recorded even while video is not running, so a later startVideo follows it.
     */
    @Override
    public final boolean setVideoSend(boolean enable) {
        videoSendEnabled = enable;
        boolean r = true;
        if (videoRunning) {
            r = videoSendEnabled ? startVideoSend() : stopVideoSend();
        }
        return r;
    }

    @Override
    public final boolean speakerEnabled() {
        return audioManager.isSpeakerphoneOn();
    }

    /**
     * Toggles the camera facing only when there is more than one camera. The send stream is
     * rebuilt at once only while voice runs and sending is enabled; otherwise the next
     * startVideoSend uses the new facing through getCameraId.
     */
    @Override
    public final void switchCamera() {
        if (hasMultipleCameras()) {
            frontCamera = !frontCamera;
            if (voiceRunning) {
                if (videoSendEnabled) {
                    stopVideoSend();
                    startVideoSend();
                }
            }
        }
    }

    /**
     * Swaps the SurfaceViews of two participants while voice runs and both are in renderMap. Both
     * views are first detached from the engine, then the map entries are exchanged, then each view
     * is reattached to its new owner. The local user is addressed through setSendView and remote
     * users through setReceiveView with their parsed id. Nothing happens if either uid is absent.
     */
    @Override
    public final void switchRender(String oldUid, String newUid) {
        //view handler
        if (voiceRunning) {
            if (renderMap.containsKey(oldUid) && renderMap.containsKey(newUid)) {
                if (oldUid.equals(config.user_id)) {
                    videoEngine.setSendView(null);
                    videoEngine.setReceiveView(Long.parseLong(newUid), null);
                    SurfaceView v = renderMap.get(oldUid);
                    renderMap.put(oldUid, renderMap.get(newUid));
                    renderMap.put(newUid, v);
                    videoEngine.setSendView(renderMap.get(oldUid));
                    videoEngine.setReceiveView(Long.parseLong(newUid), renderMap.get(newUid));
                } else if (newUid.equals(config.user_id)) {
                    videoEngine.setSendView(null);
                    videoEngine.setReceiveView(Long.parseLong(oldUid), null);
                    SurfaceView v = renderMap.get(oldUid);
                    renderMap.put(oldUid, renderMap.get(newUid));
                    renderMap.put(newUid, v);
                    videoEngine.setSendView(renderMap.get(newUid));
                    videoEngine.setReceiveView(Long.parseLong(oldUid), renderMap.get(oldUid));
                } else {
                    videoEngine.setReceiveView(Long.parseLong(oldUid), null);
                    videoEngine.setReceiveView(Long.parseLong(newUid), null);
                    SurfaceView v = renderMap.get(oldUid);
                    renderMap.put(oldUid, renderMap.get(newUid));
                    renderMap.put(newUid, v);
                    videoEngine.setReceiveView(Long.parseLong(oldUid), renderMap.get(oldUid));
                    videoEngine.setReceiveView(Long.parseLong(newUid), renderMap.get(newUid));
                }
            }
        }
    }

    /**
     * Switches config, session and network to audio only. The speaker is off when a headset is
     * plugged; otherwise it follows pendingSpeakerOn and defaults to off when none was recorded.
     * Video is stopped before the network mode changes.
     */
    @Override
    public final boolean switchToAudioMode() {
        config.rtc_type = 1;
        audioManager.mode = config.rtc_type;
        RtcAudioSession am = audioManager;
        am.applySpeakerphone(am.headsetPlugged ? false : (am.pendingSpeakerOn == null ? false : am.pendingSpeakerOn.booleanValue()));
        stopVideo();
        NetEngine.setMode(config.rtc_type);
        videoMode = false;
        return true;
    }

    /**
     * The speaker stays off only when a headset is plugged and the speaker is already off;
     * otherwise it is turned on. videoMode is set before startVideo because startVideoSend sends
     * nothing without it.
     */
    @Override
    public final boolean switchToVideoMode() {
        config.rtc_type = 2;
        audioManager.mode = config.rtc_type;
        RtcAudioSession am = audioManager;
        if (am.headsetPlugged && !am.isSpeakerphoneOn()) {
            am.applySpeakerphone(false);
        } else {
            am.applySpeakerphone(true);
        }
        videoMode = true;
        startVideo();
        NetEngine.setMode(config.rtc_type);
        return true;
    }

    /**
     * Fixed engine version; joinNet and onConnected compare it with 1011.
     */
    @Override
    public final int versionCode() {
        return 1012;
    }

    /**
     * Loads the native libraries before any native call, sets up tracing, and builds the audio
     * session and the network, voice and video wrappers. It then initializes the network library
     * and the voice engine, throwing RuntimeException if either fails, and finally derives the
     * default codec and video settings from the hardware level.
     */
    public RtcEngineImpl(Context context, String logPath) {
        loadLibraries();
        this.context = context.getApplicationContext();
        // The no-argument Handler binds to the calling thread's Looper, so the engine has to be
        // created on a thread that has one.
        handler = new Handler();
        this.logPath = logPath;

        OrcTrace.acquire();
        OrcTrace.setTraceFilter(OrcTrace.LogLevel.kTraceInfo.code);
        if (!TextUtils.isEmpty(this.logPath)) {
            File logDir = new File(this.logPath);
            if (!logDir.exists()) {
                logDir.mkdirs();
            }
            File logFile = new File(this.logPath, "avchat_a.log");
            // When a log path is given, its directories are created as needed and the trace is
            // written to avchat_a.log inside it.
            OrcTrace.setTraceFile(logFile.getAbsolutePath(), false);
        }

        OrcTrace.info(TAG, "Version:" + versionCode() + " NATIVE_GIT:e0ee04d ENGINE_GIT:c36d36d");
        logDeviceInfo();
        audioManager = new RtcAudioSession(this.context, this);
        netCallback = new NetEngine(this);
        voiceEngine = new VoiceEngine(this.context, this);
        voiceInitialized = true;
        voiceRunning = false;

        videoEngine = new VideoEngineManager(this.context, this);
        capturePreview = null;
        videoMode = false;
        outputResolution = null;
        videoSendEnabled = true;
        videoRunning = false;
        sendingVideo = false;
        callEstablished = false;
        renderMap = new HashMap<String, SurfaceView>();
        frontCamera = videoEngine.deviceList.hasFrontCamera();

        OrcTrace.acquire();
        OrcTrace.info("NetEngine_Java", "init start");
        // Netlib.init returns a positive value on success. The login and dispose flags are static,
        // so resetting them here clears values left by an earlier instance.
        int netInit = Netlib.init(netCallback, new rtc_parameter(), new auth_result());
        boolean netReady;
        if (netInit > 0) {
            NetEngine.disposeRequested.set(false);
            NetEngine.logoutFinished.set(false);
            NetEngine.loggedIn.set(false);
            netReady = true;
        } else {
            netReady = false;
        }
        OrcTrace.info("NetEngine_Java", "init -> " + (netReady ? "ok(" + (netInit == 1 ? "NIM" : "YIXIN") + ")" : "error"));
        if (!checkResult(netReady, "net engine init error")) {
            throw new RuntimeException("net engine init error");
        }

        boolean voiceCreated = false;
        // The voice engine reference is taken with true here, and init has to return 0 for
        // construction to continue.
        if (voiceEngine.engine.acquireRef(true)) {
            if (voiceEngine.engine.init(false, false, false, false, HardwareLevel.getLevel(), net_config.OS_ANDROID) == 0) {
                voiceCreated = true;
            }
        }
        if (!checkResult(voiceCreated, "voe create error")) {
            throw new RuntimeException("voe create error");
        }

        if (videoEngine != null) {
            checkResult(true, "vie create error");
        }

        // One specific host package name forces the old video codec; onConnected clears that flag
        // again when the negotiated protocol is 10 or higher.
        if ("im.yixin".equals(this.context.getPackageName())) {
            videoEngine.useOldCodec = true;
        }
        // Default audio codec parameter by hardware level: one value for level 4 and above, and
        // separate values for levels 3, 2 and 1. A level of 0 or below leaves voeCodec at 0.
        int hardwareLevel = HardwareLevel.getLevel();

        if (hardwareLevel >= 4) {
            voeCodec = Integer.parseInt("4526");
        } else {
            if (hardwareLevel == 3) {
                voeCodec = Integer.parseInt("524");
            }
            if (hardwareLevel == 2) {
                voeCodec = Integer.parseInt("52");
            }
            if (hardwareLevel == 1) {
                voeCodec = Integer.parseInt("25");
            }
        }

        // Default video resolution: 1 up to level 2, 3 at level 3, 4 at level 4, and 5 from level
        // 5 upward. Experimental or local config can override these defaults before joinNet.
        videoParameter = 5;
        if (hardwareLevel <= 2) {
            videoResolution = 1;
        }
        if (hardwareLevel == 3) {
            videoResolution = 3;
        }
        if (hardwareLevel == 4) {
            videoResolution = 4;
        }
        if (hardwareLevel == 5) {
            videoResolution = 5;
        }
        if (hardwareLevel == 6) {
            videoResolution = 5;
        }
        if (hardwareLevel >= 7) {
            videoResolution = 5;
        }
    }
}
