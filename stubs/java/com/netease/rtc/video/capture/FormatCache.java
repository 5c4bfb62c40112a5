// Stand-in for the RTC engine's table of capture formats by resolution level.
package com.netease.rtc.video.capture;

import java.util.Map;

public final class FormatCache {
    public static Map<Integer, CaptureFormat> formats;
}
