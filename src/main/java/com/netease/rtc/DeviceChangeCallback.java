/*
 * Reacts to SpeakerManager device-state changes for one RtcAudioSession and keeps the session's
 * speakerOn flag in step. When a device becomes available, it sets MODE_NORMAL and enables the
 * device. When the device goes away, it disables it and goes back to MODE_IN_CALL.
 */
package com.netease.rtc;

import android.media.AudioManager;

import com.netease.rtc.device.AudioManagerWrapper;
import com.netease.rtc.device.bluetooth.SpeakerManager;

final class DeviceChangeCallback implements SpeakerManager.SpeakerListener {

    final RtcAudioSession session;

    DeviceChangeCallback(RtcAudioSession session) {
        this.session = session;
    }

    @Override
    public final void onDeviceStateChanged() {
        if (SpeakerManager.getInstance(session.context).isAvailable()) {
            // Checking speakerOn first makes repeated notifications for an unchanged availability
            // do nothing.
            if (!session.speakerOn) {
                AudioManagerWrapper.getInstance(session.context).setMode(AudioManager.MODE_NORMAL);
                SpeakerManager.getInstance(session.context).setEnabled(true);
                session.speakerOn = true;
            } else {
                return;
            }
        } else {
            if (session.speakerOn) {
                SpeakerManager.getInstance(session.context).setEnabled(false);
                AudioManagerWrapper.getInstance(session.context).setMode(AudioManager.MODE_IN_CALL);
                session.speakerOn = false;
            }
        }
    }

}
