// Stand-in for the IM link's frame: a packet header and its body.
package com.netease.nimlib.connection.socket.codec;

import com.netease.nimlib.connection.packet.PacketHeader;
import com.netease.nimlib.connection.packet.pack.ProtocolMessage;
import com.netease.nimlib.session.request.RequestRecord;

public class Frame {
    public final PacketHeader header;
    public final ProtocolMessage body;

    public Frame(PacketHeader header, ProtocolMessage body) {
        this.header = header;
        this.body = body;
    }

    /** The request as a received frame with the given code (null for no request). */
    public static Frame create(RequestRecord request, short code) {
        if (request == null) return null;
        PacketHeader header = request.getHeader();
        header.code = code;
        return new Frame(header, new ProtocolMessage(request.createWriter().build()));
    }
}
