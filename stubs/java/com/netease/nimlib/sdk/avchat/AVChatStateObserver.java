// Stand-in for the AV chat SDK's call state observer.
package com.netease.nimlib.sdk.avchat;

public interface AVChatStateObserver {
    void onCallEstablished();

    void onConnectedServer(int result);

    void onDisconnectServer();

    void onNetworkStatusChange(int value);

    void onOpenDeviceError(int code);

    void onProtocolIncompatible(int status);

    void onUserJoin(String account);

    void onUserLeave(String account, int event);
}
