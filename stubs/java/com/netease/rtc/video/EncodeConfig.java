// Stand-in for the RTC engine's video encode bitrate range (min, start, max); the target is the
// start bitrate.
package com.netease.rtc.video;

public class EncodeConfig {
    public int minBitrate;
    public int startBitrate;
    public int maxBitrate;
    public int targetBitrate;
    public int bufferSize;

    public EncodeConfig(int minBitrate, int startBitrate, int maxBitrate) {
        this.minBitrate = minBitrate;
        this.startBitrate = startBitrate;
        this.maxBitrate = maxBitrate;
        this.targetBitrate = startBitrate;
    }

    public EncodeConfig(EncodeConfig other) {
        this(other.minBitrate, other.startBitrate, other.maxBitrate);
        this.targetBitrate = other.targetBitrate;
        this.bufferSize = other.bufferSize;
    }
}
