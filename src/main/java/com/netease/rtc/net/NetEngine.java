/*
 * Bridges the native networking library and the app. Static methods wrap Netlib calls and turn a
 * native return of 0 into true, while the net_callback methods receive native events and forward
 * them to a NetEngineListener. Most events are posted as small Runnable tasks to a Handler on the
 * main looper, so the listener sees them on the main thread. Audio frames, video frames and
 * send-frequency changes go to the listener directly on the calling thread instead. Three static
 * flags record login success, logout completion and a pending dispose request, and they are shared
 * between instances and the tasks.
 */
package com.netease.rtc.net;

import android.os.Handler;
import android.os.Looper;

import com.netease.rtc.trace.OrcTrace;

import java.nio.charset.Charset;
import java.util.concurrent.atomic.AtomicBoolean;

public final class NetEngine implements net_callback {

    /**
     * LogoutFinishTask reads this flag; if it is true when logout completes, dispose runs from
     * there.
     */
    public static AtomicBoolean disposeRequested = new AtomicBoolean(false);
    public static AtomicBoolean logoutFinished = new AtomicBoolean(false);
    /**
     * cb_login sets this to true on a 200 result code; nothing in this class clears it.
     */
    public static AtomicBoolean loggedIn = new AtomicBoolean(false);

    /**
     * Bound to the main looper at construction, so posted tasks run on the main thread whichever
     * thread the native callback arrives on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    NetEngineListener listener;

    public NetEngine(NetEngineListener listener) {
        this.listener = listener;
    }

    /**
     * 设置模式
     */
    public static void setMode(int flag) {
        OrcTrace.info("NetEngine_Java", "set rtc mode " + String.valueOf(flag));
        Netlib.setMode(flag);
    }

    /**
     * 反初始化
     */
    public static boolean dispose() {

        // Native teardown, where success is a return of 0. The trace is released afterwards
        // whatever the result.
        int ret = Netlib.uninit();

        boolean result = (ret == 0);
        OrcTrace.info("NetEngine_Java", "uninit -> " + String.valueOf(result));
        OrcTrace.release();
        return result;
    }

    /**
     * 设置速率
     */
    public static boolean setRateThresholds(int bandWidthThreshold, int acitvemaxRtt,
                                            int acitveMinRtt, int networkGrade, int minBitrate, int maxBitrate, int audioBtirate) {
        // Both native results are ignored, so this method always returns true. audioBtirate goes
        // to setVideoRateThreshold together with the video min and max.
        Netlib.setAudioRateAndRttThreshold(bandWidthThreshold, acitvemaxRtt, acitveMinRtt, networkGrade);
        Netlib.setVideoRateThreshold(audioBtirate, minBitrate, maxBitrate);
        return true;
    }

    /**
     * 登录
     */
    public static boolean login(net_config config) {
        // The config's log lines are written after the native call, so they are recorded whether
        // login succeeded or failed.
        int ret = Netlib.login(config);
        boolean success = (ret == 0);

        for (String str : config.toLog()) {
            OrcTrace.info("NetEngine_Java", str);
        }

        OrcTrace.info("NetEngine_Java", "login -> " + String.valueOf(success));
        return success;
    }

    /**
     * 发送通知
     */
    public static boolean sendNotify(String notify) {
        // The text is encoded as UTF-8 and sent whole with type 0; a null notify throws
        // NullPointerException here.
        byte[] notifyBuffer = notify.getBytes(Charset.forName("UTF-8"));
        return Netlib.sendNotify(notifyBuffer, notifyBuffer.length, 0) == 0;
    }

    /**
     * 发送音频帧
     */
    public static boolean sendAudio(byte[] buffer, int position, int length) {
        return Netlib.sendAudio(buffer, position, length) == 0;
    }

    /**
     * 登出
     */
    public static long[] logout(int type, int close, int timeout) {
        OrcTrace.info("NetEngine_Java", "logout start");
        // Returns the native array as is, without checking it.
        long[] infos = Netlib.logout(type, close, timeout);
        OrcTrace.info("NetEngine_Java", "logout -> OK");
        return infos;
    }

    /**
     * 重新登录
     */
    public static boolean relogin() {
        OrcTrace.info("NetEngine_Java", "relogin start");
        boolean success = (Netlib.relogin() == 0);
        OrcTrace.info("NetEngine_Java", "relogin -> " + String.valueOf(success));
        return success;
    }

    /**
     * 设置网络环境
     */
    public static boolean setNetType(int type) {
        return Netlib.setNetType(type) == 0;
    }

    /**
     * 发送视频帧
     */
    public static boolean sendVideo(byte[] buffer, int position, int length) {
        return Netlib.sendVideo(buffer, position, length) == 0;
    }

    /**
     * Several callbacks, this one among them, accept the event and return 0 without forwarding it.
     */
    @Override
    public final int cb_app_data_recv(byte[] data, long timestamp, int size, int data_type) {
        return 0;
    }

    @Override
    public final int cb_app_notify_recv(byte[] notify, long notify_size) {
        // Only the data reaches the listener: notify_size is stored in the task, but run does not
        // pass it on.
        handler.post(new AppNotifyTask(this, notify, notify_size));
        return 0;
    }

    @Override
    public final int cb_audio_key_change(long level, int key) {
        return 0;
    }

    @Override
    public final int cb_audio_recv(byte[] data, long timestamp, int size, int data_type) {
        // Called directly rather than posted, so the listener runs on the native callback thread.
        // data_type is passed as the listener's fourth argument, which the listener names volume.
        if (null != listener) {
            listener.onAudioRecv(data, timestamp, size, data_type);
        }
        return 0;
    }

    @Override
    public final int cb_audio_sendrate_change(int rate) {
        handler.post(new AudioSendRateTask(this, rate));
        return 0;
    }

    @Override
    public final int cb_connected(rtc_parameter params) {
        handler.post(new ConnectedTask(this, params));
        return 0;
    }

    @Override
    public final int cb_login(auth_result authResult) {
        // 200 is the only code that sets loggedIn, but the result is posted to the listener for
        // every code.
        if (authResult.code == 200) {
            loggedIn.set(true);
        }

        handler.post(new LoginTask(this, authResult));
        return 0;
    }

    @Override
    public final int cb_logout_finish_callback() {
        // Dispose handling happens in the posted task, after logoutFinished is set.
        handler.post(new LogoutFinishTask(this));
        return 0;
    }

    @Override
    public final int cb_mode_change(int mode) {
        return 0;
    }

    @Override
    public final int cb_netstate_change(int netstate) {
        handler.post(new NetStateTask(this, netstate));
        return 0;
    }

    @Override
    public final int cb_other_net_change(int netstate) {
        handler.post(new OtherNetChangeTask(this, netstate));
        return 0;
    }

    @Override
    public final int cb_p2p_state(int state) {
        handler.post(new P2pStateTask(this, state));
        return 0;
    }

    @Override
    public final int cb_peer_disconnected() {
        handler.post(new PeerDisconnectedTask(this));
        return 0;
    }

    @Override
    public final int cb_protocal_incompatible(int errorType) {
        handler.post(new DispatchTask(this, errorType));
        return 0;
    }

    @Override
    public final int cb_send_frequency_change_callback(int rate) {
        // The only callback whose return value comes from the listener. It runs synchronously and
        // returns -1 when no listener is set.
        if (null != listener) {
            return listener.onSendFrequencyChange(rate);
        } else {
            return -1;
        }
    }

    @Override
    public final int cb_server_disconnected() {
        handler.post(new ServerDisconnectedTask(this));
        return 0;
    }

    @Override
    public final int cb_user_join(final long uid) {
        handler.post(new UserJoinTask(this, uid));
        return 0;
    }

    @Override
    public final int cb_user_leave(final long uid, final int leave_type) {
        handler.post(new UserLeaveTask(this, uid, leave_type));
        return 0;
    }

    @Override
    public final int cb_video_key_change(long level, int key) {
        return 0;
    }

    @Override
    public final int cb_video_recv(byte[] data, long timestamp, int size, int record_id, int data_type) {
        // Called directly, like audio; record_id and data_type are not passed to the listener.
        if (null != listener) {
            listener.onVideoRecv(data, timestamp, size);
        }
        return 0;
    }

    @Override
    public final int cb_video_sendrate_change(int rate) {
        handler.post(new VideoSendRateTask(this, rate));
        return 0;
    }

    @Override
    public final int cb_voice_disrecv_callback() {
        return 0;
    }

    /**
     * Callbacks the app implements. NetEngine calls onAudioRecv, onVideoRecv and
     * onSendFrequencyChange on the native callback thread, while events forwarded by posted tasks
     * arrive on the main thread. The posting tasks ignore the int results of onAudioSendRateChange
     * and onVideoSendRateChange.
     */
    public interface NetEngineListener {
        /**
         * 服务器连接断开
         */
        void onServerDisconnected();

        /**
         * P2p状态
         */
        void onP2pState(int status);

        /**
         * 用户进入通知
         */
        void onUserJoin(long uid);

        /**
         * 用户离开通知
         */
        void onUserLeave(long uid, int leaveType);

        /**
         * 登录结果回调
         */
        void onLogin(auth_result authResult);

        /**
         * 连接回调
         */
        void onConnected(rtc_parameter params);

        /***
         * 获取应用层消息
         */
        void onAppNotifyRecv(byte[] data);

        /**
         * 视频数据
         */
        void onVideoRecv(byte[] videoBuffer, long timestamp, int size);

        /**
         * 音频数据
         */
        void onAudioRecv(byte[] audioBuffer, long timestamp, int size, int volume);

        /**
         * 用户断开通知
         */
        void onPeerDisconnected();

        /**
         * 网络状态
         */
        void onNetStateChange(int status);

        /**
         * 音频网络质量
         */
        int onAudioSendRateChange(int status);

        /**
         * 网络切换
         */
        void onOtherNetChange(int type);

        /**
         * 不兼容提示
         */
        void onProtocolIncompatible(int errorType);

        /**
         * 发送网络质量
         */
        int onSendFrequencyChange(int status);

        /**
         * 视频网络质量通知
         */
        int onVideoSendRateChange(int status);
    }
}
