// Stand-in for the RTC engine's camera list: the device's cameras (android.hardware.Camera) with
// their facing, listed by camera id. A listed camera's capturer previews at the chosen size and
// hands each preview frame to the engine's frame callback.
package com.netease.rtc.video.capture;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.netease.rtc.video.VideoEngineManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CaptureDeviceList {
    public final List<DeviceInfo> devices = new ArrayList<>();
    public final List<DeviceInfo> cameras = devices;

    public CaptureDeviceList(Context context) {
    }

    public void init() {
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(id, info);
            DeviceInfo device = new DeviceInfo();
            device.cameraId = id;
            device.facing = info.facing;
            device.name = "Camera " + id + ", Facing " + (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back");
            devices.add(device);
        }
    }

    public boolean hasFrontCamera() {
        for (DeviceInfo d : cameras) if (d.facing == 1) return true;
        return false;
    }

    /** The camera's preview sizes, each at its highest preview frame rate; null for an unknown or busy camera. */
    public CaptureFormat[] getFormats(String name) {
        DeviceInfo device = find(name);
        if (device == null) return null;
        Camera camera;
        try {
            camera = Camera.open(device.cameraId);
        } catch (RuntimeException e) {
            return null;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            int frameRate = 0;
            for (int rate : parameters.getSupportedPreviewFrameRates()) frameRate = Math.max(frameRate, rate);
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            CaptureFormat[] formats = new CaptureFormat[sizes.size()];
            for (int i = 0; i < formats.length; i++) {
                formats[i] = new CaptureFormat(sizes.get(i).width, sizes.get(i).height);
                formats[i].frameRate = frameRate;
            }
            return formats;
        } finally {
            camera.release();
        }
    }

    public VideoCapturer openCapturer(String name, VideoEngineManager callback) {
        DeviceInfo device = find(name);
        return device == null ? null : new CameraCapturer(device, callback);
    }

    private DeviceInfo find(String name) {
        for (DeviceInfo d : devices) if (d.name.equals(name)) return d;
        return null;
    }

    public static class DeviceInfo {
        public String name;
        public int facing;
        public int cameraId;
    }

    private static final class CameraCapturer extends VideoCapturer {
        private final VideoCapturer.CaptureCallback callback;
        private Camera camera;

        CameraCapturer(DeviceInfo info, VideoCapturer.CaptureCallback callback) {
            this.info = info;
            this.callback = callback;
        }

        @Override
        public int start(final int width, final int height, int frameRate, int rotation, SurfaceView preview) {
            try {
                camera = Camera.open(info.cameraId);
                Camera.Parameters parameters = camera.getParameters();
                parameters.setPreviewSize(width, height);
                camera.setParameters(parameters);
                if (preview != null) camera.setPreviewDisplay(preview.getHolder());
                camera.setPreviewCallback(new Camera.PreviewCallback() {
                    @Override
                    public void onPreviewFrame(byte[] data, Camera c) {
                        callback.onFrame(data, width, height);
                    }
                });
                camera.startPreview();
                return 0;
            } catch (IOException | RuntimeException e) {
                stop();
                return -1;
            }
        }

        @Override
        public void stop() {
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }
    }
}
