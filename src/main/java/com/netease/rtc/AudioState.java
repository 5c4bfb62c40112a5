/*
 * Plain mutable holder: RtcAudioSession's constructor fills it and its stop() writes the values
 * back to the device.
 */
package com.netease.rtc;

/**
 * 通话前保存的音频设备状态
 */
public final class AudioState {
    public boolean speakerphoneOn = false;
    public boolean bluetoothOn = false;
    public int audioMode = 0;
}
