/*
 * Pairs the SurfaceView used for video capture with the rotation angle of the video data. Both are
 * fixed at construction and only read back through getters.
 */
package com.netease.nimlib.sdk.avchat.model;

import android.view.SurfaceView;

public class VideoChatParam {
    // 视频采集控件
    private SurfaceView captureView;

    // 视频数据旋转角度
    private int orientation;

    public VideoChatParam(SurfaceView captureView, int orientation) {
        this.captureView = captureView;
        this.orientation = orientation;
    }

    public SurfaceView getCaptureView() {
        return captureView;
    }

    public int getOrientation() {
        return orientation;
    }
}
