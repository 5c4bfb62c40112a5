/*
 * Owns one native video engine handle that is shared by reference count. acquireRef and releaseRef
 * change the count under a lock, creating the engine on the first reference and disposing it when
 * the count returns to zero. While an engine exists it holds one tracing reference. The other
 * native methods pass frames, codec settings and rates to the native side.
 */
package com.netease.rtc.video;

import com.netease.rtc.trace.OrcTrace;

import java.util.concurrent.locks.ReentrantLock;

public class VideoEngineNative {

    /**
     * Native engine handle; it is 0 while no engine exists.
     */
    private long nativeVideoEngine;
    private int ref_count = 0;
    private ReentrantLock lock = new ReentrantLock();

    private native long create();

    /**
     * Acquires tracing before the native create so creation can already log. dispose_ runs in the
     * reverse order, releasing tracing only after the native dispose.
     */
    private long create_() {
        OrcTrace.acquire();
        OrcTrace.info("VideoEngineNativeNew", "video engine create");
        return create();
    }

    private native void dispose();

    private void dispose_() {
        dispose();
        OrcTrace.info("VideoEngineNativeNew", "video engine dispose");
        OrcTrace.release();
    }

    /**
     * Returns true when a reference is now held. If this would be the first reference and create
     * is false, the increment is undone and false is returned, so such callers can only attach to
     * an engine that already exists.
     */
    public boolean acquireRef(boolean create) {
        try {
            lock.lock();
            if (++ref_count == 1) {
                if (create) {
                    OrcTrace.info("VideoEngineNativeNew", "create video engine");
                    nativeVideoEngine = create_();
                } else {
                    ref_count--;
                    OrcTrace.error("VideoEngineNativeNew", "acquire video engine failed");
                    return false;
                }
            } else if (ref_count <= 1) {
                OrcTrace.error("VideoEngineNativeNew", "acquire video engine failed");
                return false;
            }
            return true;
        } finally {
            lock.unlock();
        }
    }

    public void releaseRef() {
        try {
            lock.lock();
            if (--ref_count == 0) {
                // Measures and logs how many milliseconds the native dispose took.
                long start = System.currentTimeMillis();
                dispose_();
                nativeVideoEngine = 0;
                long end = System.currentTimeMillis();
                OrcTrace.info("VideoEngineNativeNew", "dispose video engine:" + (end - start));
            } else if (ref_count < 0) {
                ref_count = 0;
            }
        } finally {
            lock.unlock();
        }
    }

    public native int init(boolean initSDL);

    public native int forceIntraFrame();

    public native void setSendRate(int id, int bitrate);

    public native void registerSendCodec(int codec_type, int bitrate, int fps, float scale,
                                         int packet_len, int width, int height, String parameters);

    public native void registerReceiveCodec(int codec_type);

    public native void localFrameToSend(byte[] data, int width, int height, int format,
                                        int expected_codec_type, boolean flip, byte[] renderer,
                                        int left, int top, int diameter, int[] options);

    public native int localFrameToRender(byte[] data, int width, int height, int format,
                                         int mode, boolean flip, byte[] renderer);

    public native int remoteFrameToRender(byte[] data, int width, int height, byte[]
            renderer, int left, int top, int diameter);

}
