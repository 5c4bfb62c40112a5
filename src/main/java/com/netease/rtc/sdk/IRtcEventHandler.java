/*
 * Callbacks registered through IRtcEngine.setObserver for device, channel, call, peer,
 * protocol-compatibility and network-quality events.
 */
package com.netease.rtc.sdk;

public interface IRtcEventHandler {
    void onDeviceOpened(int mediaType);

    void onJoinedChannel(int code, String channel, String userId);

    void onCallEstablished();

    void onUserJoined(long clientId);

    void onLeaveChannel();

    void onUserLeave(long clientId, int reason);

    void onProtocolIncompatible(int event);

    void onNetworkQuality(int quality);
}
