/*
 * Snapshot of call statistics: traffic totals, counters for sent audio, and received-audio
 * counters per client id. All three containers are created when the object is built, so they start
 * non-null. toString flattens them into one compact line for logging.
 */
package com.netease.rtc.sdk;

import java.util.HashMap;
import java.util.Map;

public class StatisticInfo {
    public static class VoEStatTX {
        public int receive;
        public int record;
    }

    public static class TrafficStat {
        public long TX;
        public long RX;
    }

    public static class VoEStatRX {
        public int gap;
        public int out;
        public int freeze;
    }

    public VoEStatTX voEStatTX = new VoEStatTX();
    /**
     * Keyed by client id, with one VoEStatRX per remote client.
     */
    public Map<Long, VoEStatRX> voEStatRXMap = new HashMap<>();

    public TrafficStat trafficStat = new TrafficStat();

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        // Produces, for example, "Traffic=>{rx:10 tx:20}#VoERX=>{[c:7 g:0 o:1
        // f:0]}#VoETX=>{receive:3 record:4}".
        builder.append("Traffic=>{");
        builder.append("rx:").append(trafficStat.RX).append(" ");
        builder.append("tx:").append(trafficStat.TX).append("}");

        builder.append("#VoERX=>{");
        // HashMap iteration order is unspecified, so client entries may appear in any order. An
        // empty map gives "#VoERX=>{}".
        for (Map.Entry<Long, VoEStatRX> entry : voEStatRXMap.entrySet()) {
            builder.append("[");
            builder.append("c:").append(entry.getKey()).append(" ");
            builder.append("g:").append(entry.getValue().gap).append(" ");
            builder.append("o:").append(entry.getValue().out).append(" ");
            builder.append("f:").append(entry.getValue().freeze).append("]");
        }
        builder.append("}");

        builder.append("#VoETX=>{");
        builder.append("receive:").append(voEStatTX.receive).append(" ");
        builder.append("record:").append(voEStatTX.record).append("}");
        return builder.toString();
    }
}
