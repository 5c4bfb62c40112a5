/*
 * Turns a JSON bitrate description into per-network video and audio bitrate settings on an
 * RtcConfig. applyBitrateConfig calls parseBitrateMap. That method builds a map from media key
 * ("video", "audio") to a map from network name to RtcConfig.CodecBitrate, and uses parseOperation
 * to turn each "op" text into an int code. applyBitrateConfig then copies only the 2g, 3g, 4g and
 * wifi entries into the config's optional video and audio parameter objects, and leaves every
 * other field as it was.
 */
package com.netease.nimlib.util;

import android.text.TextUtils;

import com.netease.rtc.sdk.RtcConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BitrateConfigParser {
    /**
     * Returns the config it was given, or a new one when that is null, so callers must use the
     * return value. Example: {"video":[{"net":"wifi","op":"upper","rate":800}]} sets
     * video_optional_param.bitrate_wifi to operation 1, value 800, and leaves the other video
     * fields and all audio fields untouched.
     */
    public static RtcConfig applyBitrateConfig(String bitrateConfig, RtcConfig config) {
        if (config == null) {
            config = new RtcConfig();
        }

        // An empty or unparseable string gives an empty outer map, so both lookups return null and
        // the config comes back unchanged.
        Map<String, Map<String, RtcConfig.CodecBitrate>> bitrateMap = parseBitrateMap(bitrateConfig);
        Map<String, RtcConfig.CodecBitrate> vMap = bitrateMap.get(Constants.VIDEO_KEY);
        Map<String, RtcConfig.CodecBitrate> aMap = bitrateMap.get(Constants.AUDIO_KEY);

        // The optional parameter object is created only when the section exists. Net names other
        // than the four constants are parsed but ignored here.
        if (vMap != null) {
            if (config.video_optional_param == null) {
                config.video_optional_param = new RtcConfig.VideoOptionalParam();
            }

            if (vMap.containsKey(Constants.NET_2G)) {
                config.video_optional_param.bitrate_2g = vMap.get(Constants.NET_2G);
            }

            if (vMap.containsKey(Constants.NET_3G)) {
                config.video_optional_param.bitrate_3g = vMap.get(Constants.NET_3G);
            }

            if (vMap.containsKey(Constants.NET_4G)) {
                config.video_optional_param.bitrate_4g = vMap.get(Constants.NET_4G);
            }

            if (vMap.containsKey(Constants.NET_WIFI)) {
                config.video_optional_param.bitrate_wifi = vMap.get(Constants.NET_WIFI);
            }
        }

        if (aMap != null) {
            if (config.audio_optional_param == null) {
                config.audio_optional_param = new RtcConfig.AudioOptionalParam();
            }

            if (aMap.containsKey(Constants.NET_2G)) {
                config.audio_optional_param.bitrate_2g = aMap.get(Constants.NET_2G);
            }

            if (aMap.containsKey(Constants.NET_3G)) {
                config.audio_optional_param.bitrate_3g = aMap.get(Constants.NET_3G);
            }

            if (aMap.containsKey(Constants.NET_4G)) {
                config.audio_optional_param.bitrate_4g = aMap.get(Constants.NET_4G);
            }

            if (aMap.containsKey(Constants.NET_WIFI)) {
                config.audio_optional_param.bitrate_wifi = aMap.get(Constants.NET_WIFI);
            }
        }
        return config;
    }

    /**
     * Parses video, then audio. A JSONException stops parsing but keeps the sections already
     * stored, so a bad audio entry still leaves video applied, while a bad video entry drops both.
     */
    private static Map<String, Map<String, RtcConfig.CodecBitrate>> parseBitrateMap(String bitrateConfig) {
        Map<String, Map<String, RtcConfig.CodecBitrate>> bitrateMap = new HashMap<>();
        if (!TextUtils.isEmpty(bitrateConfig)) {
            try {
                String op;
                JSONArray array = null;
                JSONObject jsonObject = new JSONObject(bitrateConfig);
                // isNull is true for a missing key and for an explicit JSON null, so either one
                // skips the section.
                if (!jsonObject.isNull(Constants.VIDEO_KEY)) {
                    array = jsonObject.getJSONArray(Constants.VIDEO_KEY);

                    Map<String, RtcConfig.CodecBitrate> vMap = new HashMap<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        if (obj == null) {
                            continue;
                        }

                        RtcConfig.CodecBitrate cb = new RtcConfig.CodecBitrate();

                        // Each entry needs op, rate and net; a missing one throws and ends all
                        // parsing.
                        op = obj.getString("op");
                        cb.operation = parseOperation(op);

                        cb.value = obj.getInt("rate");

                        // A repeated net value replaces the earlier entry, so the last one in the
                        // array wins.
                        vMap.put(obj.getString("net"), cb);
                    }

                    bitrateMap.put(Constants.VIDEO_KEY, vMap);
                }

                if (!jsonObject.isNull(Constants.AUDIO_KEY)) {
                    array = jsonObject.getJSONArray(Constants.AUDIO_KEY);
                    Map<String, RtcConfig.CodecBitrate> aMap = new HashMap<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        if (obj == null) {
                            continue;
                        }

                        RtcConfig.CodecBitrate cb = new RtcConfig.CodecBitrate();

                        op = obj.getString("op");
                        cb.operation = parseOperation(op);

                        cb.value = obj.getInt("rate");

                        aMap.put(obj.getString("net"), cb);
                    }

                    bitrateMap.put(Constants.AUDIO_KEY, aMap);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return bitrateMap;
    }

    /**
     * Unknown op text falls back to the force code, so "clamp" gives 0, the same as "force".
     */
    private static int parseOperation(String op) {
        switch (op) {
            case Constants.OP_FORCE_STR:
                return Constants.OP_FORCE;
            case Constants.OP_UPPER_STR:
                return Constants.OP_UPPER;
            case Constants.OP_LOWER_STR:
                return Constants.OP_LOWER;
            default:
                return Constants.OP_FORCE;
        }
    }

    private static final class Constants {
        private static final String VIDEO_KEY = "video";
        private static final String AUDIO_KEY = "audio";

        private static final String NET_2G = "2g";
        private static final String NET_3G = "3g";
        private static final String NET_4G = "4g";
        private static final String NET_WIFI = "wifi";

        private static final String OP_FORCE_STR = "force";
        private static final String OP_UPPER_STR = "upper";
        private static final String OP_LOWER_STR = "lower";

        /**
         * These int codes are the values written into CodecBitrate.operation.
         */
        private static final int OP_FORCE = 0;
        private static final int OP_UPPER = 1;
        private static final int OP_LOWER = 2;
    }
}
