/*
 * Runs one audio or video call at a time on top of AVChatService requests and an IRtcEngine.
 * Public methods check the current ChatInfo, then send server requests whose callbacks update this
 * object's package-visible fields. Timeouts, keep-calling retries, ring timeout and reconnect are
 * single Runnable instances posted on a main-looper Handler. closeSession cancels all of them,
 * unregisters the notification observers, stops connectivity monitoring, resets per-call state and
 * releases the engine. Two maps convert between peer accounts and the numeric ids the engine uses
 * as strings. Application observers sit in lists and are fired through notifyObservers.
 */
package com.netease.nimlib.avchat;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.constant.AVChatTimeOutEvent;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.constant.ControlCommand;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatOnlineAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatRingerConfig;
import com.netease.nimlib.sdk.avchat.model.VideoChatParam;
import com.netease.nimlib.util.BitrateConfigParser;
import com.netease.nimlib.util.cache.CacheDir;
import com.netease.nimlib.util.cache.StorageManager;
import com.netease.rtc.sdk.IRtcEngine;
import com.netease.rtc.sdk.IRtcEventHandler;
import com.netease.rtc.sdk.RtcConfig;
import com.netease.rtc.sdk.toolbox.ConnectivityMonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AVChatManagerImpl extends AVChatManager {
    private final String tag = "AVChatManager";
    private final int ringTimeout = 5000;
    private final int outgoingTimeout = 45000;
    private final int incomingTimeout = 45000;
    private final int keepCallingInterval = 30000;
    /**
     * The call in progress, or null when idle. Most public methods refuse to act while it is null
     * and report code -1 to their callback.
     */
    public ChatInfo chatInfo;
    /**
     * The reverse of uidByAccount. Both maps are filled from chatInfo.accountTimeTags in
     * setChatInfo, and closeSession removes that call's entries again.
     */
    Map<Long, String> accountByUid = new HashMap(3);
    private Map<String, Long> uidByAccount = new HashMap(3);
    VideoChatParam videoChatParam;
    /**
     * ReconnectTask rejoins the channel only while this is false, then sets it back to true.
     * closeSession sets it to false.
     */
    boolean rtcConnected = true;
    /**
     * accepted and incoming together pick the hangUp path: an incoming call that is not yet
     * accepted is rejected, and every other call is hung up.
     */
    public boolean accepted = false;
    public boolean incoming = false;
    public AVChatStateHolder.CallState callState = AVChatStateHolder.CallState.IDLE;
    /**
     * The application-facing observer lists. Events reach them only through notifyObservers, which
     * iterates over a copy.
     */
    public List<Observer<AVChatData>> incomingCallObservers = new ArrayList(1);
    List<AVChatStateObserver> stateObservers = new ArrayList(1);
    List<Observer<AVChatCalleeAckEvent>> calleeAckObservers = new ArrayList(1);
    List<Observer<AVChatOnlineAckEvent>> onlineAckObservers = new ArrayList(1);
    List<Observer<AVChatCommonEvent>> hangUpObservers = new ArrayList(1);
    List<Observer<AVChatControlEvent>> controlObservers = new ArrayList(1);
    List<Observer<AVChatTimeOutEvent>> timeoutObservers = new ArrayList(1);
    private List<Observer<Integer>> autoHangUpObservers = new ArrayList(1);
    private RtcConfig rtcConfig = new RtcConfig();
    /**
     * Set by pauseVideo to what the engine returned for that direction. resumeVideo re-enables
     * only the directions marked here and then clears the flags.
     */
    private boolean videoSendPaused = false;
    private boolean videoReceivePaused = false;
    /**
     * Internal notification observers, subscribed while a call is live. CallResultCallback
     * registers the callee-ack, hang-up and control observers, and closeSession unsubscribes all
     * four.
     */
    Observer<AVChatCalleeAckEvent> calleeAckObserver = new CalleeAckObserver(this);
    public Observer<AVChatOnlineAckEvent> onlineAckObserver = new OnlineAckObserver(this);
    public Observer<AVChatCommonEvent> hangUpObserver = new HangUpObserver(this);
    Observer<AVChatControlEvent> controlObserver = new ControlObserver(this);
    /**
     * Started only after the engine joins a channel, and shut down in closeSession.
     */
    private ConnectivityMonitor connectivityMonitor = new ConnectivityMonitor(NimCore.getContext(), new NetworkCallback(this));
    /**
     * Non-null while an outgoing call request has had no answer. hangUp aborts it instead of
     * sending a hang-up, and CallResultCallback sets it back to null in every outcome.
     */
    AbortableFuture<ChatInfo> callFuture;
    /**
     * Each task is a single shared instance, so handler.removeCallbacks with the same reference
     * cancels any pending post of it.
     */
    Runnable reconnectTask = new ReconnectTask(this);
    Runnable outgoingTimeoutTask = new OutgoingTimeoutTask(this);
    Runnable keepCallingTask = new KeepCallingTask(this);
    public Runnable incomingTimeoutTask = new IncomingTimeoutTask(this);
    Runnable ringTimeoutTask = new NetBrokenTimeoutTask(this);
    private IRtcEventHandler rtcEventHandler = new RtcEventListener(this);
    IRtcEngine rtcEngine;
    /**
     * Bound to the main looper, so every posted task runs on the main thread.
     */
    public Handler handler;
    public RingtonePlayer ringer;

    /**
     * Holder idiom: the shared instance is built from NimCore's context the first time the holder
     * class is touched.
     */
    public static final class SingletonHolder {
        public static final AVChatManagerImpl instance = new AVChatManagerImpl(NimCore.getContext());
    }

    public AVChatManagerImpl(Context context) {
        this.handler = new Handler(context.getMainLooper());
        this.ringer = new RingtonePlayer(context);
    }

    // Helpers used by the callback and task classes of this package
    static void startRingTimeout(AVChatManagerImpl manager) {
        // Posts the ring timeout 30 s ahead. Because the Runnable is the shared field,
        // closeSession can cancel it.
        manager.handler.postDelayed(manager.ringTimeoutTask, 30000L);
    }

    /**
     * Always returns true after setting the flag.
     */
    static boolean markAccepted(AVChatManagerImpl manager) {
        manager.accepted = true;
        return true;
    }

    /**
     * Always returns null after dropping the pending call future.
     */
    static AbortableFuture clearCallFuture(AVChatManagerImpl manager) {
        manager.callFuture = null;
        return null;
    }

    /**
     * Can run with no chat in progress. Cancelling the four tasks, unsubscribing the observers,
     * stopping the monitor and releasing the engine happen either way; only the field reset
     * depends on chatInfo.
     */
    final void closeSession() {
        this.handler.removeCallbacks(this.incomingTimeoutTask);
        this.handler.removeCallbacks(this.outgoingTimeoutTask);
        this.handler.removeCallbacks(this.ringTimeoutTask);
        this.handler.removeCallbacks(this.keepCallingTask);
        NIMClient.getService(AVChatNotificationService.class).observeCalleeAckNotification(this.calleeAckObserver, false);
        NIMClient.getService(AVChatNotificationService.class).observeOnlineAckNotification(this.onlineAckObserver, false);
        NIMClient.getService(AVChatNotificationService.class).observeHangUpNotification(this.hangUpObserver, false);
        NIMClient.getService(AVChatNotificationService.class).observeControlNotification(this.controlObserver, false);
        toggleConnectivityMonitor(false);
        // Removes only the uids and accounts of this call, so map entries that did not come from
        // this ChatInfo survive.
        if (this.chatInfo != null) {
            for (Long uid : this.chatInfo.accountTimeTags.values()) {
                this.accountByUid.remove(uid);
            }
            for (String account : this.chatInfo.accountTimeTags.keySet()) {
                this.uidByAccount.remove(account);
            }
            this.chatInfo = null;
            this.videoChatParam = null;
            this.accepted = false;
            this.incoming = false;
            this.videoSendPaused = false;
            this.videoReceivePaused = false;
            this.rtcConnected = false;
        }
        releaseRtcEngine();
        NimLog.info("AVChatManager", "close session");
    }

    /**
     * Does nothing without an engine. When an engine exists, chatInfo must be non-null, because
     * callType is written on it.
     */
    static void switchChatMode(AVChatManagerImpl manager, boolean toVideo) {
        if (manager.rtcEngine != null) {
            if (toVideo) {
                // Before switching to video, the stored preview view and orientation are applied
                // to the engine. If no VideoChatParam was given, the engine keeps its current
                // settings.
                if (manager.videoChatParam != null) {
                    manager.rtcEngine.setCapturePreview(manager.videoChatParam.getCaptureView());
                    manager.rtcEngine.setDeviceOrientation(manager.videoChatParam.getOrientation());
                }
                manager.rtcEngine.switchToVideoMode();
                manager.chatInfo.callType = AVChatType.VIDEO;
                NimLog.info("AVChatManager", "switch to video mode");
            } else {
                manager.rtcEngine.switchToAudioMode();
                manager.chatInfo.callType = AVChatType.AUDIO;
                NimLog.info("AVChatManager", "switch to audio mode");
            }
        }
    }

    static void notifySuccess(AVChatCallback callback, Object result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    static void notifyException(AVChatCallback callback, Throwable throwable) {
        if (callback != null) {
            callback.onException(throwable);
        }
    }

    /**
     * Ignores a null list or observer. Registering the same observer twice adds it twice, and
     * unregistering removes one occurrence.
     */
    private static <T> void registerObserver(List<Observer<T>> list, Observer<T> observer, boolean register) {
        if (list != null && observer != null) {
            if (register) {
                list.add(observer);
            } else {
                list.remove(observer);
            }
        }
    }

    public static <T> void notifyObservers(List<Observer<T>> list, T event) {
        if (list != null && !list.isEmpty()) {
            // Iterating a snapshot lets an observer unregister itself inside onEvent without a
            // ConcurrentModificationException on the live list.
            List arrayList = new ArrayList(list.size());
            arrayList.addAll(list);
            for (Observer observer : (List<Observer>) arrayList) {
                observer.onEvent(event);
            }
        }
    }

    private void toggleConnectivityMonitor(boolean start) {
        if (start) {
            this.connectivityMonitor.startup();
        } else {
            this.connectivityMonitor.shutdown();
        }
    }

    /**
     * Builds a fresh engine that writes its logs to the log cache directory, sets the preview and
     * orientation, and joins the channel. It returns true only when the join succeeds.
     */
    private boolean createRtcEngine(SurfaceView surfaceView, int orientation) {
        // Releasing first keeps only one engine alive. If creation then throws, rtcEngine stays
        // null and false is returned.
        releaseRtcEngine();
        try {
            this.rtcEngine = IRtcEngine.create(NimCore.getContext(), StorageManager.getInstance().getDirPath(CacheDir.TYPE_LOG));
        } catch (Exception e) {
            NimLog.error("AVChatManager", "rtcEngine create throw exception, e=" + e.getMessage());
            return false;
        }
        if (surfaceView != null) {
            this.rtcEngine.setCapturePreview(surfaceView);
        }
        // -1 means leave the engine's default orientation unchanged.
        if (orientation != -1) {
            this.rtcEngine.setDeviceOrientation(orientation);
        }
        return joinRtcChannel();
    }

    static boolean startRtcEngine(AVChatManagerImpl manager, SurfaceView surfaceView, int orientation) {
        return manager.createRtcEngine(surfaceView, orientation);
    }

    static boolean ensureChatInfo(AVChatManagerImpl manager, AVChatCallback callback, String message) {
        return manager.checkChatInfo(callback, message);
    }

    /**
     * On a missing chat it calls onFailed(-1) on the callback, when one is given, logs the
     * message, and returns false so the caller stops.
     */
    private <T> boolean checkChatInfo(AVChatCallback<T> callback, String message) {
        boolean hasChatInfo = this.chatInfo != null;
        if (!hasChatInfo) {
            notifyFailed(callback, -1);
            NimLog.error("AVChatManager", message);
        }
        return hasChatInfo;
    }

    /**
     * Schedules the first keep-calling notify 5 s ahead, and only if the server reported busy
     * accounts. KeepCallingResponseCallback then drives the next rounds.
     */
    static void startKeepCallingIfNeeded(AVChatManagerImpl manager) {
        if (manager.chatInfo.busyAccounts != null && manager.chatInfo.busyAccounts.size() > 0) {
            manager.handler.postDelayed(manager.keepCallingTask, 5000L);
        }
    }

    static <T> void notifyFailed(AVChatCallback<T> callback, int code) {
        if (callback != null) {
            callback.onFailed(code);
        }
    }

    /**
     * Fills rtcConfig from the current ChatInfo and joins the channel. It needs rtcEngine non-null
     * and returns false when there is no chat.
     */
    private boolean joinRtcChannel() {
        if (this.chatInfo == null) {
            return false;
        }
        this.rtcEngine.setObserver(this.rtcEventHandler);
        // AUDIO gives rtc_type 1, and any other call type gives 2.
        this.rtcConfig.rtc_type = this.chatInfo.getChatType() == AVChatType.AUDIO ? 1 : 2;
        // The token is the decimal text of the chat id in bytes. For example, chat id 12345 gives
        // the bytes of "12345", and the same number is the channel.
        this.rtcConfig.encrypt_token = Long.toString(this.chatInfo.getChatId()).getBytes();
        this.rtcConfig.channel = this.chatInfo.getChatId();
        this.rtcConfig.encrypt_type = 0;
        this.rtcConfig.user_type = 2;
        this.rtcConfig.peer_user_type = 2;
        this.rtcConfig.user_id = Long.toString(this.chatInfo.peerUid);
        this.rtcConfig.turn = this.chatInfo.turnServers;
        this.rtcConfig.stun = this.chatInfo.stunServers;
        this.rtcConfig.proxy = this.chatInfo.proxyServers;
        // The parser returns the config to use, which is stored back, so later fields come from
        // its result.
        this.rtcConfig = BitrateConfigParser.applyBitrateConfig(this.chatInfo.channelName, this.rtcConfig);
        try {
            // A config the engine rejects with IllegalArgumentException is only printed, and the
            // join below is still attempted.
            this.rtcEngine.setRtcConfig(this.rtcConfig);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        boolean joinChannel = this.rtcEngine.joinChannel();
        NimLog.info("AVChatManager", "startRtcEngine " + joinChannel);
        // Connectivity monitoring starts only once the channel is joined.
        if (joinChannel) {
            toggleConnectivityMonitor(true);
        }
        return joinChannel;
    }

    /**
     * Leaves the channel before disposing, then clears the field so every "rtcEngine == null"
     * guard treats the call as engine-less.
     */
    private void releaseRtcEngine() {
        if (this.rtcEngine != null) {
            this.rtcEngine.leaveChannel();
            this.rtcEngine.dispose();
            this.rtcEngine = null;
            NimLog.info("AVChatManager", "closeRtcEngine completed");
        }
    }

    static void startOutgoingTimeout(AVChatManagerImpl manager) {
        manager.handler.postDelayed(manager.outgoingTimeoutTask, 45000L);
    }

    static void sendKeepCallingNotify(AVChatManagerImpl manager) {
        // Sends only while a chat exists and its busy-account list is non-empty. The reply goes to
        // KeepCallingResponseCallback.
        if (manager.chatInfo != null && manager.chatInfo.busyAccounts != null && !manager.chatInfo.busyAccounts.isEmpty()) {
            NIMClient.getService(AVChatService.class).sendKeepCallingNotifyToIOS(manager.chatInfo).setCallback(new KeepCallingResponseCallback(manager));
        }
    }

    /**
     * info must be non-null. Each account/uid pair is added to both maps, overwriting any entry
     * with the same key. Earlier entries are not cleared here; closeSession removes them.
     */
    public final void setChatInfo(ChatInfo info) {
        this.chatInfo = info;
        for (Map.Entry next : info.accountTimeTags.entrySet()) {
            this.accountByUid.put((Long) next.getValue(), (String) next.getKey());
            this.uidByAccount.put((String) next.getKey(), (Long) next.getValue());
        }
    }

    @Override
    public final void accept(VideoChatParam param, AVChatCallback<Void> callback) {
        // The incoming timeout is cancelled before the chat check, so even a failed accept stops
        // it from firing.
        this.handler.removeCallbacks(this.incomingTimeoutTask);
        if (checkChatInfo(callback, "current chat info is null when invoke accept")) {
            NIMClient.getService(AVChatService.class).accept(this.chatInfo).setCallback(new AcceptCallback(this, callback, param));
            this.ringer.stop();
        }
    }

    @Override
    public final void ackSwitchToVideo(boolean agree, VideoChatParam param, AVChatCallback<Void> callback) {
        if (checkChatInfo(callback, "current chat info is null when invoke ack switch to video")) {
            if (param != null) {
                this.videoChatParam = param;
            }
            NIMClient.getService(AVChatService.class).sendControlCommand(this.chatInfo.getChatId(), agree ? ControlCommand.SWITCH_AUDIO_TO_VIDEO_AGREE : ControlCommand.SWITCH_AUDIO_TO_VIDEO_REJECT).setCallback(new SwitchVideoCallback(this, agree, callback));
        }
    }

    @Override
    public final void call(String account, AVChatType type, VideoChatParam param, AVChatCallback<AVChatData> callback) {
        this.ringer.play(RingtonePlayer.RingTipType.connecting);
        this.incoming = false;
        this.callFuture = NIMClient.getService(AVChatService.class).call(account, type);
        this.callFuture.setCallback(new CallResultCallback(this, param, type, account, callback));
    }

    @Override
    public final SurfaceView getSurfaceRender(String account) {
        return this.rtcEngine == null ? null : this.rtcEngine.getSurfaceRender(this.uidByAccount.get(account).toString());
    }

    @Override
    public final void hangUp(AVChatCallback<Void> callback) {
        if (checkChatInfo(callback, "current chat info is null when invoke hang up")) {
            if (!this.incoming || this.accepted) {
                if (this.callFuture != null) {
                    NimLog.info("AVChatManager", "hang up before call has response, now abort call and hang up automatically");
                    this.callFuture.abort();
                    this.callFuture = null;
                    return;
                }
                NIMClient.getService(AVChatService.class).hangUp(this.chatInfo.getChatId()).setCallback(new ResultCallback(callback, "hang up"));
            } else {
                this.handler.removeCallbacks(this.incomingTimeoutTask);
                NIMClient.getService(AVChatService.class).reject(this.chatInfo).setCallback(new ResultCallback(callback, "reject"));
            }
            // Closes the session right after sending the request, without waiting for the server's
            // reply, which only reaches the callback.
            closeSession();
            this.ringer.stop();
        }
    }

    @Override
    public final boolean hasMultipleCameras() {
        return this.rtcEngine == null ? false : this.rtcEngine.hasMultipleCameras();
    }

    @Override
    public final boolean isFrontCamera() {
        return this.rtcEngine == null ? false : this.rtcEngine.frontCameraIsSet();
    }

    @Override
    public final boolean isMute() {
        return this.rtcEngine == null ? false : this.rtcEngine.muteEnabled();
    }

    @Override
    public final boolean isVideoSend() {
        return this.rtcEngine == null ? false : this.rtcEngine.isVideoSendEnable();
    }

    @Override
    public final void observeAVChatState(AVChatStateObserver observer, boolean register) {
        if (observer != null) {
            if (register) {
                this.stateObservers.add(observer);
            } else {
                this.stateObservers.remove(observer);
            }
        }
    }

    @Override
    public final void observeAutoHangUpForLocalPhone(Observer<Integer> observer, boolean register) {
        registerObserver(this.autoHangUpObservers, observer, register);
    }

    @Override
    public final void observeCalleeAckNotification(Observer<AVChatCalleeAckEvent> observer, boolean register) {
        registerObserver(this.calleeAckObservers, observer, register);
    }

    @Override
    public final void observeControlNotification(Observer<AVChatControlEvent> observer, boolean register) {
        registerObserver(this.controlObservers, observer, register);
    }

    @Override
    public final void observeHangUpNotification(Observer<AVChatCommonEvent> observer, boolean register) {
        registerObserver(this.hangUpObservers, observer, register);
    }

    @Override
    public final void observeIncomingCall(Observer<AVChatData> observer, boolean register) {
        registerObserver(this.incomingCallObservers, observer, register);
    }

    @Override
    public final void observeOnlineAckNotification(Observer<AVChatOnlineAckEvent> observer, boolean register) {
        registerObserver(this.onlineAckObservers, observer, register);
    }

    @Override
    public final void observeTimeoutNotification(Observer<AVChatTimeOutEvent> observer, boolean register) {
        registerObserver(this.timeoutObservers, observer, register);
    }

    @Override
    public final void pauseVideo() {
        if (checkChatInfo((AVChatCallback<Void>) null, "current chat is null when invoke pauseVideo") && this.chatInfo.getChatType() == AVChatType.VIDEO && this.rtcEngine != null && this.rtcEngine.isVideoRunning()) {
            if (this.rtcEngine.isVideoRunning() && this.rtcEngine.isSendingVideo()) {
                this.videoSendPaused = this.rtcEngine.setVideoSend(false);
            }
            if (this.rtcEngine.isVideoRunning() && this.rtcEngine.isReceivingVideo()) {
                this.videoReceivePaused = this.rtcEngine.setVideoReceive(-1, false);
            }
        }
    }

    @Override
    public final void requestSwitchToAudio(AVChatCallback<Void> callback) {
        if (checkChatInfo(callback, "current chat info is null when invoke hang up")) {
            NIMClient.getService(AVChatService.class).sendControlCommand(this.chatInfo.getChatId(), ControlCommand.SWITCH_VIDEO_TO_AUDIO).setCallback(new SwitchToAudioCallback(this, callback));
        }
    }

    @Override
    public final void requestSwitchToVideo(VideoChatParam param, AVChatCallback<Void> callback) {
        if (checkChatInfo(callback, "current chat info is null when invoke switch to video")) {
            if (param != null) {
                this.videoChatParam = param;
            }
            NIMClient.getService(AVChatService.class).sendControlCommand(this.chatInfo.getChatId(), ControlCommand.SWITCH_AUDIO_TO_VIDEO).setCallback(new ResultCallback(callback, "request switch to video"));
        }
    }

    @Override
    public final void resumeVideo(boolean receiveFirst) {
        if (receiveFirst) {
            if (this.videoReceivePaused) {
                this.rtcEngine.setVideoReceive(-1, true);
                this.videoReceivePaused = false;
            }
            if (this.videoSendPaused) {
                this.rtcEngine.setVideoSend(true);
                this.videoSendPaused = false;
                return;
            }
            return;
        }
        if (this.videoSendPaused) {
            this.rtcEngine.setVideoSend(true);
            this.videoSendPaused = false;
        }
        if (this.videoReceivePaused) {
            this.rtcEngine.setVideoReceive(-1, true);
            this.videoReceivePaused = false;
        }
    }

    @Override
    public final void setMute(boolean mute) {
        if (this.rtcEngine != null) {
            this.rtcEngine.setMute(mute);
        }
    }

    @Override
    public final void setRingerConfig(AVChatRingerConfig config) {
        this.ringer.ringerConfig = config;
    }

    @Override
    public final void setSpeaker(boolean enable) {
        if (this.rtcEngine != null) {
            this.rtcEngine.setSpeaker(enable);
        }
    }

    @Override
    public final boolean speakerEnabled() {
        return this.rtcEngine == null ? false : this.rtcEngine.speakerEnabled();
    }

    @Override
    public final void switchRender(String account1, String account2) {
        if (this.rtcEngine != null) {
            this.rtcEngine.switchRender(this.uidByAccount.get(account1).toString(), this.uidByAccount.get(account2).toString());
        }
    }

    @Override
    public final void toggleCamera() {
        if (this.rtcEngine != null) {
            this.rtcEngine.switchCamera();
        }
    }

    @Override
    public final void toggleLocalAudio(boolean on, AVChatCallback<Void> callback) {
        if (checkChatInfo(callback, "current chat info is null when invoke toggle local audio")) {
            NIMClient.getService(AVChatService.class).sendControlCommand(this.chatInfo.getChatId(), on ? ControlCommand.NOTIFY_AUDIO_ON : ControlCommand.NOTIFY_AUDIO_OFF).setCallback(new ResultCallback(callback, "toggle local audio " + (on ? "on" : "off")));
        }
    }

    @Override
    public final void toggleLocalVideo(boolean on, AVChatCallback<Void> callback) {
        if (this.rtcEngine == null) {
            notifyFailed(callback, -2);
        } else if (checkChatInfo(callback, "current chat info is null when invoke toggle local video")) {
            this.rtcEngine.setVideoSend(on);
            NIMClient.getService(AVChatService.class).sendControlCommand(this.chatInfo.getChatId(), on ? ControlCommand.NOTIFY_VIDEO_ON : ControlCommand.NOTIFY_VIDEO_OFF).setCallback(new ResultCallback(callback, "toggle local video " + (on ? "on" : "off")));
        }
    }

    /**
     * Turns a request result into the auto-hang-up event code, ignoring the server's own failure
     * code. Success sends resultCode, failure its negation (for example 3 becomes -3), and an
     * exception sends 0.
     */
    public final class LocalCallCallback implements AVChatCallback {
        private int resultCode;
        private String description;

        public LocalCallCallback(int code) {
            this.resultCode = code;
            this.description = "handle local call";
        }

        @Override
        public final void onFailed(int code) {
            AVChatManagerImpl.notifyObservers(AVChatManagerImpl.this.autoHangUpObservers, this.resultCode * -1);
        }

        @Override
        public final void onSuccess(Object result) {
            AVChatManagerImpl.notifyObservers(AVChatManagerImpl.this.autoHangUpObservers, this.resultCode);
        }

        @Override
        public final void onException(Throwable throwable) {
            AVChatManagerImpl.notifyObservers(AVChatManagerImpl.this.autoHangUpObservers, 0);
            if (!TextUtils.isEmpty(this.description)) {
                NimLog.info("AVChatManager", this.description + " throws exception, e=" + throwable.getMessage());
            }
        }
    }

    /**
     * Adapts a server RequestCallback to an optional AVChatCallback<Void>. Success passes null as
     * the result, and a non-empty description is logged for every outcome.
     */
    private final class ResultCallback implements RequestCallback {
        private AVChatCallback<Void> callback;
        private String description;

        public ResultCallback(AVChatCallback<Void> callback, String description) {
            this.callback = callback;
            this.description = description;
        }

        @Override
        public final void onFailed(int code) {
            AVChatManagerImpl.notifyFailed(this.callback, code);
            if (!TextUtils.isEmpty(this.description)) {
                NimLog.error("AVChatManager", this.description + " failed, code=" + code);
            }
        }

        @Override
        public final void onSuccess(Object result) {
            if (this.callback != null) {
                this.callback.onSuccess(null);
            }
            if (!TextUtils.isEmpty(this.description)) {
                NimLog.info("AVChatManager", this.description + " success");
            }
        }

        @Override
        public final void onException(Throwable throwable) {
            if (this.callback != null) {
                this.callback.onException(throwable);
            }
            if (!TextUtils.isEmpty(this.description)) {
                NimLog.info("AVChatManager", this.description + " throws exception, e=" + throwable.getMessage());
            }
        }
    }
}
