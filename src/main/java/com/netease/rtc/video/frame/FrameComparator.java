/*
 * Comparator that delegates to EncodedFrame.compareTo, ordering frames by ascending frameId; each
 * FrameBuffer holds one.
 */
package com.netease.rtc.video.frame;

import java.util.Comparator;

final class FrameComparator implements Comparator {

    final FrameBuffer buffer;

    FrameComparator(FrameBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        return ((EncodedFrame) lhs).compareTo((EncodedFrame) rhs);
    }

}
