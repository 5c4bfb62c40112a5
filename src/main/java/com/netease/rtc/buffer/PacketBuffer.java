/*
 * Reads and writes little-endian primitives over a byte array the caller supplies, with one cursor
 * shared by reads and writes. Every operation starts at position and advances it by the field
 * size, so a mixed sequence of calls must follow the byte layout being built or parsed. The only
 * bounds checks are the array's own, so running past the end throws
 * ArrayIndexOutOfBoundsException. Using the no-argument constructor without calling setBuffer
 * leaves the array null.
 */
package com.netease.rtc.buffer;

public final class PacketBuffer {

    private byte[] buffer;
    public int position;

    public PacketBuffer() {
        //empty
    }

    public PacketBuffer(byte[] buffer) {
        this.buffer = buffer;
        position = 0;
    }

    /**
     * Reuses this object over a new array. Resetting position keeps offsets from the previous
     * array from carrying over.
     */
    public void setBuffer(byte[] buffer) {
        this.buffer = buffer;
        position = 0;
    }

    public PacketBuffer writeByte(byte value) {
        buffer[position++] = value;
        return this;
    }

    public byte readByte() {
        return buffer[position++];
    }

    /**
     * Low byte first; for example, 0x1234 is written as 0x34 then 0x12.
     */
    public PacketBuffer writeShort(short value) {
        buffer[position] = (byte) (value & 0xFF);
        buffer[position + 1] = (byte) ((value >> 8) & 0xFF);
        position += 2;
        return this;
    }

    public short readShort() {
        // Masking with 0xFF stops bytes at or above 0x80 from sign-extending before they are
        // combined.
        int ch1 = buffer[position] & 0xFF;
        int ch2 = buffer[position + 1] & 0xFF;
        position += 2;
        return (short) (ch1 | (ch2 << 8));
    }

    public void readBytes(byte[] bytes, int count) {
        System.arraycopy(buffer, position, bytes, 0, count);
        position += count;
    }

    public PacketBuffer writeInt(int value) {
        buffer[position] = (byte) (value & 0xFF);
        buffer[position + 1] = (byte) ((value >> 8) & 0xFF);
        buffer[position + 2] = (byte) ((value >> 16) & 0xFF);
        buffer[position + 3] = (byte) ((value >> 24) & 0xFF);
        position += 4;
        return this;
    }

    public int readInt() {
        int ch1 = buffer[position] & 0xFF;
        int ch2 = (buffer[position + 1] & 0xFF) << 8;
        int ch3 = (buffer[position + 2] & 0xFF) << 16;
        int ch4 = (buffer[position + 3] & 0xFF) << 24;
        position += 4;
        return ch1 | ch2 | ch3 | ch4;
    }

    public PacketBuffer writeLong(long value) {
        buffer[position] = (byte) (value & 0xFF);
        buffer[position + 1] = (byte) ((value >> 8) & 0xFF);
        buffer[position + 2] = (byte) ((value >> 16) & 0xFF);
        buffer[position + 3] = (byte) ((value >> 24) & 0xFF);
        buffer[position + 4] = (byte) ((value >> 32) & 0xFF);
        buffer[position + 5] = (byte) ((value >> 40) & 0xFF);
        buffer[position + 6] = (byte) ((value >> 48) & 0xFF);
        buffer[position + 7] = (byte) ((value >> 56) & 0xFF);
        position += 8;
        return this;
    }

    public long readLong() {
        long ch1 = buffer[position] & 0xFF;
        long ch2 = (buffer[position + 1] & 0xFF) << 8;
        long ch3 = (buffer[position + 2] & 0xFF) << 16;
        // From here on the cast to long before the shift matters. An int shift by 24 of a byte at
        // or above 0x80 would go negative and sign-extend into the upper 32 bits, and int shifts
        // of 32 or more wrap around.
        long ch4 = (long) (buffer[position + 3] & 0xFF) << 24;
        long ch5 = (long) (buffer[position + 4] & 0xFF) << 32;
        long ch6 = (long) (buffer[position + 5] & 0xFF) << 40;
        long ch7 = (long) (buffer[position + 6] & 0xFF) << 48;
        long ch8 = (long) (buffer[position + 7] & 0xFF) << 56;
        position += 8;
        return ch1 | ch2 | ch3 | ch4 | ch5 | ch6 | ch7 | ch8;
    }

    public PacketBuffer writeBytes(byte[] bytes, int count) {
        System.arraycopy(bytes, 0, buffer, position, count);
        position += count;
        return this;
    }

    /**
     * Copies the first position bytes, which is everything written so far. It returns position
     * even when bytes is too small and nothing is copied, so callers must compare the result with
     * bytes.length.
     */
    public int copyTo(byte[] bytes) {
        int count = position;
        if (count <= bytes.length) {
            System.arraycopy(buffer, 0, bytes, 0, count);
        }
        return count;
    }
}
