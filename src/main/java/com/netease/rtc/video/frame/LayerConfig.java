/*
 * Holds a temporal layer count, an intra period and a reference frame count, and serialises them
 * as a JSON object with capitalised keys.
 */
package com.netease.rtc.video.frame;

import org.json.JSONObject;

public final class LayerConfig {
    public int temporalLayerNum;
    public int intraPeriod;
    public int numRefFrame;

    public LayerConfig() {
    }

    /**
     * Returns null if building the JSON throws.
     */
    public final String toJson() {
        String json = null;
        try {
            JSONObject object = new JSONObject();
            object.put("TemporalLayerNum", this.temporalLayerNum);
            object.put("IntraPeriod", this.intraPeriod);
            object.put("NumRefFrame", this.numRefFrame);
            json = object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
