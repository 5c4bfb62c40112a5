// Stand-in for the IM link's frame encoder: writes a request as header (with the packet's length)
// and body.
package com.netease.nimlib.connection.socket.codec;

import com.netease.nimlib.connection.packet.PacketHeader;
import com.netease.nimlib.connection.packet.pack.MessageWriter;
import com.netease.nimlib.connection.packet.pack.SessionCipher;
import com.netease.nimlib.session.request.RequestRecord;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

public class FrameEncoder extends MessageToByteEncoder<RequestRecord> {
    /** The link is plain: the cipher is not used. */
    public FrameEncoder(SessionCipher cipher) {
    }

    @Override
    protected void encode(ChannelHandlerContext ctx, RequestRecord request, ByteBuf out) {
        PacketHeader header = request.getHeader();
        MessageWriter body = request.createWriter();
        header.packetLength = header.headerLength() + body.buffer.position();
        out.writeBytes(new MessageWriter().write(header).write(body.build()).build());
    }
}
