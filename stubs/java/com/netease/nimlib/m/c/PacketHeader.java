// Stand-in for the IM SDK's (obfuscated) packet header as the protocol registry keys it: service (a)
// and command (b).
package com.netease.nimlib.m.c;

public class PacketHeader {
    public byte a;
    public byte b;
}
