/*
 * Periodic task that stores the send stream's average encode time, plus a margin that shrinks as
 * CPU cores increase, into the stream's bitrate field. It then flags the stream's stats for reset
 * and reposts itself 2000 ms later on the manager's handler.
 */
package com.netease.rtc.video;

import com.netease.rtc.device.DeviceUtil;
import com.netease.rtc.trace.OrcTrace;

final class FetBlendUpdater implements Runnable {

    final VideoEngineManager.SendStream owner;

    FetBlendUpdater(VideoEngineManager.SendStream owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.bitrate = this.owner.getAverageEncodeTime();
        if (this.owner.bitrate < 60) {
            this.owner.bitrate = 60;
        } else {
            // The margin is (time / 60 + 1) times 50, 20 or 10 for one, two or more cores. For
            // example, 130 on four cores adds 3 * 10 = 30, so 160 is stored.
            int blendBitrate = 0;
            if (DeviceUtil.countCpuCores() == 1) {
                blendBitrate = ((this.owner.bitrate / 60) + 1) * 50;
            } else if (DeviceUtil.countCpuCores() == 2) {
                blendBitrate = ((this.owner.bitrate / 60) + 1) * 20;
            } else {
                blendBitrate = ((this.owner.bitrate / 60) + 1) * 10;
            }
            OrcTrace.info("VideoEngine-Java", "FET->" + this.owner.bitrate + " ##Blend->" + blendBitrate);
            this.owner.bitrate += blendBitrate;
        }
        this.owner.statsReset = true;
        this.owner.getManager().handler.postDelayed(this, 2000);
    }
}
