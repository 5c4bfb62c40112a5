/*
 * Writes an EncodedFrame into a caller's byte array as a header followed by its payload. It uses a
 * static scratch buffer that grows to fit and is reused by every call. The type argument selects
 * the header layout, and the result is whatever copyTo reports, or -1 for an unknown type.
 */
package com.netease.rtc.video.frame;

import com.netease.rtc.buffer.PacketBuffer;

public final class FrameSerializer {

    public static final class FrameWriter {

        private static byte[] buffer = new byte[1];

        public static int write(EncodedFrame src, byte[] dst, int type) {
            int length = -1;
            switch (type) {
                case 0: {
                    // Layout 0 has a 20-byte header: a length int (4), a timestamp long (8), and
                    // width and height ints (4 + 4), followed by length payload bytes.
                    int dstLen = 20 + src.length;
                    if (buffer.length < dstLen) {
                        buffer = new byte[dstLen];
                    }
                    // The scratch array keeps the size of the largest frame written so far and is
                    // never shrunk.
                    PacketBuffer srcBuffer = new PacketBuffer(buffer);
                    srcBuffer.writeInt(src.length).writeLong(src.timestamp);
                    srcBuffer.writeInt(src.width).writeInt(src.height);
                    srcBuffer.writeBytes(src.data, src.length);
                    length = srcBuffer.copyTo(dst);
                    break;
                }
                case 1: {
                    // Layouts 1 and 2 write the same 24-byte header: the header size 24, the
                    // timestamp, width and height cast to 16-bit shorts, then group, frame type,
                    // temporal id, a zero byte and flag (4+8+2+2+1+1+1+1+4 = 24).
                    int dstLen = 24 + src.length;
                    if (buffer.length < dstLen) {
                        buffer = new byte[dstLen];
                    }
                    PacketBuffer srcBuffer = new PacketBuffer(buffer);
                    srcBuffer.writeInt(24).writeLong(src.timestamp);
                    srcBuffer.writeShort((short)src.width).writeShort((short)src.height);
                    srcBuffer.writeByte(src.group).writeByte(src.frameType);
                    srcBuffer.writeByte(src.temporalId).writeByte((byte)0);
                    srcBuffer.writeInt(src.flag);
                    srcBuffer.writeBytes(src.data, src.length);
                    length = srcBuffer.copyTo(dst);
                    break;
                }
                case 2: {
                    int dstLen = 24 + src.length;
                    if (buffer.length < dstLen) {
                        buffer = new byte[dstLen];
                    }
                    PacketBuffer srcBuffer = new PacketBuffer(buffer);
                    srcBuffer.writeInt(24).writeLong(src.timestamp);
                    srcBuffer.writeShort((short)src.width).writeShort((short)src.height);
                    srcBuffer.writeByte(src.group).writeByte(src.frameType);
                    srcBuffer.writeByte(src.temporalId).writeByte((byte)0);
                    srcBuffer.writeInt(src.flag);
                    srcBuffer.writeBytes(src.data, src.length);
                    length = srcBuffer.copyTo(dst);
                    break;
                }
                default:
                    break;
            }
            return length;
        }

    }

}
