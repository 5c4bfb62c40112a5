/*
 * Call configuration handed to IRtcEngine.setRtcConfig. It holds the channel, user identity and
 * types, encryption, and turn, stun and proxy server lists, plus optional parameter groups for
 * audio, video, network, server and device. The nested interfaces supply named constant codes.
 * Every optional group, and every per-network entry inside a group, starts as null, which means it
 * is not given.
 */
package com.netease.rtc.sdk;

import java.util.List;

public class RtcConfig {
    public interface RtcType {
        int VOICE = 1;
        int VIDEO = 2;
    }

    public interface UserType {
        int YIXIN = 0;
        int SUPERCALL = 1;
        int NIM = 2;
        int HS = 101;
        int CAMERA = 201;
    }

    public interface EncryptType {
        int NONE = 0;
        int AES = 1;
        int DES = 2;
    }

    public interface BitrateOpType {
        int OpForce = 0;
        int OpUpper = 1;
        int OpLower = 2;
    }

    public static class AudioOptionalParam {
        /**
         * Pairs a down and an up weight as plain ints.
         */
        public static class BitrateWeight {
            public int down;
            public int up;
        }

        public CodecBitrate bitrate_wifi = null;
        public CodecBitrate bitrate_2g = null;
        public CodecBitrate bitrate_3g = null;
        public CodecBitrate bitrate_4g = null;

        public BitrateWeight weight = null;
    }

    public static class VideoOptionalParam {
        public CodecBitrate bitrate_wifi = null;
        public CodecBitrate bitrate_2g = null;
        public CodecBitrate bitrate_3g = null;
        public CodecBitrate bitrate_4g = null;
    }

    public static class NetOptionalParam {
        /**
         * Gives a minimum and maximum round-trip value, with one range kept for each network type
         * in NetOptionalParam.
         */
        public static class RttRange {
            public int min;
            public int max;
        }

        public static class OtherThreshold {
            public int bandwidth_threshold;
            public int packet_loss_threshold;
        }

        /**
         * A newly created P2PStatus is enabled, but the p2p field itself starts as null until a
         * caller sets it.
         */
        public static class P2PStatus {
            public boolean enable = true;
        }

        public RttRange rtt_wifi = null;
        public RttRange rtt_2g = null;
        public RttRange rtt_3g = null;
        public RttRange rtt_4g = null;
        public OtherThreshold threshold = null;

        public P2PStatus p2p = null;
    }

    public static class ServerOptionalParam {
        public static class DataRetention {
            public boolean enable;
        }

        public DataRetention retention = null;
    }

    /**
     * Pairs a bitrate value with an operation code. Audio and video params each hold one per
     * network type: wifi, 2g, 3g and 4g.
     */
    public static class CodecBitrate {
        public int value;
        public int operation;
    }

    public long channel;
    /**
     * Both user type fields are stored as byte, not int.
     */
    public byte peer_user_type;
    public byte user_type;
    public int rtc_type;
    public String user_id;
    /**
     * Token bytes go together with encrypt_type, whose codes are listed in EncryptType.
     */
    public byte[] encrypt_token;
    public int encrypt_type;
    public List<String> turn;
    public List<String> stun;
    public List<String> proxy;

    public AudioOptionalParam audio_optional_param = null;
    public VideoOptionalParam video_optional_param = null;
    public NetOptionalParam net_optional_param = null;
    public ServerOptionalParam server_optional_param = null;
    public DeviceOptionalParam device_optional_param = null;

    public static class DeviceOptionalParam {
        /**
         * A newly created DeviceOptionalParam sets takeOverProximity to true, but
         * device_optional_param itself starts as null.
         */
        public boolean takeOverProximity = true;
    }
}
