/*
 * Supplies the video encode settings for a quality level and network type, from a fixed table that
 * per-network overrides can adjust. BitrateController picks a table entry and passes it, with the
 * matching override, to applyBitrate, then stores the result in currentRange. applyBitrate changes
 * a new EncodeConfig built from the entry, not the table entry itself, so the table stays the same
 * across calls.
 */
package com.netease.rtc.bitrate;

import com.netease.rtc.sdk.RtcConfig;
import com.netease.rtc.video.EncodeConfig;

public final class VideoBitrateConfig {

    private static final int kMinVideoBitrate = 80000;

    /**
     * Nine rows, indexed by quality level minus one, and four columns for 2G, 3G, 4G and Wi-Fi.
     * Column 0 is the same in every row, and the last three rows hold identical values.
     */
    static final EncodeConfig[][] bitrateTable = {{
            new EncodeConfig(kMinVideoBitrate, 100000, 120000),
            new EncodeConfig(kMinVideoBitrate, 120000, 150000),
            new EncodeConfig(kMinVideoBitrate, 160000, 200000),
            new EncodeConfig(kMinVideoBitrate, 160000, 200000)},
            {new EncodeConfig(kMinVideoBitrate, 100000, 120000),
                    new EncodeConfig(kMinVideoBitrate, 160000, 200000),
                    new EncodeConfig(kMinVideoBitrate, 160000, 200000),
                    new EncodeConfig(kMinVideoBitrate, 160000, 200000)},
            {new EncodeConfig(kMinVideoBitrate, 100000, 120000),
                    new EncodeConfig(kMinVideoBitrate, 160000, 200000),
                    new EncodeConfig(kMinVideoBitrate, 200000, 250000),
                    new EncodeConfig(kMinVideoBitrate, 200000, 300000)},
            {new EncodeConfig(kMinVideoBitrate, 100000, 120000),
                    new EncodeConfig(kMinVideoBitrate, 160000, 200000),
                    new EncodeConfig(kMinVideoBitrate, 200000, 250000),
                    new EncodeConfig(kMinVideoBitrate, 240000, 300000)},
            {new EncodeConfig(kMinVideoBitrate, 100000, 120000),
                    new EncodeConfig(kMinVideoBitrate, 240000, 300000),
                    new EncodeConfig(kMinVideoBitrate, 300000, 400000),
                    new EncodeConfig(150000, 300000, 400000)},
            {new EncodeConfig(kMinVideoBitrate, 100000, 120000),
                    new EncodeConfig(kMinVideoBitrate, 400000, 500000),
                    new EncodeConfig(kMinVideoBitrate, 480000, 600000),
                    new EncodeConfig(200000, 480000, 600000)},
            {new EncodeConfig(kMinVideoBitrate, 100000, 120000),
                    new EncodeConfig(kMinVideoBitrate, 400000, 600000),
                    new EncodeConfig(200000, 700000, 800000),
                    new EncodeConfig(300000, 800000, 900000)},
            {new EncodeConfig(kMinVideoBitrate, 100000, 120000),
                    new EncodeConfig(kMinVideoBitrate, 400000, 600000),
                    new EncodeConfig(200000, 700000, 800000),
                    new EncodeConfig(300000, 800000, 900000)},
            {new EncodeConfig(kMinVideoBitrate, 100000, 120000),
                    new EncodeConfig(kMinVideoBitrate, 400000, 600000),
                    new EncodeConfig(200000, 700000, 800000),
                    new EncodeConfig(300000, 800000, 900000)}};

    public EncodeConfig currentRange;

    /**
     * Per-network overrides, kept as given. A null override means the table entry's target is used
     * as is.
     */
    RtcConfig.CodecBitrate bitrate2g = null;
    RtcConfig.CodecBitrate bitrate3g = null;
    RtcConfig.CodecBitrate bitrate4g = null;
    RtcConfig.CodecBitrate bitrateWifi = null;

    public VideoBitrateConfig(RtcConfig.CodecBitrate cfgBitrate2g,
                              RtcConfig.CodecBitrate cfgBitrate3g,
                              RtcConfig.CodecBitrate cfgBitrate4g,
                              RtcConfig.CodecBitrate cfgBitrateWifi) {
        this.bitrate2g = cfgBitrate2g;
        this.bitrate3g = cfgBitrate3g;
        this.bitrate4g = cfgBitrate4g;
        this.bitrateWifi = cfgBitrateWifi;
    }

    /**
     * Only targetBitrate is overridden: code 0 replaces it, 1 keeps the smaller of the table
     * target and the configured value, and 2 keeps the larger. Other codes or a null override
     * leave it as is. bufferSize is then always recomputed as targetBitrate * 8 / 10, so a target
     * of 200000 gives 160000. The shift form holds only while targetBitrate stays below 2^28.
     */
    static EncodeConfig applyBitrate(EncodeConfig encodeConfig, RtcConfig.CodecBitrate cfgBitrate) {
        EncodeConfig currentEncode = new EncodeConfig(encodeConfig);
        if (null != cfgBitrate) {
            switch (cfgBitrate.operation) {
                case 0: currentEncode.targetBitrate = cfgBitrate.value; break;
                case 1: currentEncode.targetBitrate = Math.min(encodeConfig.targetBitrate, cfgBitrate.value); break;
                case 2: currentEncode.targetBitrate = Math.max(encodeConfig.targetBitrate, cfgBitrate.value); break;
                default: break;
            }
        }
        currentEncode.bufferSize = (currentEncode.targetBitrate << 3) / 10;
        return currentEncode;
    }
}
