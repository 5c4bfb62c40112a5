// Stand-in for the RTC engine's decoded video frame.
package com.netease.rtc.video.frame;

public class DecodedFrame {
    public byte[] data;
    public int width;
    public int height;
    public long timestamp;
}
