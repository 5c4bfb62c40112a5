// Stand-in for the IM SDK's real-time session settings: channel, servers, encryption.
package com.netease.nimlib.rts.internal;

import java.util.List;

public class RtsConfig {
    public String id;
    public long channel;
    public List<String> turnIps, proxyIps;
    public byte[] encryptToken;
    public int encryptType;
    public boolean supportRecord;

    public static boolean usesProxy(RtsConfig c) {
        return c.proxyIps != null && !c.proxyIps.isEmpty();
    }

    /** How many servers a login may try: the proxies when used, else the turn servers. */
    public static int getRetryCount(RtsConfig c) {
        return usesProxy(c) ? c.proxyIps.size() : c.turnIps == null ? 0 : c.turnIps.size();
    }
}
