// Stand-in for the RTC engine's audio device wrapper: the platform AudioManager, with the
// recording source and rate the engine records at.
package com.netease.rtc.device;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;

public final class AudioManagerWrapper {
    private static AudioManagerWrapper instance;
    public final AudioManager audioManager;
    public final int sampleRate = 16000;
    public final int audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
    private int ringState;

    private AudioManagerWrapper(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized AudioManagerWrapper getInstance(Context context) {
        if (instance == null) instance = new AudioManagerWrapper(context);
        return instance;
    }

    public static AudioManagerWrapper from(Context context) {
        return getInstance(context);
    }

    /** Whether the earpiece can be used (the device has telephony audio). */
    public boolean isEnabled() {
        return audioManager != null;
    }

    public int getMode() {
        return audioManager.getMode();
    }

    public void setMode(int mode) {
        audioManager.setMode(mode);
    }

    public boolean isSpeakerphoneOn() {
        return audioManager.isSpeakerphoneOn();
    }

    public void setSpeakerphoneOn(boolean on) {
        audioManager.setSpeakerphoneOn(on);
    }

    public boolean isWiredHeadsetOn() {
        return audioManager.isWiredHeadsetOn();
    }

    /** 1 while a ringtone plays, 2 after it stopped. */
    public void setRingState(int state) {
        ringState = state;
    }
}
