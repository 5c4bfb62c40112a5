// Stand-in for the IM SDK's kick-out notice (service 2, command 5 on the stand-in link): why
// (reason: 2 forbidden, 3 another client) and the client id.
package com.netease.nimlib.session.message.system;

import com.netease.nimlib.connection.packet.pack.ProtocolMessage;
import com.netease.nimlib.session.response.BaseMessage;
import com.netease.nimlib.session.response.MessageInfo;

@MessageInfo(command = 0x02, tag = "5")
public class KickoutMessage extends BaseMessage {
    public int reason;
    public String clientId;

    @Override
    public ProtocolMessage decode(ProtocolMessage buffer) {
        reason = buffer.readInt();
        clientId = buffer.readString();
        return null;
    }
}
