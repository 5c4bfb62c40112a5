// Stand-in for the RTC engine's filter of /sys cpu directories (cpu0, cpu1, ...).
package com.netease.rtc.device;

import java.io.File;
import java.io.FileFilter;

public class CpuCoreFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        return file.getName().matches("cpu[0-9]+");
    }
}
