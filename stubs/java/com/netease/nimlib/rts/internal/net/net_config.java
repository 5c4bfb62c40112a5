// Stand-in for the real-time session's native login settings.
package com.netease.nimlib.rts.internal.net;

public class net_config {
    public String id;
    public String channel, proxyip, turnip, client_name, log_path;
    public byte[] encrypt_token;
    public int checkproxy, client_type, log_level, encrypt_type, net_type, isp_type, os_type, support_record;

    @Override
    public String toString() {
        return "net_config[id=" + id + " channel=" + channel + " proxy=" + proxyip + " turn=" + turnip + "]";
    }
}
