/*
 * Decodes the command 5, tag "1" response as one long kept in the private serverTime field, and
 * returns null so no further message is produced.
 */
package com.netease.nimlib.connection.protocol.response;

import com.netease.nimlib.connection.packet.pack.ProtocolMessage;
import com.netease.nimlib.session.response.BaseMessage;
import com.netease.nimlib.session.response.MessageInfo;

@MessageInfo(command = 0x05, tag = "1")
public class ServerTimeResponse extends BaseMessage {
    private long serverTime;

    @Override
    public ProtocolMessage decode(ProtocolMessage buffer) {
        serverTime = buffer.readLong();
        return null;
    }
}
