/*
 * Captures, encodes and sends local camera video, and receives, decodes and renders remote video
 * at a paced rate, all through a native video engine. Camera frames arrive in onFrame, are
 * previewed, thinned to a target rate and queued to the SendStream, whose encode thread turns them
 * into packets for the AudioDataCallback. Incoming packets reach a ReceiveStream through onData,
 * are parsed by dataType into pooled EncodedFrames and ordered in a FrameBuffer, and a decode
 * thread pulls, decodes, paces and renders them. Each stream builds its own VideoEngineNative and
 * brackets every use with acquireRef and releaseRef. A stream's stop only does work after a
 * successful start, and locks keep renderer swaps from overlapping drawing.
 */
package com.netease.rtc.video;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.netease.rtc.AudioDataCallback;
import com.netease.rtc.device.HardwareLevel;
import com.netease.rtc.buffer.PacketBuffer;
import com.netease.rtc.device.pool.ObjectPool;
import com.netease.rtc.trace.OrcTrace;
import com.netease.rtc.video.capture.CaptureDeviceList;
import com.netease.rtc.video.capture.CaptureFormat;
import com.netease.rtc.video.capture.CropConfig;
import com.netease.rtc.video.capture.FormatCache;
import com.netease.rtc.video.capture.VideoCapturer;
import com.netease.rtc.video.capture.VideoRenderer;
import com.netease.rtc.video.frame.DecodedFrame;
import com.netease.rtc.video.frame.EncodedFrame;
import com.netease.rtc.video.frame.FrameBuffer;
import com.netease.rtc.video.frame.FrameSerializer;
import com.netease.rtc.video.frame.LayerConfig;
import com.netease.rtc.video.frame.RenderFrame;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Acts as the capture callback for the camera, so every captured frame is routed to the current
 * SendStream. It also keeps the per-session ReceiveStreams and the pools and settings they share.
 */
public final class VideoEngineManager implements VideoCapturer.CaptureCallback {
    /**
     * The active sender; onFrame and setSendView do nothing while this is null.
     */
    public SendStream sendStream;
    /**
     * When above zero and below the encode config's maxBitrate, this value replaces
     * config.startBitrate as the start bitrate passed to registerSendCodec.
     */
    public int sendWidth = 0;
    /**
     * Scales the key-frame request throttle: a request is sent only after renderDelayMs *
     * (sendRetries + 1) ms since the last one.
     */
    public int sendRetries = 0;
    public volatile int frameRate = 0;
    /**
     * Incremented by the encode thread once for each packet it hands to
     * keyFrameRequester.onCapture.
     */
    public volatile int receiveCount = 0;
    public volatile int sendCount = 0;
    Handler handler = new Handler();
    private Context context;
    /**
     * Receive streams keyed by netcall session id; startReceive adds an entry only after the
     * stream has started.
     */
    public Map<Long, StreamCallback> receivers;
    public int sentFrames, receivedFrames, renderedFrames;
    public CaptureDeviceList deviceList;
    /**
     * Receives encoded outgoing packets through onCapture and remote key-frame requests through
     * onClose.
     */
    AudioDataCallback keyFrameRequester;
    /**
     * When set, codec type 5 is registered as codec 0 on the receive side.
     */
    public boolean useOldCodec = false;
    /**
     * Selects the incoming packet layout (0, 1 or 2; any other value rejects every packet). When
     * above zero with codec 5, it also turns on temporal layering and layered key-frame marking on
     * the send side.
     */
    public int dataType = 0;
    /**
     * Shared by all receive streams: onData takes a frame per packet, and that frame goes back
     * either at once when parsing fails or after the decode thread has processed it.
     */
    ObjectPool<EncodedFrame> frameBufferPool;
    int bufferSize;
    /**
     * Group id stamped on outgoing frames; the encode thread advances it on each key frame.
     */
    byte unusedFlag = 0;

    public VideoEngineManager(Context context, AudioDataCallback callback) {
        this.context = context;
        this.keyFrameRequester = callback;
        this.receivers = new HashMap<>();
        Log.d("VideoCaptureDeviceInfo", String.format(Locale.US, "VideoCaptureDeviceInfoAndroid"));
        CaptureDeviceList list = new CaptureDeviceList(this.context);
        list.init();
        this.deviceList = list;
        ActivityManager am = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
        // getMemoryClass is in megabytes, so this is one eighth of the app memory limit in bytes,
        // for example 256 * 1048576 / 8 = 33554432.
        this.bufferSize = am.getMemoryClass() * 1048576 / Byte.SIZE;
        // Pool of up to 60 encoded frames, bounded by bufferSize, which feeds every ReceiveStream.
        frameBufferPool = new ObjectPool<EncodedFrame>(EncodedFrame.class, 60, bufferSize);
    }

    /**
     * Sessions with no receiver are ignored, so a view can only be attached after startReceive has
     * succeeded.
     */
    public final void setReceiveView(long netcallSession, SurfaceView surfaceView) {
        if (receivers != null) {
            VideoEngineManager.StreamCallback receiver;
            if ((receiver = this.receivers.get(netcallSession)) != null) {
                receiver.setView(surfaceView);
            }

        }
    }

    public final void setSendView(SurfaceView view) {
        if (this.sendStream != null) {
            this.sendStream.setView(view);
        }

    }

    /**
     * Runs on the capture side for each camera frame. It first draws a local preview if a renderer
     * is attached, then drops frames that come too fast, then copies the rest into the encode
     * queue.
     */
    @Override
    public final void onFrame(byte[] data, int width, int height) {
        if (this.sendStream != null) {
            SendStream stream = this.sendStream;
            if (stream.running.get()) {
                if (stream.renderer != null) {
                    // Two bytes per pixel, for example 640x480 gives 614400 bytes for the
                    // converted preview frame.
                    int size = width * height << 1;
                    // The preview buffer only grows; a smaller frame reuses the larger array.
                    if (stream.yuvBuffer == null) {
                        stream.yuvBuffer = new byte[size];
                    } else if (stream.yuvBuffer.length < size) {
                        stream.yuvBuffer = new byte[size];
                    }

                    // The native engine is only touched while a reference is held, so conversion
                    // is skipped entirely if the engine is not available.
                    if (stream.engine.acquireRef(false)) {
                        // Converts the raw frame into yuvBuffer, applying the stream rotation and
                        // passing whether the capturer's facing value is 1.
                        stream.engine.localFrameToRender(data, data.length, width, height, stream.rotation, stream.capturer.info.facing == 1, stream.yuvBuffer);
                        VideoRenderer renderer = stream.renderer;
                        byte[] frame = stream.yuvBuffer;
                        int rotation = stream.rotation;
                        if (frame != null) {
                            renderer.prepareFrame(width, height, rotation);

                            try {
                                // Copies exactly size bytes, so the renderer buffer must hold
                                // width*height*2 after prepareFrame; a failure is only logged and
                                // does not stop the frame being queued for encoding.
                                renderer.buffer.put(frame, 0, size);
                                renderer.postFrame();
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                        // Released only on the path where acquireRef succeeded, keeping the counts
                        // balanced.
                        stream.engine.releaseRef();
                    }
                }

                // A pending reset clears the measurement window so the next frame starts a new
                // one.
                if (stream.statsReset) {
                    stream.statsStartTime = 0L;
                    stream.statsFrameCount = 0;
                    stream.statsReset = false;
                }

                // The first frame of a window only records the start time and is still queued.
                // Later frames are dropped when the average gap per queued frame is below bitrate
                // ms; for example, 10 frames in 500 ms gives 50 < 66, so the frame is dropped.
                if (stream.statsStartTime == 0L || stream.statsFrameCount == 0) {
                    stream.statsStartTime = System.currentTimeMillis();
                } else if ((System.currentTimeMillis() - stream.statsStartTime) / (long) stream.statsFrameCount < (long) stream.bitrate) {
                    // Frames arriving faster than the target interval are dropped.
                    return;
                }

                // Matches the queue capacity of 8, so offer never has to reject; when the encoder
                // falls behind, new frames are silently skipped and not counted.
                if (stream.frameQueue.size() < 8) {
                    // Only frames actually queued count toward the rate window.
                    ++stream.statsFrameCount;
                    // A pooled frame at least as large as the input is taken, so the copy below
                    // fits.
                    RenderFrame frame = stream.rawFramePool.obtain(data.length);
                    frame.width = width;
                    frame.height = height;
                    frame.renderTime = System.currentTimeMillis();
                    // The queued frame gets its own copy of the bytes, independent of the array
                    // passed to this callback.
                    System.arraycopy(data, 0, frame.data, 0, data.length);
                    stream.frameQueue.offer(frame);
                }
            }
        }
    }

    /**
     * Returns true only when a new receiver was created and started. An existing receiver, running
     * or not, yields false, and a receiver that fails to start is not stored.
     */
    public final boolean startReceive(long netcallSession, int codecType, SurfaceView remoteView) {
        VideoEngineManager.StreamCallback receiver;
        if ((receiver = this.receivers.get(netcallSession)) == null) {
            VideoEngineManager.StreamCallback newReceiver = new VideoEngineManager.ReceiveStream(netcallSession, codecType, remoteView);
            if (newReceiver.start()) {
                this.receivers.put(netcallSession, newReceiver);
                return true;
            }
        } else if (receiver.isRunning()) {
            OrcTrace.info("VideoEngine-Java", "video receiver is running ->" + netcallSession);
        }

        return false;

    }

    /**
     * Common lifecycle for send and receive streams; start and stop are synchronized in both
     * implementations.
     */
    public interface StreamCallback {
        void onData(int frameIndex, byte[] data);

        void setView(SurfaceView view);

        boolean isRunning();

        boolean start();

        boolean stop();
    }

    /**
     * One remote video stream: onData fills the FrameBuffer from the network side while its
     * DecodeThread drains, decodes and renders it.
     */
    private final class ReceiveStream implements FrameBuffer.FrameBufferListener, StreamCallback {
        /**
         * Holds the time of the last key-frame request, not of a render.
         */
        private long lastRenderTime = 0L;
        /**
         * Base interval in ms between key-frame requests.
         */
        private int renderDelayMs = 1000;
        private DecodeThread decodeThread;
        private long streamId;
        int codecType;
        private SurfaceView surfaceView;
        VideoEngineNative engine;
        FrameBuffer frameBuffer;
        DecodedFrame decodedFrame;
        AtomicBoolean running;
        /**
         * Gate for onData: packets are ignored unless decoding is true, which is set only after
         * the decode thread has started.
         */
        private AtomicBoolean decoding;
        int decodedWidth;
        int decodedHeight;
        VideoRenderer renderer;
        long lastFrameTimestamp = 0L;
        long firstFrameTimestamp = 0L;
        long firstRenderTime = 0L;
        /**
         * Serializes renderer replacement in setView with drawing in the decode thread.
         */
        ReentrantLock renderLock;

        public ReceiveStream(long streamId, int codecType, SurfaceView surfaceView) {
            this.streamId = streamId;
            this.codecType = codecType;
            this.surfaceView = surfaceView;
            this.engine = new VideoEngineNative();
            this.frameBuffer = new FrameBuffer(this.streamId, this);
            this.decodedFrame = new DecodedFrame();
            this.running = new AtomicBoolean(false);
            this.decoding = new AtomicBoolean(false);
            this.decodedWidth = 0;
            this.decodedHeight = 0;
            this.renderLock = new ReentrantLock();
        }

        /**
         * The getAndSet makes repeated starts no-ops. It always returns true, including when the
         * stream was already running.
         */
        private boolean startDecode() {
            boolean ret = true;
            if (!this.running.getAndSet(true)) {
                // Clears frames left from an earlier run before the new decode thread reads the
                // buffer.
                this.frameBuffer.reset();
                this.renderLock.lock();
                // Built under renderLock so a concurrent setView cannot release or replace it
                // halfway.
                this.renderer = new VideoRenderer(this.surfaceView);
                this.renderer.surfaceCreated(this.surfaceView.getHolder());
                this.renderLock.unlock();
                this.decodeThread = new VideoEngineManager.ReceiveStream.DecodeThread();
                this.decodeThread.setName("video_decode_" + this.streamId);
                this.decodeThread.start();
                // Enabled last, so packets are only accepted once a consumer thread exists.
                this.decoding.set(true);
            }

            return ret;
        }

        /**
         * Stops in reverse order: incoming packets are refused first, then the thread is told to
         * end, then queued frames are discarded. Always returns true.
         */
        private boolean stopDecode() {
            boolean ret = true;
            if (this.running.getAndSet(false)) {
                // Cleared before the interrupt so onData stops adding frames that nothing would
                // drain.
                this.decoding.set(false);
                if (this.decodeThread != null) {
                    this.decodeThread.interrupt();
                }

                this.frameBuffer.reset();
            }

            return ret;
        }

        @Override
        public final void onData(int frameId, byte[] data) {
            if (this.decoding.get()) {
                EncodedFrame frame = frameBufferPool.obtain(data.length);
                int size;
                switch (dataType) {
                    case 0:
                        // Layout 0 has a 20-byte header: int payload length, long timestamp, int
                        // width, int height. Packets of 24 bytes or fewer are refused because byte
                        // 24 is read later to derive the frame type.
                        if (data.length <= 24) {
                            size = -1;
                            break;
                        }
                        PacketBuffer payload = new PacketBuffer();
                        payload.setBuffer(data);
                        frame.length = payload.readInt();
                        frame.timestamp = payload.readLong();
                        frame.width = (short) payload.readInt();
                        frame.height = (short) payload.readInt();
                        // The declared length must fit in the bytes left after the header, so a
                        // length that is too large or negative cannot overrun data.
                        if (frame.length < 0 || frame.length > data.length - payload.position) {
                            size = -1;
                            break;
                        }
                        payload.readBytes(frame.data, frame.length);
                        size = payload.position;
                        break;
                    case 1:
                        // Layouts 1 and 2 share a 24-byte header: int header length, long
                        // timestamp, short width, short height, byte group, byte frame type, byte
                        // temporal id, one skipped byte and int flag.
                        if (data.length < 24) {
                            size = -1;
                            break;
                        }
                        payload = new PacketBuffer();
                        payload.setBuffer(data);
                        int headLen = payload.readInt();
                        // Layout 1 requires the declared header length to be at least 24 and no
                        // larger than the packet.
                        if (headLen < 24 || headLen > data.length) {
                            size = -1;
                            break;
                        }
                        // The payload is everything after the declared header length; for example,
                        // a 1024-byte packet with header length 24 carries 1000 payload bytes.
                        frame.length = data.length - headLen;
                        frame.timestamp = payload.readLong();
                        frame.width = payload.readShort();
                        frame.height = payload.readShort();
                        frame.group = payload.readByte();
                        frame.frameType = payload.readByte();
                        frame.temporalId = payload.readByte();
                        payload.readByte();
                        frame.flag = payload.readInt();
                        // Reads from the current position (byte 24), not from headLen.
                        payload.readBytes(frame.data, frame.length);
                        size = payload.position;
                        break;
                    case 2:
                        if (data.length < 24) {
                            size = -1;
                            break;
                        }
                        payload = new PacketBuffer();
                        payload.setBuffer(data);
                        headLen = payload.readInt();
                        // Layout 2 accepts any header length from 0 up to the packet size and
                        // seeks to it before reading the payload.
                        if (headLen < 0 || headLen > data.length) {
                            size = -1;
                            break;
                        }
                        frame.length = data.length - headLen;
                        frame.timestamp = payload.readLong();
                        frame.width = payload.readShort();
                        frame.height = payload.readShort();
                        frame.group = payload.readByte();
                        frame.frameType = payload.readByte();
                        frame.temporalId = payload.readByte();
                        payload.readByte();
                        frame.flag = payload.readInt();
                        // Payload starts right after the header.
                        payload.position = headLen;
                        payload.readBytes(frame.data, frame.length);
                        size = payload.position;
                        break;
                    default:
                        size = -1;
                        break;
                }
                // A parsed frame with a non-positive width or height is also rejected.
                if (size > 0 && (frame.width <= 0 || frame.height <= 0)) {
                    size = -1;
                }
                // Rejected frames go straight back to the shared pool; nothing else holds them.
                if (size <= 0) {
                    frameBufferPool.recycle(frame);
                }
                if (size > 0) {
                    frame.frameId = frameId;
                    // Layout 0 carries no frame type, so it is derived from the low five bits of
                    // byte 24: a value of 1 gives frameType 0, anything else gives 1, which later
                    // counts as a key frame.
                    if (dataType <= 0) {
                        // NAL unit type 1 is a non-IDR slice.
                        frame.frameType = (byte) (1 == (data[24] & 0x1f) ? 0 : 1);
                    }
                    FrameBuffer buffer = frameBuffer;
                    if (frame != null) {
                        // Every change to the buffer's indices and array below happens under its
                        // lock, which the finally releases on all paths, including the early
                        // return.
                        buffer.lock.lock();
                        ++buffer.inCount;
                        // A frame whose flag differs from the buffer's current one discards all
                        // buffered frames. Bit 0 of the new flag sets pendingCount to 1, which
                        // makes the decode thread take frames in order with getNextFrame instead
                        // of only the latest.
                        if (frame.flag != buffer.logLevel) {
                            buffer.reset();
                            buffer.logLevel = frame.flag;
                            if ((buffer.logLevel & 1) != 0) {
                                buffer.pendingCount = 1;
                            } else {
                                buffer.pendingCount = 0;
                            }
                        }
                        try {
                            // Frames older than the next id the buffer expects are counted as
                            // dropped and not stored.
                            if (frame.frameId < buffer.nextId) {
                                ++buffer.inDropCount;
                                return;
                            }

                            // An empty buffer rewinds both indices to 0 so the array is used from
                            // the start.
                            if (buffer.writeIndex == buffer.readIndex) {
                                buffer.writeIndex = 0;
                                buffer.readIndex = 0;
                            }

                            // When full, the oldest frame is skipped by advancing readIndex,
                            // keeping at most capacity frames live.
                            if (buffer.writeIndex - buffer.readIndex >= buffer.capacity) {
                                ++buffer.readIndex;
                                ++buffer.inDropCount;
                            }

                            // When the write index hits the array end, the live range is moved to
                            // the front; for example, capacity 8 with readIndex 3 and writeIndex 8
                            // copies 5 entries to slots 0..4 and sets writeIndex to 5.
                            if (buffer.writeIndex >= buffer.capacity) {
                                int count;
                                System.arraycopy(buffer.frames, buffer.readIndex, buffer.frames, 0, count = buffer.writeIndex - buffer.readIndex);
                                buffer.readIndex = 0;
                                buffer.writeIndex = count;
                            }

                            buffer.frames[buffer.writeIndex++] = frame;
                            // Only the live range is sorted, using the buffer's comparator, so the
                            // reader sees frames in that order whatever the arrival order.
                            Arrays.sort(buffer.frames, buffer.readIndex, buffer.writeIndex, buffer.comparator);
                            // Two or more buffered frames lift the paused state.
                            if (buffer.writeIndex - buffer.readIndex >= 2) {
                                buffer.paused = false;
                            }

                            // frameType 1 is treated as a key frame here and in the encode thread.
                            if (frame.frameType == 1) {
                                ++buffer.keyFrameCount;
                            }
                        } finally {
                            buffer.lock.unlock();
                        }
                    }
                }
            }
        }

        /**
         * The old renderer is released and a new one built under renderLock, so the decode thread
         * never draws into a renderer being torn down; a null view leaves no renderer and frames
         * are decoded but not shown.
         */
        @Override
        public final void setView(SurfaceView view) {
            this.renderLock.lock();

            try {
                if (this.renderer != null) {
                    this.renderer.release();
                }

                this.surfaceView = view;
                if (this.surfaceView != null) {
                    this.renderer = new VideoRenderer(this.surfaceView);
                    this.renderer.surfaceCreated(this.surfaceView.getHolder());
                } else {
                    this.renderer = null;
                }
            } finally {
                this.renderLock.unlock();
            }
        }

        @Override
        public final boolean isRunning() {
            return this.running.get();
        }

        @Override
        public final synchronized boolean start() {
            OrcTrace.info("VideoEngine-Java", "start video receive ## codec->" + this.codecType);
            return this.startDecode();
        }

        @Override
        public final synchronized boolean stop() {
            OrcTrace.info("VideoEngine-Java", "stop video receive");
            return this.stopDecode();
        }

        /**
         * FrameBuffer listener hook, throttled. With sendRetries 2, a new request goes out only if
         * more than 1000 * 3 = 3000 ms have passed since the last one.
         */
        @Override
        public final void requestKeyFrame() {
            if (System.currentTimeMillis() - this.lastRenderTime > (long) (this.renderDelayMs * (sendRetries + 1))) {
                if (VideoEngineManager.this.keyFrameRequester != null) {
                    VideoEngineManager.this.keyFrameRequester.onClose();
                    OrcTrace.info("VideoEngine-Java", "request remote key frame!");

                }

                // The throttle timestamp moves even when no requester is set, so the interval
                // still applies.
                this.lastRenderTime = System.currentTimeMillis();
            }
        }


        /**
         * Consumer side of the FrameBuffer: it decodes into the shared decodedFrame and renders,
         * sleeping 20 ms whenever the buffer is empty.
         */
        final class DecodeThread extends Thread {
            private int lastFrameId = 0;
            private long lastTimestamp;

            public DecodeThread()
            {
            }

            @Override
            public final void run() {
                OrcTrace.info("VideoEngine-Java", "decode thread is start");
                // Holds an engine reference for the thread's lifetime; if it cannot be taken, the
                // thread ends without decoding anything.
                if (engine.acquireRef(true)) {
                    // Codec 5 is registered as codec 0 when useOldCodec is set; every other codec
                    // type is registered as given.
                    if (codecType == 5) {
                        if (useOldCodec) {
                            engine.registerReceiveCodec(0);
                        } else {
                            engine.registerReceiveCodec(5);
                        }
                    } else {
                        engine.registerReceiveCodec(codecType);
                    }
                    // Ends when the stream stops or the thread is interrupted; an interrupt caught
                    // during sleep clears the flag, so stopping then relies on running being
                    // false.
                    while (running.get() && !this.isInterrupted()) {
                        FrameBuffer buffer = frameBuffer;
                        EncodedFrame encodedFrame;
                        // pendingCount 1 means frames are taken one by one in order; otherwise
                        // only the most recent frame is taken.
                        if (buffer.pendingCount == 1) {
                            encodedFrame = buffer.getNextFrame();
                        } else {
                            encodedFrame = buffer.getLatestFrame();
                        }
                        if (encodedFrame != null) {
                            byte[] frameData = encodedFrame.data;
                            int pos = encodedFrame.length;
                            long timestamp = encodedFrame.timestamp;
                            int decodeWidth = encodedFrame.width;
                            int decodeHeight = encodedFrame.height;
                            if (decodeWidth != decodedWidth || decodeHeight != decodedHeight) {
                                decodedHeight = decodeHeight;
                                decodedWidth = decodeWidth;
                            }
                            // A frame is decoded if its id is newer, if its timestamp is at most
                            // 400 ms older than the last decoded one, or if it is the first. For
                            // example, with the last timestamp at 10000, a stale-id frame at 9700
                            // is decoded but one at 9500 is skipped.
                            if (encodedFrame.frameId > this.lastFrameId || this.lastTimestamp - timestamp <= 400L || this.lastTimestamp == 0L) {
                                if (this.lastTimestamp == 0L) {
                                    OrcTrace.info("VideoEngine-Java", "DecodeThread first frame");
                                }
                                this.lastTimestamp = timestamp;
                                this.lastFrameId = encodedFrame.frameId;
                                // Output is two bytes per pixel and is reallocated only when the
                                // size changes, for example at a resolution switch.
                                int size = decodeWidth * decodeHeight << 1;
                                if (decodedFrame.data == null || decodedFrame.data.length != size) {
                                    decodedFrame.data = new byte[size];
                                }

                                // A negative return means decoding failed, and the frame is then
                                // dropped without rendering.
                                int code = engine.remoteFrameToRender(frameData, 0, pos, decodedFrame.data, decodedFrame.data.length, decodeWidth, decodeHeight);
                                if (code >= 0) {
                                    decodedFrame.height = decodeHeight;
                                    decodedFrame.width = decodeWidth;
                                    decodedFrame.timestamp = timestamp;
                                    ReceiveStream stream = ReceiveStream.this;
                                    DecodedFrame frame = stream.decodedFrame;
                                    // Only frames newer than the last rendered one are shown, so
                                    // out-of-order decodes never step backwards on screen.
                                    if (frame.timestamp > stream.lastFrameTimestamp) {
                                        if (stream.firstFrameTimestamp != 0L && stream.firstRenderTime != 0L) {
                                            // Pace rendering by the frame timestamps, clamped to 10..180 ms.
                                            long delay = System.currentTimeMillis() - stream.firstRenderTime;
                                            // Media time elapsed minus wall time elapsed. For
                                            // example, the first frame at ts 1000 is shown at wall
                                            // time 50000; a frame at ts 1500 decoded at 50400
                                            // waits 500 - 400 = 100 ms, and a frame that is late
                                            // still waits 10 ms.
                                            delay = frame.timestamp - stream.firstFrameTimestamp - delay;
                                            if (delay > 180L) {
                                                delay = 180L;
                                            }
                                            if (delay < 10L) {
                                                delay = 10L;
                                            }
                                            if (delay > 0L) {
                                                try {
                                                    sleep(delay);
                                                } catch (InterruptedException e) {
                                                    ThrowableExtension.printStackTrace(e);
                                                }
                                            }
                                        } else {
                                            // The first rendered frame anchors the media and wall
                                            // clocks used for all later pacing.
                                            stream.firstFrameTimestamp = frame.timestamp;
                                            stream.firstRenderTime = System.currentTimeMillis();
                                            OrcTrace.info("VideoEngine-Java", "RenderThread first frame");
                                        }

                                        // Drawing happens under renderLock, so setView cannot swap
                                        // the renderer during prepareFrame and postFrame.
                                        stream.renderLock.lock();

                                        try {
                                            if (stream.renderer != null) {
                                                stream.renderer.prepareFrame(frame.width, frame.height, 0).put(frame.data);
                                                stream.renderer.postFrame();
                                            }

                                            // Updated even with no renderer, so the ordering check
                                            // keeps working while no view is attached.
                                            stream.lastFrameTimestamp = frame.timestamp;
                                        } finally {
                                            stream.renderLock.unlock();
                                        }
                                    }
                                }
                            }
                            // Every frame taken from the buffer returns to the shared pool here,
                            // whether it was decoded, skipped or failed.
                            frameBufferPool.recycle(encodedFrame);
                            continue;
                        }
                        try {
                            sleep(20L);
                        } catch (InterruptedException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                    // Balances the acquireRef at the thread's start once the loop ends.
                    engine.releaseRef();
                    OrcTrace.info("VideoEngine-Java", "decode thread is stop");
                }
            }
        }
    }

    /**
     * Local sender: owns the capturer, the queue between onFrame and the encode thread, the native
     * encoder and the encode-time statistics posted by statsTask.
     */
    public final class SendStream implements StreamCallback {
        VideoCapturer capturer;
        CaptureFormat captureFormat;
        private int deviceIndex;
        private int resolutionLevel;
        private int codecType;
        int rotation;
        /**
         * Packet output buffer, grown to hold the encoded length plus a 24-byte header.
         */
        byte[] packetBuffer;
        private int width;
        private int height;
        byte[] encodeOutput;
        int encodedWidth;
        int encodedHeight;
        /**
         * Used in onFrame as the minimum average gap in ms between queued frames; 66 ms is about
         * 15 frames per second.
         */
        int bitrate;
        long lastFrameTime;
        /**
         * Window start and queued-frame count for the rate limit in onFrame.
         */
        long statsStartTime;
        int statsFrameCount;
        /**
         * When set, onFrame restarts the rate window on the next frame and clears the flag.
         */
        boolean statsReset;
        /**
         * Recent encode durations in ms, newest at index 0, shifted by the encode thread and read
         * by getAverageEncodeTime.
         */
        int[] frameTimes;
        private Runnable statsTask;
        VideoRenderer renderer;
        private SurfaceView previewView;
        private SurfaceView renderView;
        public VideoEngineNative engine;
        private EncodeConfig config;
        private CropConfig cropConfig;
        public AtomicBoolean running;
        BlockingQueue<RenderFrame> frameQueue;
        ObjectPool<RenderFrame> rawFramePool;
        EncodedFrame encodedFrame;
        /**
         * Filled by localFrameToSend: [0] encoded length, [1] frame type, [2] temporal id.
         */
        int[] encodeResult;
        private EncodeThread encodeThread;
        /**
         * Bit 0 marks temporal layering; it is copied into each frame's flag, and the receiver
         * switches to in-order frame reading on it.
         */
        int frameFlags;
        byte[] yuvBuffer;
        /**
         * Guards frameTimes between the encode thread and getAverageEncodeTime.
         */
        final Object statsLock;

        public SendStream(int codecType, int deviceIndex, int rotation, int resolutionLevel, SurfaceView previewView, SurfaceView renderView, EncodeConfig encodeConfig, CropConfig cropConfig) {
            // Posted on the manager's handler one second after a successful start and removed on
            // stop.
            this.statsTask = new FetBlendUpdater(this);
            this.frameFlags = 0;
            this.yuvBuffer = null;
            this.statsLock = new Object();
            this.renderer = null;
            this.codecType = codecType;
            this.deviceIndex = deviceIndex;
            this.rotation = rotation;
            this.resolutionLevel = resolutionLevel;
            this.previewView = previewView;
            this.renderView = renderView;
            this.engine = new VideoEngineNative();
            this.config = encodeConfig;
            this.cropConfig = cropConfig;
            this.running = new AtomicBoolean(false);
            // Capacity 8, matching the limit checked in onFrame.
            this.frameQueue = new ArrayBlockingQueue<>(8);
            this.captureFormat = null;
            this.width = 0;
            this.height = 0;
            this.encodeOutput = null;
            this.encodedWidth = 0;
            this.encodedHeight = 0;
            this.bitrate = 66;
            this.lastFrameTime = 0L;
            this.statsStartTime = 0L;
            this.statsFrameCount = 0;
            this.statsReset = false;
            this.frameTimes = new int[35];
            // Pool of up to 6 raw frames bounded by bufferSize; onFrame takes from it and the
            // encode thread returns to it.
            this.rawFramePool = new ObjectPool<RenderFrame>(RenderFrame.class, 6, bufferSize);
            this.encodedFrame = new EncodedFrame();
            this.encodeResult = new int[3];
            // A local render view is optional; without it onFrame skips the preview step.
            if (this.renderView != null) {
                this.renderer = new VideoRenderer(this.renderView);
                this.renderer.surfaceCreated(this.renderView.getHolder());
            } else {
                this.renderer = null;
            }

        }

        /**
         * Returns 0 when the capturer started, and -1 when the device could not be opened, no
         * format fits, or the start failed.
         */
        private int startCapture(int deviceIndex, int rotation, int mode) {
            int ret = -1;
            int deviceNum = 0;

            // Walks the device list to its end before opening the requested device.
            while (true) {
                int nextDeviceNum = deviceNum + 1;
                String deviceName = this.getDeviceName(deviceNum);
                int status = 0;
                // The scan ends at the first index with no device name; only then is the requested
                // device opened.
                if (deviceName == null) {
                    status = -1;
                }
                OrcTrace.debug("VideoEngine-Java", "GetCaptureDevice ret " + status + " deviceNum " + deviceNum + " deviceUniqueName " + deviceName);

                if (status != 0) {
                    String captureName = this.getDeviceName(deviceIndex);
                    // Any previous capturer is stopped first, so only one capture source feeds
                    // onFrame.
                    if (this.capturer != null) {
                        this.capturer.stop();
                        this.capturer = null;
                    }

                    // The manager itself is the callback, so frames from this capturer arrive in
                    // onFrame.
                    this.capturer = deviceList.openCapturer(captureName, VideoEngineManager.this);
                    if (this.capturer != null) {
                        // The resolution table is shared and filled once, mapping levels 1..9 to
                        // sizes from 176x144 to 1280x720.
                        if (FormatCache.formats == null) {
                            FormatCache.formats = new HashMap<>();
                            FormatCache.formats.put(1, new CaptureFormat(176, 144));
                            FormatCache.formats.put(2, new CaptureFormat(240, 160));
                            FormatCache.formats.put(3, new CaptureFormat(320, 240));
                            FormatCache.formats.put(4, new CaptureFormat(352, 288));
                            FormatCache.formats.put(5, new CaptureFormat(480, 320));
                            FormatCache.formats.put(6, new CaptureFormat(640, 480));
                            FormatCache.formats.put(7, new CaptureFormat(720, 480));
                            FormatCache.formats.put(8, new CaptureFormat(960, 720));
                            FormatCache.formats.put(9, new CaptureFormat(1280, 720));
                        }

                        CaptureFormat requested;
                        if (mode > 0 && mode <= 9) {
                            requested = FormatCache.formats.get(mode);
                        } else {
                            requested = null;
                        }

                        // Levels outside 1..9 fall back to 352x288 at 15 fps.
                        if (requested == null) {
                            requested = new CaptureFormat();
                            requested.width = 352;
                            requested.height = 288;
                            requested.frameRate = 15;
                        }

                        try {
                            // Fallback order: the requested size, then 352x288 with the same frame
                            // rate, then the device's smallest format.
                            CaptureFormat verifiedFormat = this.findBestFormat(captureName, requested);
                            if (verifiedFormat == null) {
                                requested.height = 288;
                                requested.width = 352;
                                verifiedFormat = this.findBestFormat(captureName, requested);
                                if (verifiedFormat == null && (verifiedFormat = this.findSmallestFormat(captureName)) == null) {
                                    ret = -1;
                                } else {
                                    this.captureFormat = verifiedFormat;
                                    ret = this.capturer.start(verifiedFormat.width, verifiedFormat.height, verifiedFormat.frameRate, rotation, this.previewView);
                                }
                            } else {
                                this.captureFormat = verifiedFormat;
                                ret = this.capturer.start(verifiedFormat.width, verifiedFormat.height, verifiedFormat.frameRate, rotation, this.previewView);
                            }
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                            ret = -1;
                        }

                        // On failure the capturer is stopped and cleared, so the next attempt
                        // starts from scratch.
                        if (ret == -1) {
                            OrcTrace.error("VideoEngine-Java", "start capture failed");
                            this.capturer.stop();
                            this.capturer = null;
                        }
                    }
                    return ret;
                }

                deviceNum = nextDeviceNum;
            }
        }

        /**
         * Returns the format with the smallest area, the first one on ties, or null if the device
         * lists no formats.
         */
        private CaptureFormat findSmallestFormat(String deviceName) {
            CaptureFormat smallest = null;
            CaptureFormat[] formats = deviceList.getFormats(deviceName);
            if (formats != null) {
                int minArea = Integer.MAX_VALUE;
                for (CaptureFormat format : formats) {
                    if (format.width * format.height < minArea) {
                        minArea = format.width * format.height;
                        smallest = format;
                    }
                }
            }

            return smallest;
        }

        // Picks the format closest to the requested one without exceeding its area.
        private CaptureFormat findBestFormat(String deviceName, CaptureFormat requested) {
            // Compares height first, then width, then frame rate, starting from an all-zero best
            // so any fitting candidate beats it. Returns null when no format fits or none are
            // listed.
            CaptureFormat[] formats = deviceList.getFormats(deviceName);
            if (formats == null) {
                return null;
            } else {
                int bestWidth = 0;
                int bestHeight = 0;
                int bestFrameRate = 0;
                int index = -1;
                int count = formats.length;

                for (int i = 0; i < count; ++i) {
                    CaptureFormat candidate = formats[i];
                    // Candidates larger in area than the request are never chosen.
                    if (candidate.width * candidate.height <= requested.width * requested.height) {
                        int widthDiff = candidate.width - requested.width;
                        int heightDiff = candidate.height - requested.height;
                        int frameRateDiff = candidate.frameRate - requested.frameRate;
                        int bestWidthDiff = bestWidth - requested.width;
                        int bestHeightDiff = bestHeight - requested.height;
                        int bestFrameRateDiff = bestFrameRate - requested.frameRate;
                        // A candidate wins on height if it is at or above the target by no more
                        // than the best's gap, or if the best is below target and the candidate is
                        // no lower. For example, for 640x480@15 from 320x240@30 and 640x480@30,
                        // the second replaces the first because its height gap is 0.
                        if (heightDiff >= 0 && heightDiff <= Math.abs(bestHeightDiff) || bestHeightDiff < 0 && heightDiff >= bestHeightDiff) {
                            // Only an exact height tie goes on to compare width, and then frame
                            // rate.
                            if (heightDiff == bestHeightDiff) {
                                if (widthDiff >= 0 && widthDiff <= Math.abs(bestWidthDiff) || bestWidthDiff < 0 && widthDiff >= bestWidthDiff) {
                                    if (widthDiff == bestWidthDiff) {
                                        if (frameRateDiff >= 0 && frameRateDiff <= bestFrameRateDiff || bestFrameRateDiff < 0 && frameRateDiff >= bestFrameRateDiff) {
                                            if (bestFrameRateDiff != frameRateDiff && bestFrameRateDiff < 0) {
                                                bestWidth = candidate.width;
                                                bestHeight = candidate.height;
                                                bestFrameRate = candidate.frameRate;
                                                index = i;
                                            } else if (candidate.height == requested.height && candidate.width == requested.width && candidate.frameRate >= requested.frameRate) {
                                                index = i;
                                            }
                                        }
                                    } else {
                                        bestWidth = candidate.width;
                                        bestHeight = candidate.height;
                                        bestFrameRate = candidate.frameRate;
                                        index = i;
                                    }
                                }
                            } else {
                                bestWidth = candidate.width;
                                bestHeight = candidate.height;
                                bestFrameRate = candidate.frameRate;
                                index = i;
                            }
                        }
                    }
                }

                CaptureFormat best;
                if (index >= 0 && index < count) {
                    best = formats[index];
                } else {
                    best = null;
                }

                return best;
            }
        }

        /**
         * Returns null for any index outside the device list, which ends the scan in startCapture.
         */
        private String getDeviceName(int index) {
            CaptureDeviceList list = VideoEngineManager.this.deviceList;
            return index >= 0 && index < list.devices.size() ? list.devices.get(index).name : null;
        }

        /**
         * The sender ignores incoming data.
         */
        @Override
        public final void onData(int frameIndex, byte[] data) {
        }

        @Override
        public final void setView(SurfaceView view) {
            // The view is only replaced while a capturer exists; otherwise the call has no effect
            // and the view is not kept.
            if (this.capturer != null) {
                if (this.renderer != null) {
                    this.renderer.release();
                }

                this.renderView = view;
                if (this.renderView == null) {
                    this.renderer = null;
                } else {
                    this.renderer = new VideoRenderer(this.renderView);
                    this.renderer.surfaceCreated(this.renderView.getHolder());
                }
            }

        }

        @Override
        public final boolean isRunning() {
            return this.running.get();
        }

        /**
         * Opens the camera, fixes the encode size from the chosen format, rotation and crop, sets
         * up the native encoder, then starts the encode thread and the stats task. Returns true
         * only if capture started.
         */
        @Override
        public final synchronized boolean start() {
            OrcTrace.info("VideoEngine-Java", "start video send ##codec->" + this.codecType + "##resolution->" + this.resolutionLevel);
            boolean ret = false;
            // getAndSet makes a second start while running return false without touching the
            // camera.
            if (!this.running.getAndSet(true)) {
                if ((ret = this.startCapture(this.deviceIndex, this.rotation, this.resolutionLevel) == 0)) {
                    int capturerRotation = this.rotation;
                    this.width = this.captureFormat.width;
                    this.height = this.captureFormat.height;
                    // At 90 or 270 degrees the encoded frame is upright, so width and height swap.
                    if (capturerRotation == 90 || capturerRotation == 270) {
                        this.width = Math.abs(this.captureFormat.height);
                        this.height = this.captureFormat.width;
                    }

                    if (this.cropConfig != null) {
                        int cropWidth = this.cropConfig.width;
                        int cropHeight = this.cropConfig.height;
                        int oldWidth = this.width;
                        int oldHeight = this.height;
                        // Crop applies only when crop and frame have the same orientation,
                        // trimming the side that is too long. For example, 640x480 with crop 16:9
                        // becomes 640x360, and 1280x720 with crop 4:3 becomes 960x720.
                        if (cropHeight >= cropWidth && this.height >= this.width || cropHeight <= cropWidth && this.height <= this.width) {
                            if (this.width * cropHeight > this.height * cropWidth) {
                                this.width = cropWidth * this.height / cropHeight;
                                // Masking with -2 clears the low bit, rounding down to an even
                                // size.
                                this.width &= -2;
                            } else {
                                this.height = cropHeight * this.width / cropWidth;
                                this.height &= -2;
                            }
                        }

                        OrcTrace.info("VideoEngine-Java", "enable video crop: (" + oldWidth + "," + oldHeight + "->" + this.width + "," + this.height + ")");
                    }

                    // Encoder complexity: 0 for hardware level 3 or below, 2 for level 6 or above,
                    // 1 in between.
                    int hardwareLevel = HardwareLevel.getLevel();
                    int complexity = 1;
                    if (hardwareLevel >= 6) {
                        complexity = 2;
                    }

                    if (hardwareLevel <= 3) {
                        complexity = 0;
                    }

                    // This reference is held until stop releases it.
                    this.engine.acquireRef(true);
                    this.engine.init(true);
                    String mode = "";
                    // Temporal layering is set up only with codec 5 and a non-zero dataType;
                    // frameFlags bit 0 then marks outgoing frames as layered.
                    if (dataType > 0 && this.codecType == 5) {
                        frameFlags = 1;
                        LayerConfig layerConfig = new LayerConfig();
                        layerConfig.temporalLayerNum = 4;
                        layerConfig.intraPeriod = 16;
                        layerConfig.numRefFrame = -1;
                        mode = layerConfig.toJson();
                    }

                    // Registered at 15 fps with the chosen start bitrate and config.maxBitrate.
                    this.engine.registerSendCodec(this.codecType, this.width, this.height, 15.0F, VideoEngineManager.this.sendWidth > 0 && VideoEngineManager.this.sendWidth < this.config.maxBitrate ? VideoEngineManager.this.sendWidth : this.config.startBitrate, this.config.maxBitrate, complexity, mode);
                    // The encoder writes into encodeOutput; for example 640x360 needs 115200 +
                    // 230400 = 345600 bytes.
                    this.encodedWidth = this.width;
                    this.encodedHeight = this.height;
                    // I420 buffer size: full luma plane plus two quarter-size chroma planes.
                    this.encodeOutput = new byte[((this.encodedWidth + 1 >> 1) * (this.encodedHeight + 1 >> 1) << 1) + this.encodedWidth * this.encodedHeight];
                    // Resets the onFrame rate limit to its starting value for each new session.
                    this.bitrate = 66;
                    // Frames queued before this start are discarded.
                    this.frameQueue.clear();
                    this.encodeThread = new VideoEngineManager.SendStream.EncodeThread((byte) 0);
                    this.encodeThread.setName("video_encode");
                    this.encodeThread.setPriority(7);
                    this.encodeThread.start();
                    // The stats task first runs one second after the encoder starts.
                    VideoEngineManager.this.handler.postDelayed(this.statsTask, 1000L);
                }
            }

            // A failed start clears running, so start can be called again.
            if (!ret) {
                this.running.set(false);
            }

            return ret;
        }

        /**
         * Stops the capturer first so onFrame stops feeding the queue, then ends the encode
         * thread, cancels the stats task, drops queued frames and releases the reference taken in
         * start. Returns false if the stream was not running.
         */
        @Override
        public final synchronized boolean stop() {
            OrcTrace.info("VideoEngine-Java", "stop video send");
            boolean ret = true;
            if (this.running.getAndSet(false)) {
                if (this.capturer != null) {
                    this.capturer.stop();
                    this.capturer = null;
                }

                if (this.encodeThread != null) {
                    this.encodeThread.interrupt();
                }

                VideoEngineManager.this.handler.removeCallbacks(this.statsTask);
                this.frameQueue.clear();
                this.engine.releaseRef();
            } else {
                OrcTrace.info("VideoEngine-Java", "stop video send fail ->[not running]");
                ret = false;
            }

            return ret;
        }

        /**
         * Averages frameTimes[1..33] up to the first non-positive entry, leaving out the newest
         * sample at index 0. For example, {12, 10, 14, 0, ...} gives (10 + 14) / 2 = 12; if index
         * 1 is empty the result is -1.
         */
        final int getAverageEncodeTime() {
            int total = 0;
            int count;
            int index;
            synchronized (this.statsLock) {
                count = 0;
                for (index = 1; index < 34 && this.frameTimes[index] > 0; index++) {
                    total += this.frameTimes[index];
                    count++;
                }
            }

            return index > 1 && count > 0 ? total / count : -1;
        }

        /**
         * Gives the encode thread access to the manager's shared counters and callback.
         */
        final VideoEngineManager getManager() {
            return VideoEngineManager.this;
        }

        /**
         * Drains frameQueue, encodes each frame, writes a packet header and hands the packet to
         * the manager's callback, recording how long each frame took.
         */
        private final class EncodeThread extends Thread {
            private EncodeThread() {
            }

            /**
             * The byte argument is not used.
             */
            EncodeThread(byte unused) {
                this();
            }

            @Override
            public final void run() {
                OrcTrace.info("VideoEngine-Java", "encode thread is start");
                // The thread runs only if it can hold an engine reference, which it releases after
                // the loop.
                if (SendStream.this.engine.acquireRef(false)) {
                    while (!this.isInterrupted() && SendStream.this.running.get()) {
                        RenderFrame frame;

                        try {
                            // A 10 ms poll lets the loop notice a stop even when no frames arrive.
                            frame = SendStream.this.frameQueue.poll(10L, TimeUnit.MILLISECONDS);
                        } catch (InterruptedException e) {
                            ThrowableExtension.printStackTrace(e);
                            frame = null;
                        }

                        if (frame != null) {
                            long startTime = System.currentTimeMillis();
                            SendStream stream = SendStream.this;
                            // Frames whose size no longer matches the capture format are not
                            // encoded, but they are still timed and returned to the pool.
                            if (frame.width == stream.captureFormat.width && frame.height == stream.captureFormat.height) {
                                int[] result = stream.encodeResult;
                                int[] encodeResult = stream.encodeResult;
                                // All three result slots are zeroed, so a call that writes nothing
                                // leaves length 0 and the frame is not sent.
                                stream.encodeResult[2] = 0;
                                encodeResult[1] = 0;
                                result[0] = 0;
                                stream.engine.localFrameToSend(frame.data, frame.data.length, stream.captureFormat.width, stream.captureFormat.height, stream.rotation, false, stream.encodeOutput, stream.encodeOutput.length, stream.encodedWidth, stream.encodedHeight, stream.encodeResult);
                                // Only a positive encoded length produces a packet.
                                if (stream.encodeResult[0] > 0) {
                                    stream.encodedFrame.timestamp = frame.renderTime;
                                    stream.encodedFrame.width = (short) stream.encodedWidth;
                                    stream.encodedFrame.height = (short) stream.encodedHeight;
                                    stream.encodedFrame.length = stream.encodeResult[0];
                                    stream.encodedFrame.data = stream.encodeOutput;
                                    stream.encodedFrame.frameType = (byte) stream.encodeResult[1];
                                    stream.encodedFrame.temporalId = (byte) stream.encodeResult[2];
                                    EncodedFrame encoded = stream.encodedFrame;
                                    // A frame with the same capture timestamp as the last one sent
                                    // is not sent again.
                                    if (encoded.timestamp != stream.lastFrameTime) {
                                        stream.lastFrameTime = encoded.timestamp;
                                        // Group id advances on every key frame and wraps at 127.
                                        if (encoded.frameType == 1) {
                                            stream.getManager().unusedFlag++;
                                            if (stream.getManager().unusedFlag == 127) {
                                                stream.getManager().unusedFlag = 0;
                                            }
                                        }
                                        encoded.group = stream.getManager().unusedFlag;
                                        encoded.flag = stream.frameFlags;
                                        encoded.isKeyFrame = false;
                                        // Marked as a key frame when frameType is 1, or, in
                                        // layered mode with a non-zero dataType, when the temporal
                                        // id is 0 or 1.
                                        if (encoded.frameType == 1 || stream.getManager().dataType > 0 && (stream.frameFlags & 1) != 0 && (encoded.temporalId == 0 || encoded.temporalId == 1)) {
                                            encoded.isKeyFrame = true;
                                        }

                                        // Grows to the encoded length plus 24 header bytes and is
                                        // reused while large enough.
                                        if (stream.packetBuffer == null || stream.packetBuffer.length < encoded.length + 24) {
                                            stream.packetBuffer = new byte[encoded.length + 24];
                                        }
                                        // Serializes header and payload in the layout for
                                        // dataType; the returned length is what gets passed on.
                                        int headerLength = FrameSerializer.FrameWriter.write(encoded, stream.packetBuffer, stream.getManager().dataType);
                                        byte[] packet = stream.packetBuffer;
                                        // Key frames are handed on with priority 2, other frames
                                        // with 0.
                                        int priority = encoded.isKeyFrame ? 2 : 0;

                                        if (stream.getManager().keyFrameRequester != null) {
                                            stream.getManager().keyFrameRequester.onCapture(packet, headerLength, priority);
                                        }

                                        stream.getManager().receiveCount++;
                                    }
                                }
                            }

                            // Elapsed time covers conversion, encoding and hand-off, or just the
                            // skip for mismatched frames.
                            int elapsed = (int) (System.currentTimeMillis() - startTime);
                            SendStream owner = SendStream.this;

                            synchronized (owner.statsLock) {
                                // History moves back one slot only once slot 0 holds a value, so
                                // the first sample just fills slot 0; entry 34 receives the oldest
                                // value.
                                if (owner.frameTimes[0] != 0) {
                                    for (int i = 33; i >= 0; --i) {
                                        owner.frameTimes[i + 1] = owner.frameTimes[i];
                                    }
                                }

                                owner.frameTimes[0] = elapsed;
                            }

                            // Every dequeued frame returns to the raw pool, encoded or not.
                            SendStream.this.rawFramePool.recycle(frame);
                        }
                    }

                    // Released once the loop ends, matching the acquireRef at the top of run.
                    SendStream.this.engine.releaseRef();
                    OrcTrace.info("VideoEngine-Java", "encode thread is stop.");
                }

            }

        }
    }
}
