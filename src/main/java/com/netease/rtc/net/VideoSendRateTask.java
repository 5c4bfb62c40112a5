/*
 * A Runnable posted by NetEngine to the main looper that passes a new video send rate to the
 * listener; the listener's int result is dropped.
 */
package com.netease.rtc.net;

final class VideoSendRateTask implements Runnable {

    final int rate;
    final NetEngine engine;

    VideoSendRateTask(NetEngine engine, int rate) {
        this.engine = engine;
        this.rate = rate;
    }

    @Override
    public final void run() {
        if (engine.listener != null) {
            engine.listener.onVideoSendRateChange(rate);
        }
    }
}
