// Stand-in for the IM SDK's base of every message read off the IM link: the packet header it came
// in, its reply code (200 = valid) and the body decoding each message class does.
package com.netease.nimlib.session.e;

import com.netease.nimlib.connection.packet.PacketHeader;
import com.netease.nimlib.connection.packet.pack.ProtocolMessage;

public abstract class BaseMessage {
    public PacketHeader header;

    /** Reads the body; a message that wraps another packet returns it, else null. */
    public ProtocolMessage decode(ProtocolMessage buffer) {
        return null;
    }

    public short getCode() {
        return header == null ? 200 : header.code;
    }

    public boolean isValid() {
        return getCode() == 200;
    }

    public int getReplyCode() {
        return getCode();
    }
}
