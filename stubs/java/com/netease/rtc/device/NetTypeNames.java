// Stand-in for the RTC engine's network type names.
package com.netease.rtc.device;

public final class NetTypeNames {
    public static String describe(int type) {
        switch (type) {
            case 1: return "2G";
            case 2: return "3G";
            case 3: return "4G";
            case 10: return "WIFI";
            default: return "UNKNOWN(" + type + ")";
        }
    }
}
