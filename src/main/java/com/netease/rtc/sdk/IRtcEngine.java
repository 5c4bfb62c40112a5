/*
 * Abstract API of the real-time call engine. The static create method is the only factory and
 * returns an RtcEngineImpl. The abstract methods cover configuration, joining and leaving a
 * channel, camera and video send/receive control, mute and speaker, preview and render surfaces,
 * switching between audio and video mode, volume and statistics.
 */
package com.netease.rtc.sdk;

import android.content.Context;
import android.view.SurfaceView;

import com.netease.rtc.RtcEngineImpl;
import com.netease.rtc.sdk.toolbox.ScreenLocker;

public abstract class IRtcEngine {
    /**
     * Every call builds a new engine from the given context and app key. Nothing is cached or
     * shared between calls.
     */
    public static IRtcEngine create(Context c, String appKey) {
        return new RtcEngineImpl(c, appKey);
    }

    public abstract int versionCode();

    public abstract int getAudioMode();

    public abstract void setAudioMode(int audioMode);

    public abstract void setObserver(IRtcEventHandler observer);

    public abstract void setRtcConfig(RtcConfig config);

    public abstract boolean joinChannel();

    public abstract void leaveChannel();

    public abstract void setLocalExtraConfigPath(String logDir);

    public abstract void setExperimentalConfig(ExperimentalConfig configs);

    public abstract boolean frontCameraIsSet();

    public abstract boolean setVideoSend(boolean isCamera);

    public abstract boolean isVideoSendEnable();

    /**
     * Receive control is addressed by the numeric client id, the same long type that onUserJoined
     * and onUserLeave report.
     */
    public abstract boolean setVideoReceive(long clientId, boolean enabled);

    public abstract boolean hasMultipleCameras();

    public abstract void switchCamera();

    /**
     * Render surfaces are looked up by string uid, unlike receive control, which uses the long
     * client id.
     */
    public abstract void switchRender(String uid1, String uid2);

    public abstract boolean isVoiceRunning();

    public abstract boolean isReceivingVideo();

    public abstract boolean isSendingVideo();

    public abstract boolean isVideoRunning();

    public abstract void setScreenLocker(ScreenLocker screenLocker);

    public abstract boolean muteEnabled();

    public abstract void setMute(boolean enabled);

    public abstract boolean speakerEnabled();

    public abstract void setSpeaker(boolean enabled);

    public abstract void setDeviceOrientation(int orientation);

    public abstract void setCapturePreview(SurfaceView surface);

    public abstract SurfaceView getSurfaceRender(String uid);

    public abstract void dispose();

    public abstract boolean switchToAudioMode();

    public abstract boolean switchToVideoMode();

    public abstract void adjustVolumeLower();

    public abstract void adjustVolumeRaise();

    /**
     * Returns a StatisticInfo holding traffic and audio counters.
     */
    public abstract StatisticInfo getStatistic();

    public abstract void rejoinChannel();
}
