// Stand-in for the RTC engine's proxy retry rules: a proxy is used when the config lists one, and
// each server list is tried once per entry.
package com.netease.rtc.device;

import com.netease.rtc.sdk.RtcConfig;

public final class ProxyHelper {
    public static boolean isEnabled(RtcConfig config) {
        return config.proxy != null && !config.proxy.isEmpty();
    }

    public static int retryLimit(RtcConfig config) {
        return isEnabled(config) ? config.proxy.size() : config.turn == null ? 1 : config.turn.size();
    }
}
