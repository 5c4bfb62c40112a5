// Stand-in for the RTC engine's output crop size.
package com.netease.rtc.video.capture;

public class CropConfig {
    public final int width;
    public final int height;

    public CropConfig(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
