/*
 * Decodes the handshake reply as an int key version, a byte-array key and a long expiry, in that
 * order, and returns null; ConnectionHandler decodes it on code 201 and passes the three values to
 * SessionCipher.updateKey.
 */
package com.netease.nimlib.connection.protocol.response;

import com.netease.nimlib.connection.packet.pack.ProtocolMessage;
import com.netease.nimlib.session.response.BaseMessage;
import com.netease.nimlib.session.response.MessageInfo;

/**
 * 握手响应
 */
@MessageInfo(command = 0x01, tag = "1")
public final class HandshakeResponse extends BaseMessage {
    public int version;
    public byte[] key;
    public long expireTime;

    @Override
    public ProtocolMessage decode(ProtocolMessage buffer) {
        version = buffer.readInt();
        key = buffer.readBytes();
        expireTime = buffer.readLong();

        return null;
    }
}
