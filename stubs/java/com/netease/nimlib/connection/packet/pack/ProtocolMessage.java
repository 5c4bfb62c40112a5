// Stand-in for the IM link's packet reader, the counterpart of MessageWriter.
package com.netease.nimlib.connection.packet.pack;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class ProtocolMessage extends com.netease.nimlib.m.c.b.ProtocolMessage {
    private final ByteBuffer buffer;

    public ProtocolMessage(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public byte readByte() {
        return buffer.get();
    }

    public short readShort() {
        return buffer.getShort();
    }

    public int readInt() {
        return buffer.getInt();
    }

    public int readCount() {
        return buffer.getInt();
    }

    public long readLong() {
        return buffer.getLong();
    }

    public byte[] readBytes() {
        byte[] b = new byte[buffer.getInt()];
        buffer.get(b);
        return b;
    }

    public String readString() {
        return new String(readBytes(), StandardCharsets.UTF_8);
    }

    public ByteBuffer readRemaining() {
        ByteBuffer rest = buffer.slice();
        buffer.position(buffer.limit());
        return rest;
    }

    public int remaining() {
        return buffer.remaining();
    }
}
