// Stand-in for the RTC engine's Bluetooth headset manager; the JVM has no Bluetooth, so no headset
// is ever available.
package com.netease.rtc.device.bluetooth;

import android.content.Context;

public final class SpeakerManager {
    private static SpeakerManager instance;
    private boolean enabled;
    private SpeakerListener listener;

    public static synchronized SpeakerManager getInstance(Context context) {
        if (instance == null) instance = new SpeakerManager();
        return instance;
    }

    public void start() {
    }

    public void stop() {
    }

    public boolean isAvailable() {
        return false;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setListener(SpeakerListener listener) {
        this.listener = listener;
    }

    public interface SpeakerListener {
        void onDeviceStateChanged();
    }
}
