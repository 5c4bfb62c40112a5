/*
 * Buffer of encoded frames that chooses which frame to hand out next. Frames sit in a fixed array
 * between readIndex and writeIndex, and nothing in this class stores frames there. getNextFrame
 * and getLatestFrame both run under lock and start only at a key frame (frameType 1). After that
 * they prefer the frame whose id is nextId and otherwise jump to a later key frame; getNextFrame
 * also falls back on group and temporal-layer rules. reset logs the counters and returns every
 * field to its starting state, leaving the buffer paused.
 */
package com.netease.rtc.video.frame;

import com.netease.rtc.trace.OrcTrace;

import java.util.Comparator;
import java.util.concurrent.locks.ReentrantLock;

public final class FrameBuffer {

    /**
     * Called from getNextFrame, with the buffer lock held, when the oldest frame belongs to a new
     * group and no key frame is buffered.
     */
    public interface FrameBufferListener {
        void requestKeyFrame();
    }

    /**
     * Sized once from capacity in the constructor. Indices are used directly, without wrapping, so
     * the occupied window is frames[readIndex] up to frames[writeIndex - 1].
     */
    public EncodedFrame[] frames;
    public volatile int readIndex;
    public volatile int writeIndex;
    /**
     * Starts true and is set again whenever the window empties. While it is true both readers
     * return null, so it must be cleared from outside this class before output resumes.
     */
    public volatile boolean paused = true;
    /**
     * False until the first key frame has been handed out; reset clears it again.
     */
    private volatile boolean started = false;
    /**
     * Id expected from the next in-order frame: one past the id of the last frame handed out.
     */
    public volatile long nextId = -1;
    /**
     * Timestamp of the last frame handed out by getNextFrame. It is subtracted from the oldest
     * frame's timestamp to measure a gap.
     */
    private volatile long lastTimestamp = -1;
    /**
     * Number of buffered key frames not yet consumed. Readers decrement it for each key frame they
     * return and check it before scanning for one.
     */
    public volatile int keyFrameCount = 0;
    /**
     * Group of the last key frame handed out by getNextFrame. On the no-key-frame path, an oldest
     * frame from any other group leads to a key frame request instead of being returned.
     */
    private volatile int lastGroup = -1;
    /**
     * Statistics are logged on reset only when this is zero or more; reset sets it back to -1.
     */
    public volatile int logLevel = -1;

    /**
     * Counters for the statistics line printed by reset. Readers increment outNull, outDrop,
     * outKey, out and the hit counter for the path they took.
     */
    public volatile int inDropCount = 0;
    private volatile int outDropCount = 0;
    private volatile int outKeyCount = 0;
    private volatile int hitNextCount = 0;
    private volatile int hitNextKeyCount = 0;
    private volatile int hitGroupCount = 0;
    private volatile int hitGroupL0Count = 0;
    private volatile int hitGroupL1Count = 0;
    private volatile int outNullCount = 0;
    private volatile int outCount = 0;
    public volatile int inCount = 0;
    private volatile long startTime = 0;

    public volatile int pendingCount = 0;

    /**
     * Orders frames by ascending frameId.
     */
    public final Comparator<EncodedFrame> comparator = new FrameComparator(this);
    /**
     * Guards both read paths and reset; it is public, so other code can take the same lock.
     */
    public final ReentrantLock lock = new ReentrantLock();

    private FrameBufferListener listener;
    private long streamId;

    /**
     * Read only by the constructor, so changing it later does not resize frames.
     */
    public int capacity = 60;

    public FrameBuffer(long sid,FrameBufferListener listener) {
        this.listener = listener;
        streamId = sid;
        frames = new EncodedFrame[capacity];
        readIndex = writeIndex = 0;
    }

    /**
     * Returns the next frame to decode, or null when nothing suitable is buffered. Each call
     * consumes at most one returned frame plus any frames it skips, and skipped frames are counted
     * as drops.
     */
    public final EncodedFrame getNextFrame() {
        EncodedFrame keyFrame = null;
        EncodedFrame nextFrame = null;
        int targetIndex = 0;
        EncodedFrame gopFrame = null;
        EncodedFrame renderFrame = null;
        this.lock.lock();
        try {
            if (this.paused) {
                ++this.outNullCount;
                renderFrame = null;
                return renderFrame;
            }
            // The window is empty: pause, so later calls return null at once until the buffer is
            // unpaused.
            if (this.writeIndex <= this.readIndex) {
                this.paused = true;
                ++this.outNullCount;
                renderFrame = null;
                return renderFrame;
            }
            if (!this.started) {
                // Before starting, output waits until at least one key frame is buffered.
                if (this.keyFrameCount == 0) {
                    ++this.outNullCount;
                    renderFrame = null;
                    return renderFrame;
                }
                // playback starts at the first key frame
                for (int i = this.readIndex; i < this.writeIndex; ++i) {
                    gopFrame = this.frames[i];
                    if (gopFrame != null && gopFrame.frameType == 1) {
                        keyFrame = gopFrame;
                        targetIndex = i;
                        break;
                    }
                    // Frames before the first key frame cannot start playback, so they are counted
                    // as dropped.
                    ++this.outDropCount;
                }
                // If keyFrameCount was positive but no key frame sits in the window, control falls
                // through and null is returned.
                if (keyFrame != null) {
                    this.started = true;
                    this.nextId = keyFrame.frameId + 1L;
                    this.lastTimestamp = keyFrame.timestamp;
                    --this.keyFrameCount;
                    this.lastGroup = keyFrame.group;
                    this.readIndex = targetIndex + 1;
                    ++this.outKeyCount;
                    ++this.outCount;
                    renderFrame = keyFrame;
                    return renderFrame;
                }
            } else {
                // In-order case: the oldest frame carries exactly nextId. For example, with nextId
                // 42 and frames[readIndex].frameId 42, that frame is returned and nextId becomes
                // 43.
                EncodedFrame firstFrame = this.frames[this.readIndex];
                if (firstFrame != null && firstFrame.frameId == this.nextId) {
                    nextFrame = firstFrame;
                    this.nextId = nextFrame.frameId + 1L;
                    this.lastTimestamp = nextFrame.timestamp;
                    if (nextFrame.frameType == 1) {
                        --this.keyFrameCount;
                        this.lastGroup = nextFrame.group;
                        ++this.outKeyCount;
                    }
                    ++this.readIndex;
                    ++this.hitNextCount;
                    ++this.outCount;
                    renderFrame = nextFrame;
                    return renderFrame;
                }
                // The ids have a gap and a key frame is buffered: skip to the first key frame,
                // adding the frames passed over to outDropCount.
                if (this.keyFrameCount > 0) {
                    for (int i = this.readIndex; i < this.writeIndex; ++i) {
                        EncodedFrame candidate = this.frames[i];
                        if (candidate.frameType == 1) {
                            keyFrame = candidate;
                            targetIndex = i;
                            break;
                        }
                    }
                    if (keyFrame != null) {
                        this.nextId = keyFrame.frameId + 1L;
                        this.lastTimestamp = keyFrame.timestamp;
                        --this.keyFrameCount;
                        this.outDropCount += targetIndex - this.readIndex;
                        ++this.hitNextKeyCount;
                        ++this.outKeyCount;
                        ++this.outCount;
                        this.lastGroup = keyFrame.group;
                        this.readIndex = targetIndex + 1;
                        renderFrame = keyFrame;
                        return renderFrame;
                    }
                } else {
                    // No key frame is buffered, so the decision rests on the oldest frame's group
                    // and on the backlog writeIndex - readIndex.
                    EncodedFrame currentFrame = this.frames[this.readIndex];
                    long gap = currentFrame.timestamp - this.lastTimestamp;
                    if (currentFrame.group != this.lastGroup) {
                        // frame from another group without a key frame: ask for one
                        if (this.writeIndex - this.readIndex >= 3 || gap >= 300L) {
                            if (this.listener != null) {
                                this.listener.requestKeyFrame();
                            }
                        }
                    } else {
                        // Same group with a backlog of 5 or more: return the oldest frame despite
                        // the id gap. For example, readIndex 10, writeIndex 16, nextId 42 and
                        // frame id 44 returns frame 44 and sets nextId to 45.
                        if (this.writeIndex - this.readIndex >= 5) {
                            this.nextId = currentFrame.frameId + 1L;
                            this.lastTimestamp = currentFrame.timestamp;
                            ++this.readIndex;
                            ++this.hitGroupCount;
                            ++this.outCount;
                            renderFrame = currentFrame;
                            return renderFrame;
                        }
                        // skip ahead to the next base temporal layer frame
                        if (this.writeIndex - this.readIndex >= 3) {
                            // Backlog of 3 or 4: take the first frame with temporalId 0. For
                            // example, temporal ids 2, 1, 0 return the third frame and count two
                            // drops; with no such frame, nothing is returned.
                            EncodedFrame layerZeroFrame = null;
                            for (int i = this.readIndex; i < this.writeIndex; ++i) {
                                EncodedFrame candidate = this.frames[i];
                                if (candidate.temporalId == 0) {
                                    layerZeroFrame = candidate;
                                    targetIndex = i;
                                    break;
                                }
                            }
                            if (layerZeroFrame != null) {
                                this.outDropCount += targetIndex - this.readIndex;
                                ++this.hitGroupL0Count;
                                ++this.outCount;
                                this.readIndex = targetIndex + 1;
                                this.nextId = layerZeroFrame.frameId + 1L;
                                this.lastTimestamp = layerZeroFrame.timestamp;
                                renderFrame = layerZeroFrame;
                                return renderFrame;
                            }
                        }
                    }
                }
            }
            // Started paths that found no frame end here and are counted as outNull.
            ++this.outNullCount;
            renderFrame = null;
        } finally {
            this.lock.unlock();
        }
        return renderFrame;
    }

    /**
     * Works like getNextFrame up to the key frame jump but tracks neither lastTimestamp nor
     * lastGroup and has no group or temporal-layer fallback. With an id gap and no buffered key
     * frame it returns null and leaves the window untouched.
     */
    public final EncodedFrame getLatestFrame() {
        EncodedFrame keyFrame = null;
        EncodedFrame nextFrame = null;
        int targetIndex = 0;
        EncodedFrame frame = null;
        EncodedFrame renderFrame = null;
        this.lock.lock();
        try {
            if (this.paused) {
                ++this.outNullCount;
                renderFrame = null;
                return renderFrame;
            }
            if (this.writeIndex <= this.readIndex) {
                this.paused = true;
                ++this.outNullCount;
                renderFrame = null;
                return renderFrame;
            }
            if (!this.started) {
                if (this.keyFrameCount == 0) {
                    ++this.outNullCount;
                    renderFrame = null;
                    return renderFrame;
                }
                for (int i = this.readIndex; i < this.writeIndex; ++i) {
                    frame = this.frames[i];
                    if (frame != null && frame.frameType == 1) {
                        keyFrame = frame;
                        targetIndex = i;
                        break;
                    }
                    ++this.outDropCount;
                }
                // Starting here leaves lastGroup and lastTimestamp unchanged, so a later
                // getNextFrame compares against whatever values they held before.
                if (keyFrame != null) {
                    this.started = true;
                    this.nextId = keyFrame.frameId + 1L;
                    --this.keyFrameCount;
                    this.readIndex = targetIndex + 1;
                    ++this.outCount;
                    ++this.outKeyCount;
                    renderFrame = keyFrame;
                    return renderFrame;
                }
            } else {
                EncodedFrame firstFrame = this.frames[this.readIndex];
                if (firstFrame != null && firstFrame.frameId == this.nextId) {
                    nextFrame = firstFrame;
                    this.nextId = nextFrame.frameId + 1L;
                    if (nextFrame.frameType == 1) {
                        --this.keyFrameCount;
                        ++this.outKeyCount;
                    }
                    ++this.readIndex;
                    ++this.hitNextCount;
                    ++this.outCount;
                    renderFrame = nextFrame;
                    return renderFrame;
                }
                if (this.keyFrameCount > 0) {
                    for (int i = this.readIndex; i < this.writeIndex; ++i) {
                        frame = this.frames[i];
                        if (frame.frameType == 1) {
                            keyFrame = frame;
                            targetIndex = i;
                            break;
                        }
                    }
                    if (keyFrame != null) {
                        this.nextId = keyFrame.frameId + 1L;
                        --this.keyFrameCount;
                        this.outDropCount += targetIndex - this.readIndex;
                        ++this.hitNextKeyCount;
                        ++this.outKeyCount;
                        ++this.outCount;
                        this.readIndex = targetIndex + 1;
                        renderFrame = keyFrame;
                        return renderFrame;
                    }
                }
            }
            ++this.outNullCount;
        } finally {
            this.lock.unlock();
        }
        return renderFrame;
    }

    /**
     * Logs accumulated statistics when logLevel allows, then empties the window and restores every
     * state field and counter. The buffer comes back paused and not started, so output waits for a
     * new key frame.
     */
    public final void reset() {
        this.lock.lock();
        try {
            if (this.logLevel >= 0) {
                StringBuilder builder = new StringBuilder();
                builder.append("Statistic {");
                builder.append(" OutNull:").append(this.outNullCount);
                builder.append(" OutKey:").append(this.outKeyCount);
                builder.append(" OutDrop:").append(this.outDropCount);
                builder.append(" InDrop:").append(this.inDropCount);
                builder.append(" HitNext:").append(this.hitNextCount);
                builder.append(" HitNextKey:").append(this.hitNextKeyCount);
                builder.append(" HitGroup:").append(this.hitGroupCount);
                builder.append(" HitGroupL0:").append(this.hitGroupL0Count);
                builder.append(" HitGroupL1:").append(this.hitGroupL1Count);
                builder.append(" Out:").append(this.outCount);
                builder.append(" In:").append(this.inCount);
                // Duration is the number of milliseconds since startTime, which each reset sets.
                builder.append(" Duration:").append(System.currentTimeMillis() - this.startTime);
                builder.append(" }");
                OrcTrace.info("VideoBuffer", builder.toString());
            }
            // Array slots are not cleared, so old frames stay referenced until they are
            // overwritten.
            this.readIndex = (this.writeIndex = 0);
            this.started = false;
            this.lastGroup = -1;
            this.nextId = -1L;
            this.keyFrameCount = 0;
            this.paused = true;
            // Logging is disabled again, so it must be re-enabled after each reset to get the next
            // statistics line.
            this.logLevel = -1;
            this.pendingCount = 0;
            this.inDropCount = 0;
            this.outDropCount = 0;
            this.outKeyCount = 0;
            this.hitNextCount = 0;
            this.hitNextKeyCount = 0;
            this.hitGroupCount = 0;
            this.hitGroupL0Count = 0;
            this.hitGroupL1Count = 0;
            this.outNullCount = 0;
            this.outCount = 0;
            this.inCount = 0;
            this.startTime = System.currentTimeMillis();
        } finally {
            this.lock.unlock();
        }
    }

}
