// Stand-in for the IM link's packet writer (big-endian): ints, longs, length-prefixed bytes and
// strings, headers, records; build() gives the bytes written so far.
package com.netease.nimlib.connection.packet.pack;

import com.netease.nimlib.connection.packet.PacketHeader;
import com.netease.nimlib.connection.protocol.property.RecordReader;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

public class MessageWriter {
    public ByteBuffer buffer = ByteBuffer.allocate(256);

    private void ensure(int n) {
        if (buffer.remaining() < n) {
            ByteBuffer bigger = ByteBuffer.allocate(Math.max(buffer.capacity() * 2, buffer.position() + n));
            buffer.flip();
            bigger.put(buffer);
            buffer = bigger;
        }
    }

    public void append(int value) {
        write(value);
    }

    public MessageWriter write(int value) {
        ensure(4);
        buffer.putInt(value);
        return this;
    }

    public MessageWriter write(byte value) {
        ensure(1);
        buffer.put(value);
        return this;
    }

    public MessageWriter write(short value) {
        ensure(2);
        buffer.putShort(value);
        return this;
    }

    public MessageWriter write(long value) {
        ensure(8);
        buffer.putLong(value);
        return this;
    }

    public MessageWriter write(byte[] data) {
        if (data == null) data = new byte[0];
        write(data.length);
        ensure(data.length);
        buffer.put(data);
        return this;
    }

    public MessageWriter write(String s) {
        return write(s == null ? null : s.getBytes(StandardCharsets.UTF_8));
    }

    /** The remaining bytes as they are, without a length. */
    public MessageWriter write(ByteBuffer raw) {
        ByteBuffer b = raw.duplicate();
        ensure(b.remaining());
        buffer.put(b);
        return this;
    }

    public MessageWriter write(PacketHeader h) {
        write(h.packetLength).write(h.type).write(h.command).write(h.sequence).write(h.flag).write(h.code);
        return this;
    }

    /** A record: its count, then each tag (short) and value (string). */
    public MessageWriter write(RecordReader record) {
        if (record == null) return write(0);
        write(record.values.size());
        for (Map.Entry<Integer, String> e : record.values.entrySet()) {
            write((short) (int) e.getKey()).write(e.getValue());
        }
        return this;
    }

    public ByteBuffer build() {
        return ByteBuffer.wrap(Arrays.copyOf(buffer.array(), buffer.position()));
    }
}
