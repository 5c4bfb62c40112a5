/*
 * Groups optional experimental audio and video settings into small holder classes. Every top-level
 * field starts as null, which marks the option as not given. Once a holder is created, it carries
 * its own default value.
 */
package com.netease.rtc.sdk;

public class ExperimentalConfig {
    public static class ViEResolution {
        public int resolution = 0;
    }

    public static class VoECodec {
        public int codec = 0;
    }

    public static class VoEJitter {
        public static final int WebRTC = 0;
        public static final int PJSIP  = 1;

        /**
         * A newly created VoEJitter selects PJSIP (1), not WebRTC (0).
         */
        public int jitter = PJSIP;
    }

    public static class VoELocalEcho {
        public boolean enable = false;
    }

    public static class VoERecordDump {
        public boolean enable = false;
    }

    public static class VoEAPMDump {
        public boolean enable = false;
    }

    public static class VoERenderDump {
        public boolean enable = false;
    }

    public static class VoEPacketSize {
        public int size = 0;
    }

    public VoEJitter jitter = null;

    public VoELocalEcho echo = null;
    public VoERecordDump record = null;
    public VoEAPMDump apm = null;
    public VoERenderDump render = null;
    public VoECodec voeCodec = null;
    public ViEResolution resolution = null;

    public VoEPacketSize packetSize = null;
}
