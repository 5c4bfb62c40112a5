/*
 * Holds the bandwidth and packet-loss thresholds plus a min/max RTT window for each of 2G, 3G, 4G
 * and Wi-Fi. Values come from built-in defaults or from optional configured groups, and each null
 * group falls back to defaults only for itself. No constructor sets the public mode, active RTT or
 * networkType fields. BitrateController.applyNetworkState fills them from the window of the
 * current network.
 */
package com.netease.rtc.bitrate;

import com.netease.rtc.sdk.RtcConfig;

public final class NetThresholdConfig {
    private static final int kBandwidthThreshold = 27000;
    private static final int kPacketLossThreshold = 6;
    private static final int kDefaultMaxRtt2g = 900;
    private static final int kDefaultMaxRtt3g = 800;
    private static final int kDefaultMaxRtt4g = 800;
    private static final int kDefaultMaxRttWifi = 700;
    private static final int kDefaultMinRtt2g = 400;
    private static final int kDefaultMinRtt3g = 300;
    private static final int kDefaultMinRtt4g = 300;
    private static final int kDefaultMinRttWifi = 300;

    public int bandwidthThreshold;
    public int packetLossThreshold;

    public int mode;

    /**
     * applyNetworkState copies this from one of the per-network pairs below; it is 0 until then.
     */
    public int activeMaxRtt;
    public int activeMinRtt;

    public int networkType;

    int maxRtt2g;
    int maxRtt3g;
    int maxRtt4g;
    int maxRttWifi;

    int minRtt2g;
    int minRtt3g;
    int minRtt4g;
    int minRttWifi;

    public NetThresholdConfig() {
        this(kBandwidthThreshold, kPacketLossThreshold, kDefaultMaxRtt2g, kDefaultMaxRtt3g,
                kDefaultMaxRtt4g, kDefaultMaxRttWifi, kDefaultMinRtt2g, kDefaultMinRtt3g,
                kDefaultMinRtt4g, kDefaultMinRttWifi);
    }

    private NetThresholdConfig(int bandwidthThreshold, int packetLossThreshold,
                               int maxRttNetwork2g, int maxRttNetwork3g,
                               int maxRttNetwork4g, int maxRttNetworkWifi,
                               int minRttNetwork2g, int minRttNetwork3g,
                               int minRttNetwork4g, int minRttNetworkWifi) {
        this.bandwidthThreshold = bandwidthThreshold;
        this.packetLossThreshold = packetLossThreshold;
        this.maxRtt2g = maxRttNetwork2g;
        this.maxRtt3g = maxRttNetwork3g;
        this.maxRtt4g = maxRttNetwork4g;
        this.maxRttWifi = maxRttNetworkWifi;
        this.minRtt2g = minRttNetwork2g;
        this.minRtt3g = minRttNetwork3g;
        this.minRtt4g = minRttNetwork4g;
        this.minRttWifi = minRttNetworkWifi;
    }

    public NetThresholdConfig(RtcConfig.NetOptionalParam.OtherThreshold otherThreshold,
                              RtcConfig.NetOptionalParam.RttRange rttRange2g,
                              RtcConfig.NetOptionalParam.RttRange rttRange3g,
                              RtcConfig.NetOptionalParam.RttRange rttRange4g,
                              RtcConfig.NetOptionalParam.RttRange rttRangeWifi) {
        // A null otherThreshold restores both 27000 and 6. A null RTT range for a network restores
        // both its max and its min, so a configured range is always taken as a pair; for example,
        // a null rttRange3g yields max 800 and min 300. Nothing checks that min is below max.
        this((null == otherThreshold) ? kBandwidthThreshold : otherThreshold.bandwidth_threshold,
                (null == otherThreshold) ? kPacketLossThreshold : otherThreshold.packet_loss_threshold,
                (null == rttRange2g) ? kDefaultMaxRtt2g : rttRange2g.max,
                (null == rttRange3g) ? kDefaultMaxRtt3g : rttRange3g.max,
                (null == rttRange4g) ? kDefaultMaxRtt4g : rttRange4g.max,
                (null == rttRangeWifi) ? kDefaultMaxRttWifi : rttRangeWifi.max,
                (null == rttRange2g) ? kDefaultMinRtt2g : rttRange2g.min,
                (null == rttRange3g) ? kDefaultMinRtt3g : rttRange3g.min,
                (null == rttRange4g) ? kDefaultMinRtt4g : rttRange4g.min,
                (null == rttRangeWifi) ? kDefaultMinRttWifi : rttRangeWifi.min);
    }
}
