// Stand-in for the IM SDK's real-time session engine API.
package com.netease.nimlib.rts.internal;

public abstract class RtsEngineBase {
    public abstract boolean start(RtsConfig config);

    public abstract boolean sendData(byte[] data, int len, long clientId);

    public abstract boolean relogin();

    public abstract void logout();

    public abstract void close();
}
