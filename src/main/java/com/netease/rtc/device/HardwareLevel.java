/*
 * Rates the device on a 1–7 scale from the count of CPU entries under sysfs and cpu0's maximum
 * frequency. The level is computed on first use and cached in a static field. The three predicates
 * compare the cached level against thresholds 2, 3 and 5.
 */
package com.netease.rtc.device;

import com.netease.rtc.trace.OrcTrace;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class HardwareLevel {
    /**
     * -1 means not yet computed; the first ensureLevel call replaces it.
     */
    private static int level = -1;

    public static boolean isMidRangeOrAbove() {
        ensureLevel();
        return level >= 2;
    }

    public static boolean isHighEnd() {
        ensureLevel();
        return level >= 5;
    }

    public static boolean isUpperMidRange() {
        ensureLevel();
        return level >= 3;
    }

    public static int getLevel() {
        ensureLevel();
        return level;
    }

    /**
     * Synchronized so that concurrent first callers compute the level only once.
     */
    private static synchronized void ensureLevel() {
        if (level != -1) {
            return;
        }
        int cpu_count = countCpuDirs();
        int max_freq = readMaxCpuFreq();
        OrcTrace.info("HardwareLevel", "cpu_count:" + cpu_count + " max_freq:" + max_freq);

        // cpuinfo_max_freq is in kHz, so 2200000 is 2.2 GHz. Example: eight cores at 1800000 give
        // level 5, so isHighEnd is true.
        if (cpu_count >= 4) {
            if (max_freq >= 2200000) {
                level = 7;
            } else if (max_freq >= 2000000) {
                level = 6;
            } else if (max_freq >= 1700000) {
                level = 5;
            } else if (max_freq >= 1400000) {
                level = 4;
            } else if (max_freq == 0) {
                level = 4;
            } else {
                level = 3;
            }
        } else if (cpu_count >= 2) {
            if (max_freq >= 2200000) {
                level = 6;
            } else if (max_freq >= 2000000) {
                level = 5;
            } else if (max_freq >= 1700000) {
                level = 4;
            } else if (max_freq >= 1200000) {
                level = 3;
            } else if (max_freq == 0) {
                // With two or three cores, an unknown frequency gets level 3.
                level = 3;
            } else if (max_freq >= 1000000) {
                level = 2;
            } else {
                level = 1;
            }
        } else if (cpu_count == 1) {
            if (max_freq >= 1200000) {
                level = 2;
            } else {
                level = 1;
            }
        } else {
            // A core count of zero gets level 2.
            level = 2;
        }
    }

    private static int readMaxCpuFreq() {
        String result = "";
        InputStream input = null;
        try {
            // Reads the sysfs file by running cat in a child process, collecting the output in
            // 24-byte chunks.
            ProcessBuilder cmd_builder = new ProcessBuilder(
                    "/system/bin/cat",
                    "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
            Process process = cmd_builder.start();
            input = process.getInputStream();
            byte[] re = new byte[24];
            while (input.read(re) != -1) {
                result = result + new String(re);
            }
            input.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        int tres = 0;
        try {
            // trim() removes the trailing newline. Empty or unparsable output leaves 0.
            tres = Integer.valueOf(result.trim());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return tres;
    }

    private static int countCpuDirs() {
        String path = "/sys/devices/system/cpu/";
        int count = 0;
        try {
            File dir = new File(path);
            File[] files = dir.listFiles(new CpuCoreFilter());
            count = files.length;
        } catch (Exception e) {
            count = Runtime.getRuntime().availableProcessors();
        }
        return count;
    }
}
