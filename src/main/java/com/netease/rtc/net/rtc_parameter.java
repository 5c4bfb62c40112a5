/*
 * Carries per-call parameters: the local media settings, client id and protocol version, together
 * with the remote side's protocol version and its network, screen and OS types. toString prints
 * all of them with short labels for logging.
 */
package com.netease.rtc.net;

public class rtc_parameter {
    public int  video_parameter;
    public int  audio_parameter;
    public int  video_resolution;
    public int  voip_mode;
    public long  clientid;
    public int my_protocal_version;
    public int other_protocal_version;
    public int other_net_type;
    public int other_screen_resolution;
    public int other_os_type;

    @Override
    public String toString() {
        // The "o_" prefix marks remote-side fields. For example, other_net_type 2 is printed as
        // "o_net=2".
        return "rtc_info->{vc=" + video_parameter +
                ", ac=" + audio_parameter +
                ", vr=" + video_resolution +
                ", vm="+voip_mode +
                ", id=" + clientid +
                ", ver=" + my_protocal_version +
                ", o_ver="+other_protocal_version +
                ", o_net="+other_net_type +
                ", o_screen="+other_screen_resolution +
                ", o_os="+other_os_type +
                "}";
    }
}
