/*
 * Turns the optional network, audio and video parameter groups into three config objects. On each
 * network change it picks the active RTT window, audio bitrate pair and video encode range for
 * that network. The constructor replaces any null group with defaults, so it sets all three public
 * fields to non-null objects. applyNetworkState writes its results into those same objects, and
 * callers read them afterwards, so it must run at least once before the current values mean
 * anything.
 */
package com.netease.rtc.bitrate;

import com.netease.rtc.sdk.RtcConfig;
import com.netease.rtc.video.EncodeConfig;

public final class BitrateController {

    private static final int NET_TYPE_2G = 1;
    private static final int NET_TYPE_3G = 2;
    private static final int NET_TYPE_4G = 3;
    private static final int NET_TYPE_WIFI = 10;

    /**
     * The localFec value that triggers the 2000 bps deduction from both audio values.
     */
    private static final int LocalFecStrategy = 4;
    private static final int kLocalFecAudioBitrate = 2000;

    public NetThresholdConfig netThreshold;
    public AudioBitrateConfig audioBitrate;
    public VideoBitrateConfig videoBitrate;

    public BitrateController(RtcConfig.NetOptionalParam netOptionalParam,
                             RtcConfig.AudioOptionalParam audioOptionalParam,
                             RtcConfig.VideoOptionalParam videoOptionalParam) {
        netThreshold = (null == netOptionalParam) ? new NetThresholdConfig() :
                new NetThresholdConfig(netOptionalParam.threshold, netOptionalParam.rtt_2g,
                netOptionalParam.rtt_3g, netOptionalParam.rtt_4g, netOptionalParam.rtt_wifi);

        this.audioBitrate = (null == audioOptionalParam) ? new AudioBitrateConfig() :
                new AudioBitrateConfig(audioOptionalParam.weight,
                        audioOptionalParam.bitrate_2g, audioOptionalParam.bitrate_3g,
                        audioOptionalParam.bitrate_4g, audioOptionalParam.bitrate_wifi);

        // A null video group still builds a config, with all four overrides null, so the table
        // values are used unchanged.
        this.videoBitrate = (null == videoOptionalParam) ? new VideoBitrateConfig(null, null, null, null) :
                new VideoBitrateConfig(videoOptionalParam.bitrate_2g,
                        videoOptionalParam.bitrate_3g,
                        videoOptionalParam.bitrate_4g,
                        videoOptionalParam.bitrate_wifi);
    }

    /**
     * Runs three separate switches on netType. Any type other than the four known codes uses mode
     * 0 and falls back to the 2G RTT window and 2G audio values. The qulity argument is clamped
     * locally and not stored.
     */
    public final void applyNetworkState(int netType, int localFec, int qulity) {
        final NetThresholdConfig netConfig = netThreshold;
        switch (netType) {
            case NET_TYPE_2G:
                netConfig.mode = 11;
                netConfig.activeMaxRtt = netConfig.maxRtt2g;
                netConfig.activeMinRtt = netConfig.minRtt2g;
                break;
            case NET_TYPE_3G:
                netConfig.mode = 1;
                netConfig.activeMaxRtt = netConfig.maxRtt3g;
                netConfig.activeMinRtt = netConfig.minRtt3g;
                break;
            case NET_TYPE_4G:
                netConfig.mode = 12;
                netConfig.activeMaxRtt = netConfig.maxRtt4g;
                netConfig.activeMinRtt = netConfig.minRtt4g;
                break;
            case NET_TYPE_WIFI:
                netConfig.mode = 2;
                netConfig.activeMaxRtt = netConfig.maxRttWifi;
                netConfig.activeMinRtt = netConfig.minRttWifi;
                break;
            default:
                netConfig.mode = 0;
                netConfig.activeMaxRtt = netConfig.maxRtt2g;
                netConfig.activeMinRtt = netConfig.minRtt2g;
                break;
        }

        netConfig.networkType = netType;

        final AudioBitrateConfig audioConfig = audioBitrate;
        switch (netType) {
            case NET_TYPE_2G:
                audioConfig.currentBitrate = audioConfig.bitrate2g;
                audioConfig.currentMinBitrate = audioConfig.minBitrate2g;
                break;
            case NET_TYPE_3G:
                audioConfig.currentBitrate = audioConfig.bitrate3g;
                audioConfig.currentMinBitrate = audioConfig.minBitrate3g;
                break;
            case NET_TYPE_4G:
                audioConfig.currentBitrate = audioConfig.bitrate4g;
                audioConfig.currentMinBitrate = audioConfig.minBitrate4g;
                break;
            case NET_TYPE_WIFI:
                audioConfig.currentBitrate = audioConfig.bitrateWifi;
                audioConfig.currentMinBitrate = audioConfig.minBitrateWifi;
                break;
            default:
                audioConfig.currentBitrate = audioConfig.bitrate2g;
                audioConfig.currentMinBitrate = audioConfig.minBitrate2g;
                break;
        }
        // Example: Wi-Fi with localFec 4 under the defaults gives currentBitrate 26000 - 2000 =
        // 24000 and currentMinBitrate 10000 - 2000 = 8000.
        if (localFec == LocalFecStrategy) {
            audioConfig.currentBitrate -= kLocalFecAudioBitrate;
            audioConfig.currentMinBitrate -= kLocalFecAudioBitrate;
        }

        final VideoBitrateConfig videoConfig = videoBitrate;
        // Quality outside 1..9 becomes 4, so level is always a valid row index 0..8 of the
        // nine-row table.
        if (qulity <= 0 || qulity > 9)
            qulity = 4;
        final int level = qulity - 1;
        // Columns 0 to 3 of the chosen row map to 2G, 3G, 4G and Wi-Fi. For example, quality 5 on
        // 4G reads row 4, column 2, then applies the 4G override.
        switch (netType) {
            case NET_TYPE_2G:
                videoConfig.currentRange = VideoBitrateConfig.
                        applyBitrate(VideoBitrateConfig.bitrateTable[level][0], videoConfig.bitrate2g);
                break;
            case NET_TYPE_3G:
                videoConfig.currentRange = VideoBitrateConfig.
                        applyBitrate(VideoBitrateConfig.bitrateTable[level][1], videoConfig.bitrate3g);
                break;
            case NET_TYPE_4G:
                videoConfig.currentRange = VideoBitrateConfig.
                        applyBitrate(VideoBitrateConfig.bitrateTable[level][2], videoConfig.bitrate4g);
                break;
            case NET_TYPE_WIFI:
                videoConfig.currentRange = VideoBitrateConfig.
                        applyBitrate(VideoBitrateConfig.bitrateTable[level][3], videoConfig.bitrateWifi);
                break;
            default:
                // Unknown network types ignore both the quality level and the overrides and use
                // the entry at row 3, column 1 directly.
                videoConfig.currentRange = new EncodeConfig(VideoBitrateConfig.bitrateTable[3][1]);
                break;
        }
    }
}
