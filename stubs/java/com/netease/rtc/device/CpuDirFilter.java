// Stand-in for the RTC engine's filter of /sys cpu directories (cpu0, cpu1, ...).
package com.netease.rtc.device;

public class CpuDirFilter extends CpuCoreFilter {
}
