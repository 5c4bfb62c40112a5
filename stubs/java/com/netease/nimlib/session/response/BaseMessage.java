// Stand-in for the IM SDK's response message base: the link message (session.e.BaseMessage) and
// its result code.
package com.netease.nimlib.session.response;

public abstract class BaseMessage extends com.netease.nimlib.session.e.BaseMessage {
    public int getResultCode() {
        return getCode();
    }
}
