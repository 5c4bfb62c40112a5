// Stand-in for the RTC SDK's screen locker (turns the screen off near the face).
package com.netease.rtc.sdk.toolbox;

public interface ScreenLocker {
}
