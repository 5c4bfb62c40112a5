// Stand-in for the RTC engine's frame renderer onto a SurfaceView: it keeps the last frame.
package com.netease.rtc.video.capture;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.nio.ByteBuffer;

public class VideoRenderer {
    public ByteBuffer buffer = ByteBuffer.allocate(0);
    public int frames;

    public VideoRenderer(SurfaceView view) {
    }

    public void surfaceCreated(SurfaceHolder holder) {
    }

    public ByteBuffer prepareFrame(int width, int height, int rotation) {
        if (buffer.capacity() < width * height * 3 / 2) buffer = ByteBuffer.allocate(width * height * 3 / 2);
        buffer.clear();
        return buffer;
    }

    public void postFrame() {
        frames++;
    }

    public void release() {
    }
}
