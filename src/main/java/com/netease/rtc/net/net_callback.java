/*
 * Callbacks for events from the native side, implemented by NetEngine; this is the type
 * Netlib.init accepts. Every method returns an int. NetEngine returns 0 from all of them except
 * cb_send_frequency_change_callback, which returns the listener's value, or -1 when there is no
 * listener. Parameter names here differ from NetEngine's: for example, the last argument of
 * cb_audio_recv is called volume here and data_type there.
 */
package com.netease.rtc.net;

public interface net_callback {
    public abstract int cb_audio_key_change(long result, int code);

    public abstract int cb_video_key_change(long result, int code);

    public abstract int cb_login(auth_result code);

    public abstract int cb_other_net_change(int code);

    public abstract int cb_connected(rtc_parameter code);

    public abstract int cb_server_disconnected();

    public abstract int cb_audio_sendrate_change(int code);

    public abstract int cb_video_sendrate_change(int code);

    public abstract int cb_p2p_state(int code);

    public abstract int cb_user_join(long peerUid);

    public abstract int cb_user_leave(long peerUid, int type);

    public abstract int cb_audio_recv(byte data[], long timestamp, int length, int volume);

    public abstract int cb_video_recv(byte data[], long timestamp, int length, int record_id, int desc1);

    public abstract int cb_app_notify_recv(byte data[], long length);

    public abstract int cb_app_data_recv(byte data[], long timestamp, int length, int data_type);

    public abstract int cb_netstate_change(int code);

    public abstract int cb_peer_disconnected();

    public abstract int cb_logout_finish_callback();

    public abstract int cb_mode_change(int mode);

    public abstract int cb_protocal_incompatible(int code);

    public abstract int cb_send_frequency_change_callback(int code);

    public abstract int cb_voice_disrecv_callback();
}
