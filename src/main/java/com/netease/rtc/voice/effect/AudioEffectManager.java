/*
 * Attaches the platform's noise suppression, acoustic echo cancellation and automatic gain control
 * effects to one audio session. The constructor checks once which of the three effect types the
 * device reports. enableEffects then creates and switches on only those types, keeping each
 * instance in a field so later calls reuse it. releaseEffects frees and clears whatever instances
 * are held, and a later enableEffects can create them again because the availability flags stay
 * set. Both methods are synchronized on the instance, so they never interleave.
 */
package com.netease.rtc.voice.effect;

import android.annotation.TargetApi;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;

import java.util.UUID;

/**
 * 音效管理
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public final class AudioEffectManager {

    /** automatic gain control type */
    public static final UUID AGC_TYPE =
            UUID.fromString("0a8abfe0-654c-11e0-ba26-0002a5d5c51b");

    /**
     * Acoustic Echo Cancellation
     */
    public static final UUID ECHO_CANCELER_TYPE =
            UUID.fromString("7b491460-8d4d-11e0-bd61-0002a5d5c51b");

    /**
     * Noise Suppressor; remove background noise.
     */
    public static final UUID NOISE_SUPPRESSOR_TYPE =
            UUID.fromString("58b4b260-8e06-11e0-aa8e-0002a5d5c51b");

    /**
     * Each effect stays null until enableEffects creates it and goes back to null on release; it
     * also stays null if create returns null.
     */
    private NoiseSuppressor noiseSuppressor = null;
    private AcousticEchoCanceler echoCanceler = null;
    private AutomaticGainControl gainControl = null;
    /**
     * Set once in the constructor and never changed afterwards.
     */
    private boolean noiseSuppressorAvailable = false;
    private boolean echoCancelerAvailable = false;
    private boolean gainControlAvailable = false;
    /**
     * Passed to every create call; the availability checks above do not depend on it.
     */
    private int audioSessionId;

    public AudioEffectManager(int audioSessionId) {
        noiseSuppressorAvailable = isEffectAvailable(NOISE_SUPPRESSOR_TYPE);
        echoCancelerAvailable = isEffectAvailable(ECHO_CANCELER_TYPE);
        gainControlAvailable = isEffectAvailable(AGC_TYPE);
        this.audioSessionId = audioSessionId;
    }

    /**
     * Matches on the effect type, not on a particular implementation, so any engine of that type
     * counts. Returns false for a null type, when the query throws (the exception is printed and
     * swallowed), or when no descriptor matches.
     */
    private static boolean isEffectAvailable(UUID AUDIO_EFFECT_CONSTANT) {
        if (AUDIO_EFFECT_CONSTANT == null) {
            return false;
        }

        AudioEffect.Descriptor[] effects = null;
        try {
            effects = AudioEffect.queryEffects();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (effects == null) {
            return false;
        }
        for(int i=0; i < effects.length; i++) {
            if(AUDIO_EFFECT_CONSTANT.equals(effects[i].type)) {
                return true;
            }
        }
        return false;
    }

    public final synchronized void enableEffects() {
        int audioSessionId = this.audioSessionId;
        if (noiseSuppressorAvailable) {
            if (noiseSuppressor == null) {
                noiseSuppressor = NoiseSuppressor.create(audioSessionId);
            }
            // Skips setEnabled if the effect is already on; a setEnabled failure is caught here,
            // so the remaining effects are still tried.
            if (noiseSuppressor != null && !noiseSuppressor.getEnabled()) {
                try {
                    noiseSuppressor.setEnabled(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        audioSessionId = this.audioSessionId;
        if (echoCancelerAvailable) {
            if (echoCanceler == null) {
                echoCanceler = AcousticEchoCanceler.create(audioSessionId);
            }
            if (echoCanceler != null && !echoCanceler.getEnabled()) {
                try {
                    echoCanceler.setEnabled(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        audioSessionId = this.audioSessionId;
        if (gainControlAvailable) {
            if (gainControl == null) {
                gainControl = AutomaticGainControl.create(audioSessionId);
            }
            if (gainControl != null && !gainControl.getEnabled()) {
                try {
                    gainControl.setEnabled(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Does nothing for effects that were never created; clearing each field lets the next
     * enableEffects build a fresh instance.
     */
    public final synchronized void releaseEffects() {
        if (echoCanceler != null) {
            echoCanceler.release();
            echoCanceler = null;
        }
        if (gainControl != null) {
            gainControl.release();
            gainControl = null;
        }
        if (noiseSuppressor != null) {
            noiseSuppressor.release();
            noiseSuppressor = null;
        }
    }

}
