// Stand-in for the RTC engine's camera list. The JVM has no camera: the list is empty and no
// capturer opens.
package com.netease.rtc.video.capture;

import android.content.Context;

import com.netease.rtc.video.VideoEngineManager;

import java.util.ArrayList;
import java.util.List;

public class CaptureDeviceList {
    public final List<DeviceInfo> devices = new ArrayList<>();
    public final List<DeviceInfo> cameras = devices;

    public CaptureDeviceList(Context context) {
    }

    public void init() {
    }

    public boolean hasFrontCamera() {
        for (DeviceInfo d : cameras) if (d.facing == 1) return true;
        return false;
    }

    public CaptureFormat[] getFormats(String name) {
        return new CaptureFormat[0];
    }

    public VideoCapturer openCapturer(String name, VideoEngineManager callback) {
        return null;
    }

    public static class DeviceInfo {
        public String name;
        public int facing;
        public int cameraId;
    }
}
