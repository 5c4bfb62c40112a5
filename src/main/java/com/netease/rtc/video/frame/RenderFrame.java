/*
 * A raw frame that also carries a render time value.
 */
package com.netease.rtc.video.frame;

public class RenderFrame extends RawFrame {
    public long renderTime;

    public RenderFrame() {
    }
}
