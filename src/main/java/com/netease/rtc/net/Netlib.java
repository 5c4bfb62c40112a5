/*
 * Declares the native entry points that NetEngine wraps, each as a static native method. For the
 * int results it checks, NetEngine treats 0 as success. logout instead returns a long array, which
 * NetEngine hands back unchanged. init takes a net_callback to receive native events.
 */
package com.netease.rtc.net;

public class Netlib {

    public native static int init(net_callback callback, rtc_parameter param, auth_result result);

    public native static int uninit();

    public native static int login(net_config config);

    public native static int sendNotify(byte[] notify, int length, long type);

    public native static int sendAudio(byte[] audioData, int timestamp, int size);

    public native static long[] logout(int close, int real_close, int ureason);

    public native static int relogin();

    public native static int setNetType(int type);

    public native static int sendVideo(byte[] data, int timestamp, int size);

    public native static int setMode(int flag);

    public native static int setAudioRateAndRttThreshold(int bandWidthThreshold, int acitvemaxRtt,
                                                         int acitveMinRtt, int networkGrade);
    
    public native static int setVideoRateThreshold(int audioBtirate, int minBitrate, int maxBitrate);
}
