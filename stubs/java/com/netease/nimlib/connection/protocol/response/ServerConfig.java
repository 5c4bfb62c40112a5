// Stand-in for the IM SDK's server settings: the notify mode (2 clears a notified packet's flag).
package com.netease.nimlib.connection.protocol.response;

public final class ServerConfig {
    public static int mode;
}
