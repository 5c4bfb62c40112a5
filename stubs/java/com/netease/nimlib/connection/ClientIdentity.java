// Stand-in for the IM SDK's id of this client (one per process).
package com.netease.nimlib.connection;

import java.util.UUID;

public final class ClientIdentity {
    private static final String ID = UUID.randomUUID().toString();

    public static String get() {
        return ID;
    }
}
