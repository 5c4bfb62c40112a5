/*
 * Holds the transport-layer configuration as public mutable fields, alongside constants for OS,
 * network and ISP type codes. Callers fill the fields directly, and toLog turns a selection of
 * them into bracketed strings for logging.
 */
package com.netease.rtc.net;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 网络传输层配置
 */
public class net_config {
    public static final int OS_ANDROID = 1;
    public static final int OS_IOS = 2;

    public static final int NET_TYPE_UNKNOWN = 0;
    public static final int NET_TYPE_3G = 1;
    public static final int NET_TYPE_WIFI = 2;
    /**
     * 2G and 4G take 11 and 12 instead of continuing the sequence after WIFI, so these codes are
     * not contiguous.
     */
    public static final int NET_TYPE_2G = 11;
    public static final int NET_TYPE_4G = 12;

    public static final int ISP_TYPE_OTHERS = 255;

    /**
     * Builds eight strings in a fixed order: relay and STUN servers, check flags, logging, media
     * parameters, encryption, rate-control thresholds, client and net type, then ISP, id and
     * record support. os_type, peer_client_type and screen_resolution are not included in any of
     * them.
     */
    public List<String> toLog(){
        String stun = "configvalue[proxy="+proxyip+",turn="+turnip+",stun1="+stunip1+",stun2="+stunip2+"]";
        String check = "configvalue[channel="+channel+", client_name="+client_name+", checkproxy="+checkproxy+", checkp2p="+checkp2p+", checkstun="+checkstun+", checkpull="+checkpull+"]";
        String log = "configvalue[log_level="+log_level+", log_path="+log_path+"]";
        String parameter = "configvalue[video_parameter="+video_parameter+", audio_parameter="+audio_parameter+", video_resolution="+video_resolution+", voip_mode="+voip_mode+"]";
        // Arrays.toString prints the token as a bracketed list of signed decimal bytes, or the
        // text "null" when no token is set.
        String auth = "configvalue[encrypt_token="+Arrays.toString(encrypt_token)+", encrypt_type="+encrypt_type+"]";
        String ctrl = "configvalue[bandwidth="+bandwidth_threshold+", packetloss="+packetloss_threshold+", codec_rate_max="+codec_rate_max_threshold+", codec_rate_min="+codec_rate_min_threshold+", rtt_max="+rtt_max_threshold+", rtt_min="+rtt_min_threshold+", rate_up="+rate_up_weight+", rate_down="+rate_down_weight+"]";
        String vi = "configvalue[client_type="+client_type+", net_type="+net_type+"]";
        String isp = "configvalue[isp="+isp_type+",id="+id+", support_record="+support_record+"]";
        List<String> logs = new ArrayList<String>();
        logs.add(stun);
        logs.add(check);
        logs.add(log);
        logs.add(parameter);
        logs.add(auth);
        logs.add(ctrl);
        logs.add(vi);
        logs.add(isp);
        return logs;
    }

    public int  client_type;
    public int  net_type;
    public int  isp_type;

    public int  os_type;
    public int  peer_client_type;

    public String  proxyip;
    public String  turnip;
    public String  stunip1;
    public String  stunip2;

    public int  checkp2p;
    public int  checkstun;
    public int  checkpull;
    public int  checkproxy;
    public String channel;
    public String client_name;

    public String log_path;
    public int log_level;

    public byte[]  encrypt_token;              // 加密token
    public int  encrypt_type;                  // 加密类型
    public int  video_parameter;
    public int  audio_parameter;
    public int  video_resolution;

    public int   voip_mode;
    public int  support_record;                 //服务器端是否支持录制
    public int   screen_resolution;            // 屏幕分辨率

    public String id;

    /**
     * These thresholds and weights appear in toLog's rate-control string under shortened labels,
     * for example codec_rate_max for codec_rate_max_threshold.
     */
    public int codec_rate_max_threshold;
    public int codec_rate_min_threshold;
    public int bandwidth_threshold;
    public int packetloss_threshold;
    public int rtt_max_threshold;
    public int rtt_min_threshold;
    public int rate_up_weight;
    public int rate_down_weight;
}
