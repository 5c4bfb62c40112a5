/*
 * Compressed video frame: the raw-frame payload plus id, length, timestamp, group, temporal layer,
 * type and flag fields that the frame buffer uses to choose frames, with a readable dump for logs.
 */
package com.netease.rtc.video.frame;

public class EncodedFrame extends RawFrame implements Comparable<Object> {

    public int frameId;
    public int length;
    public long timestamp;
    public byte group;
    public byte temporalId;
    public byte frameType;
    public int flag;
    public boolean isKeyFrame;

    public EncodedFrame() {
    }

    /**
     * Orders by ascending frameId: id 5 against 7 gives -1, and 9 against 7 gives 1. Equal ids, a
     * null argument or a non-frame argument also give -1.
     */
    @Override
    public int compareTo(Object another) {
        if (this == another) {
            return 0;
        } else if (another == null || !(another instanceof EncodedFrame)
                || this.frameId <= ((EncodedFrame) another).frameId) {
            return -1;
        } else {
            return 1;
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("id=").append(frameId);
        builder.append(" width=").append(width);
        builder.append(" height=").append(height);
        builder.append(" timestamp=").append(timestamp);
        builder.append(" length= ").append(length);
        builder.append(" group=").append(group);
        builder.append(" temporalId=").append(temporalId);
        builder.append(" frameType=").append(frameType);
        builder.append(" flag=").append(flag);
        builder.append(" isKeyFrame=").append(isKeyFrame);
        return builder.toString();
    }

}
