// Stand-in for the RTC engine's proximity-based audio router (earpiece when the phone is near the
// face); the JVM has no proximity sensor, so it only keeps its state.
package com.netease.rtc.device;

import android.content.Context;

import com.netease.rtc.sdk.toolbox.ScreenLocker;

public class AudioRouter {
    public ScreenLocker screenLocker;
    public int state;
    public boolean running;

    public AudioRouter(Context context, Listener listener) {
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public void setState(int state) {
        this.state = state;
    }

    public interface Listener {
        boolean isAutoMode();

        void onNearChanged(boolean near);
    }
}
