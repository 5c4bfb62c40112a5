/*
 * Plain holder for payload bytes, length, type and timestamp.
 */
package com.netease.rtc.video.frame;

public final class PacketBuffer {

    public byte[] data;
    public int length;
    public int type;
    public long timestamp;

    public PacketBuffer() {
    }
}
