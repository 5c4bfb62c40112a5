// Stand-in for the IM link's error for a packet that cannot be read.
package com.netease.nimlib.connection.packet.pack;

public class MalformedPacketException extends Exception {
    public MalformedPacketException(String message) {
        super(message);
    }
}
