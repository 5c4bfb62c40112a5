/*
 * A Runnable that NetEngine posts to the main looper to pass a new audio send rate to the
 * listener; the listener's int result is dropped.
 */
package com.netease.rtc.net;

final class AudioSendRateTask implements Runnable {

    final int rate;
    final NetEngine engine;

    AudioSendRateTask(NetEngine engine, int rate) {
        this.engine = engine;
        this.rate = rate;
    }

    @Override
    public final void run() {
        if (engine.listener != null) {
            engine.listener.onAudioSendRateChange(rate);
        }
    }
}
