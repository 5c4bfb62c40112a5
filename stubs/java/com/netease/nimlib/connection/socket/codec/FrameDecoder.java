// Stand-in for the IM link's frame decoder: cuts the byte stream into packets by the header's
// length and reads each into a Frame.
package com.netease.nimlib.connection.socket.codec;

import com.netease.nimlib.connection.packet.PacketHeader;
import com.netease.nimlib.connection.packet.pack.MalformedPacketException;
import com.netease.nimlib.connection.packet.pack.ProtocolMessage;
import com.netease.nimlib.connection.packet.pack.SessionCipher;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.nio.ByteBuffer;
import java.util.List;

public class FrameDecoder extends ByteToMessageDecoder {
    /** The link is plain: the cipher is not used. */
    public FrameDecoder(SessionCipher cipher) {
    }

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
        if (in.readableBytes() < 4) return;
        int length = in.getInt(in.readerIndex());
        if (length < 11) throw new MalformedPacketException("packet length " + length);
        if (in.readableBytes() < length) return;
        byte[] packet = new byte[length];
        in.readBytes(packet);
        ProtocolMessage message = new ProtocolMessage(ByteBuffer.wrap(packet));
        PacketHeader header = new PacketHeader();
        header.read(message);
        out.add(new Frame(header, message));
    }
}
