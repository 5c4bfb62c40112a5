// Stand-in for the IM link's session cipher. The stand-in link is plain: no key is held unless a
// handshake sends one (updateKey), and "encrypting" copies the bytes.
package com.netease.nimlib.connection.packet.pack;

import java.util.Arrays;

public class SessionCipher {
    private static byte[] key;
    private static int keyVersion;
    public int sessionId;
    public int version = keyVersion;
    public CipherState state;

    public boolean isPlain() {
        return key == null;
    }

    public byte[] encrypt(byte[] data, int offset, int length) {
        return Arrays.copyOfRange(data, offset, offset + length);
    }

    public static void updateKey(int version, byte[] newKey, long expireTime) {
        keyVersion = version;
        key = newKey;
    }

    public static void reset() {
        key = null;
        keyVersion = 0;
    }
}
