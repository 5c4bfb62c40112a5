// Stand-in for the IM SDK's (obfuscated) received packet body; connection.packet.pack.ProtocolMessage reads it.
package com.netease.nimlib.m.c.b;

public abstract class ProtocolMessage {
}
