/*
 * Holds five public int fields, one per call-progress sound: connecting, ringing, no response,
 * busy and rejected.
 */
package com.netease.nimlib.sdk.avchat.model;

public class AVChatRingerConfig {
    public int res_connecting;
    public int res_ring;
    public int res_no_response;
    public int res_peer_busy;
    public int res_peer_reject;
}
