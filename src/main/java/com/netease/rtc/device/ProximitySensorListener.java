/*
 * Turns each x, y, z reading into a level: 1 when the vector tilts more than 50 degrees from the z
 * axis, and 2 otherwise. Changes are debounced through the OrientationMonitor's handler. A level
 * differing from the monitor's current state posts message 1234 after 100 ms for level 1, or after
 * 500 ms for level 2. A reading back at the current state cancels the pending message.
 */
package com.netease.rtc.device;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Message;

/**
 * 根据设备倾角判断姿态变化，并延时通知
 */
final class ProximitySensorListener implements SensorEventListener {

    final OrientationMonitor state;

    ProximitySensorListener(OrientationMonitor state) {
        this.state = state;
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        int level = 2;
        OrientationMonitor state = this.state;
        double x = event.values[0];
        double y = event.values[1];
        double z = event.values[2];
        // A reading with any zero component is dropped entirely.
        if (x != 0.0 && y != 0.0 && z != 0.0) {
            // 倾角大于50度
            if (Math.atan2(Math.sqrt(x * x + y * y), z) * 180.0 / Math.PI > 50.0) {
                level = 1;
            }
            synchronized (state) {
                // The same pending level again leaves the scheduled message alone, so its delay is
                // not restarted.
                if (state.pendingState != level) {
                    state.handler.removeMessages(1234);
                    if (state.currentState != level) {
                        state.pendingState = level;
                        Message msg = state.handler.obtainMessage(1234);
                        int delay = level == 1 ? 100 : 500;
                        state.handler.sendMessageDelayed(msg, delay);
                    } else {
                        // 0 marks that no change is pending.
                        state.pendingState = 0;
                    }
                }
            }
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
};
