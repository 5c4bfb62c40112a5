// Stand-in for the RTC engine's camera capture format.
package com.netease.rtc.video.capture;

public class CaptureFormat {
    public int width;
    public int height;
    public int frameRate = 15;

    public CaptureFormat() {
    }

    public CaptureFormat(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
