/*
 * Receives raw audio buffers from playback and capture, each with a byte count and a rate, plus a
 * close notice.
 */
package com.netease.rtc;

public interface AudioDataCallback {
    void onPlayback(byte[] original, int length, int rate);

    void onCapture(byte[] original, int length, int rate);

    void onClose();
}
