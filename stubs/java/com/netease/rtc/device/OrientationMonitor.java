// Stand-in for the RTC engine's orientation monitor: the current and pending tilt level and the
// handler that confirms a pending level.
package com.netease.rtc.device;

import android.os.Handler;
import android.os.Looper;

public class OrientationMonitor {
    public int currentState;
    public int pendingState;
    public final Handler handler = new Handler(Looper.getMainLooper());
}
