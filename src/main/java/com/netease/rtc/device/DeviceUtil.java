/*
 * Static device queries: a CPU core count taken from sysfs entries, an SDK-level check, and a
 * large-screen test that reads Configuration.screenLayout through reflection.
 */
package com.netease.rtc.device;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.io.File;
import java.lang.reflect.Field;

public final class DeviceUtil {
    public static final int countCpuCores() {
        int count;
        try {
            // If the directory can't be listed, listFiles gives null. The length access then
            // throws into the catch, which falls back to the runtime's processor count.
            File[] files = new File("/sys/devices/system/cpu/").listFiles(new CpuDirFilter());
            count = files.length;
        } catch (Exception e) {
            count = Runtime.getRuntime().availableProcessors();
        }
        return count;
    }

    public static boolean isSdkAtLeast(int level) {
        return Build.VERSION.SDK_INT >= level;
    }

    public static boolean isLargeScreen(Context ctx) {
        if (isSdkAtLeast(4)) {
            Configuration config = ctx.getResources().getConfiguration();
            try {
                Field layout = Configuration.class.getDeclaredField("screenLayout");
                // The 0x0f mask keeps the screen-size bits; 3 and 4 are Configuration's
                // SCREENLAYOUT_SIZE_LARGE and SCREENLAYOUT_SIZE_XLARGE.
                int layoutValue = ((Integer) layout.get(config)).intValue() & 0x0f;
                // 大屏或超大屏
                return layoutValue == 3
                        || layoutValue == 4;
            } catch (Exception ignore) {
                // Any reflection failure reports the screen as not large.
                return false;
            }
        }
        return false;
    }

}
