// Stand-in for the IM SDK's (obfuscated) packet header as the protocol registry keys it: service (serviceId)
// and command (commandId).
package com.netease.nimlib.m.c;

public class PacketHeader {
    public byte serviceId;
    public byte commandId;
}
