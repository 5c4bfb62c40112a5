// Stand-in for the IM SDK's response message base: its result code.
package com.netease.nimlib.session.response;

public abstract class BaseMessage {
    public int resultCode = 200;

    public int getResultCode() {
        return resultCode;
    }
}
