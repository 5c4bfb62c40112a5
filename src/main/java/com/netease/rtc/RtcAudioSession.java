/*
 * Manages the device audio route for a call. The constructor snapshots the mode, the speakerphone
 * and the SpeakerManager state. start() switches to MODE_IN_CALL, picks the speakerphone setting
 * and registers the headset receiver, the proximity router and the SpeakerManager listener. stop()
 * tears these down and restores the snapshot. HeadsetPlugReceiver and DeviceChangeCallback write
 * headsetPlugged, speakerOn and pendingSpeakerOn directly, while AudioRouter calls back into
 * onNearChanged and isAutoMode. start() and stop() are synchronized and guarded by started, so a
 * second start() does nothing until stop() runs.
 */
package com.netease.rtc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;

import com.netease.rtc.device.AudioManagerWrapper;
import com.netease.rtc.device.AudioRouter;
import com.netease.rtc.device.bluetooth.SpeakerManager;
import com.netease.rtc.sdk.RtcConfig;
import com.netease.rtc.trace.OrcTrace;

/**
 * 监听设备事件，驱动系统的音频管理
 */
final class RtcAudioSession implements AudioRouter.Listener {

    public interface Listener {
        void onSpeakerphoneChanged(boolean speakerOn);
    }

    private final String tag = "RtcAudioSession";

    Boolean pendingSpeakerOn = null; // start时指定的默认外放设置
    boolean headsetPlugged;        // 是否有耳机存在
    boolean speakerOn;             // SpeakerManager设备是否已连接
    /**
     * Only 1 and 2 are tested. 1 makes isAutoMode true; 2 forces the speaker on whenever no wired
     * headset is present.
     */
    int mode = 1;   // 1: 自动模式

    boolean started = false;
    /**
     * When null, or when takeOverProximity is set, start() and stop() drive the AudioRouter
     * proximity handling.
     */
    RtcConfig.DeviceOptionalParam deviceParam = null;

    Context context;                    // Context对象
    private Listener listener;                 // 对外监听
    private AudioState savedState;             // 通话前，设备状态
    AudioRouter audioRouter;               // sensor控制
    private BroadcastReceiver headsetReceiver; // 耳机插拔
    /**
     * Speakerphone state as read back after the last applySpeakerphone. onNearChanged only toggles
     * the speaker when this is true.
     */
    private boolean speakerphoneOn;
    /**
     * new Handler() binds to the constructing thread's Looper, so the constructor must run on a
     * thread that has one.
     */
    private Handler handler = new Handler();

    public RtcAudioSession(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
        // The snapshot is taken once, here, so stop() restores the state from before this object
        // was built, not from before start().
        this.savedState = new AudioState();
        this.savedState.audioMode = AudioManagerWrapper.getInstance(context).getMode();
        this.savedState.bluetoothOn = SpeakerManager.getInstance(context).isEnabled();
        this.savedState.speakerphoneOn = AudioManagerWrapper.getInstance(context).isSpeakerphoneOn();
        OrcTrace.info(tag, "save media state[Mode:" + savedState.audioMode + "#BluetooghtOn:"
                + savedState.bluetoothOn + "#SpeakerphoneOn:" + savedState.speakerphoneOn + "]");

        this.headsetPlugged = AudioManagerWrapper.getInstance(context).isWiredHeadsetOn();
        this.speakerOn = SpeakerManager.getInstance(context).isAvailable();

        audioRouter = new AudioRouter(context, this);
        headsetReceiver = new HeadsetPlugReceiver(this);
        speakerphoneOn = false;
    }

    /**
     * 启动会话，配置音频模式与外放
     * @param defaultSpeaker 默认是否外放，可为null
     */
    public synchronized void start(Boolean defaultSpeaker) {
        if (started) {
            return;
        }
        OrcTrace.info(tag, "startup");
        started = true;
        // Re-read because a headset or SpeakerManager device may have changed since construction.
        headsetPlugged = AudioManagerWrapper.getInstance(context).isWiredHeadsetOn();
        speakerOn = SpeakerManager.getInstance(context).isAvailable();
        AudioManagerWrapper.getInstance(context).setMode(AudioManager.MODE_IN_CALL);
        boolean speaker;
        if (mode == 2) {
            // 无耳机时强制外放
            speaker = !headsetPlugged;
        } else {
            // Example: no headset and defaultSpeaker TRUE gives speaker on. A plugged headset, or
            // a null defaultSpeaker, gives off.
            speaker = (!headsetPlugged && defaultSpeaker != null) ? defaultSpeaker : false;
        }
        applySpeakerphone(speaker);
        // Kept so that a later headset unplug can fall back to this default.
        this.pendingSpeakerOn = defaultSpeaker;
        // An available SpeakerManager device overrides the in-call mode set above with
        // MODE_NORMAL.
        if (speakerOn) {
            AudioManagerWrapper.getInstance(context).setMode(AudioManager.MODE_NORMAL);
            SpeakerManager.getInstance(context).setEnabled(true);
        }
        context.registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        if (deviceParam == null || deviceParam.takeOverProximity) {
            audioRouter.start();
        }
        SpeakerManager.getInstance(context).start();
        // A new callback is installed on every start, replacing any earlier listener; stop()
        // clears it.
        SpeakerManager.getInstance(context).setListener(new DeviceChangeCallback(this));
    }

    public synchronized void stop() {
        OrcTrace.info(tag, "shutdown");
        // Teardown runs only after a start. Exceptions are printed so that the saved state below
        // is still restored.
        if (started) {
            try {
                context.unregisterReceiver(headsetReceiver);
                if (deviceParam == null || deviceParam.takeOverProximity) {
                    audioRouter.stop();
                }
                // Set even when takeOverProximity kept the router from being started.
                audioRouter.setState(0);
                SpeakerManager.getInstance(context).setListener(null);
                SpeakerManager.getInstance(context).stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Restoring happens even if start() was never called.
        if (savedState != null) {
            OrcTrace.info(tag, "restore media state");
            AudioManagerWrapper.getInstance(context).setSpeakerphoneOn(savedState.speakerphoneOn);
            SpeakerManager.getInstance(context).setEnabled(savedState.bluetoothOn);
            AudioManagerWrapper.getInstance(context).setMode(savedState.audioMode);
        }
        started = false;
    }

    //===============================================================
    // 供上层调用
    //===============================================================

    // 切换外放
    void applySpeakerphone(boolean on) {
        // Called from start() and HeadsetPlugReceiver. The cache and the listener get the value
        // read back from the system, not the requested one.
        AudioManagerWrapper.getInstance(context).setSpeakerphoneOn(on);
        speakerphoneOn = isSpeakerphoneOn();

        if (listener != null) {
            listener.onSpeakerphoneChanged(isSpeakerphoneOn());
        }
    }

    void setVoiceCallVolume(int volume) {
        AudioManagerWrapper wrapper = AudioManagerWrapper.getInstance(context);
        if (wrapper.audioManager != null) {
            wrapper.audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volume, AudioManager.FLAG_SHOW_UI);
        }
    }

    void setRingVolume(int volume) {
        AudioManagerWrapper wrapper = AudioManagerWrapper.getInstance(context);
        if (wrapper.audioManager != null) {
            wrapper.audioManager.setStreamVolume(AudioManager.STREAM_RING, volume, AudioManager.FLAG_SHOW_UI);
        }
    }

    int getVoiceCallVolume() {
        AudioManagerWrapper wrapper = AudioManagerWrapper.getInstance(context);
        // Returns -1 when the wrapper has no AudioManager; the volume setters do nothing in that
        // case.
        return wrapper.audioManager != null ? wrapper.audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL) : -1;
    }

    int getRingVolume() {
        AudioManagerWrapper wrapper = AudioManagerWrapper.getInstance(context);
        return wrapper.audioManager != null ? wrapper.audioManager.getStreamVolume(AudioManager.STREAM_RING) : -1;
    }

    public boolean isSpeakerphoneOn() {
        return AudioManagerWrapper.getInstance(context).isSpeakerphoneOn();
    }

    @Override
    public final boolean isAutoMode() {
        // True only for mode 1; mode 2 reports false.
        return mode == 1;
    }

    @Override
    public final void onNearChanged(boolean near) {
        // While a wired headset is plugged in, proximity changes are ignored.
        if (headsetPlugged) {
            return;
        }
        // Near turns the speaker off and far turns it back on, but only if the cached flag says
        // the user had it on. The flag itself is left unchanged, so it survives moving the phone
        // to and from the ear.
        if (near) {
            if (this.speakerphoneOn) {
                AudioManagerWrapper.getInstance(context).setSpeakerphoneOn(false);
            }
        } else {
            if (this.speakerphoneOn) {
                AudioManagerWrapper.getInstance(context).setSpeakerphoneOn(true);
            }
        }
    }

    public int getAudioMode() {
        return AudioManagerWrapper.getInstance(context).getMode();
    }

}
