// Stand-in for the RTC engine's screen resolution levels and the crop size of each.
package com.netease.rtc.video.util;

import com.netease.rtc.video.capture.CropConfig;

import java.util.ArrayList;
import java.util.List;

public final class ResolutionTable {
    public static List<CropConfig> cropConfigs;

    public static void init() {
        cropConfigs = new ArrayList<>();
        int[][] sizes = {{0, 0}, {176, 144}, {240, 160}, {320, 240}, {352, 288}, {480, 320}, {640, 480}, {720, 480}, {960, 720}, {1280, 720}};
        for (int[] s : sizes) cropConfigs.add(new CropConfig(s[0], s[1]));
    }

    /** The level of the largest crop size that fits the screen. */
    public static int screenResolution(int width, int height) {
        if (cropConfigs == null) init();
        int level = 1;
        for (int i = 1; i < cropConfigs.size(); i++) {
            CropConfig c = cropConfigs.get(i);
            if (c.width <= Math.max(width, height) && c.height <= Math.min(width, height)) level = i;
        }
        return level;
    }
}
