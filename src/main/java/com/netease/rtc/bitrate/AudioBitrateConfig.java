/*
 * Holds the audio bitrate targets for each network type. They start from built-in defaults and can
 * be changed by configured weights and per-network overrides. Every constructor ends in the
 * private one, which sets all four per-network minimums to 10000. The public current fields stay 0
 * after construction until BitrateController.applyNetworkState copies the active network's pair
 * into them.
 */
package com.netease.rtc.bitrate;

import com.netease.rtc.sdk.RtcConfig;

public final class AudioBitrateConfig {
    private static final int kDefaultDownWeight = 10;
    private static final int kDefaultUpWeight = 10;
    private static final int k2gDefaultBitrate = 14000;
    private static final int k3gDefaultBitrate = 20000;
    private static final int k4gDefaultBitrate = 20000;
    private static final int kWifiDefaultBitrate = 26000;
    private static final int kDefaultMinBitrate = 10000;

    public int currentBitrate;
    public int currentMinBitrate;
    public int downWeight;

    public int upWeight;

    int bitrate2g;
    int bitrate3g;
    int bitrate4g;
    int bitrateWifi;

    int minBitrate2g;
    int minBitrate3g;
    int minBitrate4g;
    int minBitrateWifi;

    public AudioBitrateConfig() {
        this(kDefaultDownWeight, kDefaultUpWeight, k2gDefaultBitrate, k3gDefaultBitrate,
                k4gDefaultBitrate, kWifiDefaultBitrate);
    }

    private AudioBitrateConfig(int downWeight, int upWeight, int bitrate2g, int bitrate3g,
                               int bitrate4g, int bitrateWifi) {
        this.downWeight = downWeight;
        this.upWeight = upWeight;
        this.bitrate2g = bitrate2g;
        this.bitrate3g = bitrate3g;
        this.bitrate4g = bitrate4g;
        this.bitrateWifi = bitrateWifi;

        minBitrate2g = kDefaultMinBitrate;
        minBitrate3g = kDefaultMinBitrate;
        minBitrate4g = kDefaultMinBitrate;
        minBitrateWifi = kDefaultMinBitrate;
    }

    public AudioBitrateConfig(RtcConfig.AudioOptionalParam.BitrateWeight bitrateWeight,
                              RtcConfig.CodecBitrate rtcBitrate2g, RtcConfig.CodecBitrate rtcBitrate3g,
                              RtcConfig.CodecBitrate rtcBitrate4g, RtcConfig.CodecBitrate rtcBitrateWifi) {
        // A null weight keeps both default weights of 10. Each network's bitrate is resolved on
        // its own, so a null override for one network leaves only that network at its default.
        this((null == bitrateWeight ? kDefaultDownWeight : bitrateWeight.down),
                (null == bitrateWeight ? kDefaultUpWeight : bitrateWeight.up),
                resolveBitrate(k2gDefaultBitrate, rtcBitrate2g),
                resolveBitrate(k3gDefaultBitrate, rtcBitrate3g),
                resolveBitrate(k4gDefaultBitrate, rtcBitrate4g),
                resolveBitrate(kWifiDefaultBitrate, rtcBitrateWifi));
    }

    /**
     * Combines a default with an optional override according to its operation code: 0 replaces the
     * default, 1 keeps the smaller value and 2 keeps the larger. Any other code, or a null
     * override, keeps the default. Example: default 14000 with value 12000 gives 12000 for code 0
     * or 1 and 14000 for code 2.
     */
    private static int resolveBitrate(int defaultBitrate,
                                      RtcConfig.CodecBitrate rtcBitrate) {
        int result = defaultBitrate;

        if (null != rtcBitrate) {
            final int bitrateInRtcConfig = rtcBitrate.value;
            switch (rtcBitrate.operation) {
                case 0: result = bitrateInRtcConfig; break;
                case 1: result = Math.min(defaultBitrate, bitrateInRtcConfig); break;
                case 2: result = Math.max(defaultBitrate, bitrateInRtcConfig); break;
                default: break;
            }
        }

        return result;
    }
}
