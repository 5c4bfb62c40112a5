// Stand-in for the RTC engine's camera capturer.
package com.netease.rtc.video.capture;

import android.view.SurfaceView;

public abstract class VideoCapturer {
    public CaptureDeviceList.DeviceInfo info;

    public abstract int start(int width, int height, int frameRate, int rotation, SurfaceView preview);

    public abstract void stop();

    public interface CaptureCallback {
        void onFrame(byte[] data, int width, int height);
    }
}
