/*
 * Self-rescheduling task that runs every 10 seconds. While voice is running, it calls
 * adjustPacketSize2 with a random boolean.
 */
package com.netease.rtc;

import java.util.Random;

final class PeriodicRandomTask implements Runnable {

    final RtcEngineImpl engine;

    PeriodicRandomTask(RtcEngineImpl engine) {
        this.engine = engine;
    }

    @Override
    public final void run() {
        if (engine.voiceRunning) {
            engine.voiceEngine.adjustPacketSize2(new Random().nextBoolean());
        }
        // Reposts itself whether or not voice is running, so it repeats until removed from the
        // handler.
        engine.handler.postDelayed(this, 10000L);
    }

}
