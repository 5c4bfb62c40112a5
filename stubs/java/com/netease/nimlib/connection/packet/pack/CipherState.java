// Stand-in for the IM link's cipher state after a handshake: the session it belongs to.
package com.netease.nimlib.connection.packet.pack;

public class CipherState {
    public final int sessionId;

    public CipherState(int sessionId) {
        this.sessionId = sessionId;
    }
}
