// Stand-in for the IM link's packet header, 11 bytes on the wire: length of the whole packet (int),
// service (type), command, sequence (short), flag, reply code (short).
package com.netease.nimlib.connection.packet;

import com.netease.nimlib.connection.packet.pack.ProtocolMessage;

public class PacketHeader extends com.netease.nimlib.m.c.PacketHeader {
    public int packetLength;
    public byte type;
    public byte command;
    public short sequence;
    public byte flag;
    public short code = 200;

    public PacketHeader set(byte type, byte command) {
        this.type = this.serviceId = type;
        this.command = this.commandId = command;
        return this;
    }

    public int headerLength() {
        return 11;
    }

    public void read(ProtocolMessage in) {
        packetLength = in.readInt();
        set(in.readByte(), in.readByte());
        sequence = in.readShort();
        flag = in.readByte();
        code = in.readShort();
    }

    @Override
    public String toString() {
        return "header[" + type + "/" + command + " seq " + sequence + " code " + code + "]";
    }
}
