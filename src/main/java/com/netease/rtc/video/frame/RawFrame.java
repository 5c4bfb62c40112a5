/*
 * Base frame type: a byte payload with its width and height.
 */
package com.netease.rtc.video.frame;

public abstract class RawFrame {

    public byte[] data;
    public int width;
    public int height;

    public RawFrame() {
    }
}
