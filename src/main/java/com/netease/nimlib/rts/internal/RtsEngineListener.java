/*
 * Receives engine events forwarded by RtsEngineImpl: login result, user join and leave, data,
 * errors and connection changes.
 */
package com.netease.nimlib.rts.internal;

/**
 * rts 服务回调
 */

public interface RtsEngineListener {

    void onLogin(int code, String filePath, String fileName);

    void onUserJoin(long uid);

    void onUserLeave(long uid, int reason);

    void onData(byte[] bytes, int len, int type);

    void onError(int error);

    void onConnected();

    void onDisconnected();
}
