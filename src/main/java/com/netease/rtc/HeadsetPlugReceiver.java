/*
 * Broadcast receiver that records the wired-headset plug state in the session, then picks and
 * applies a speakerphone setting.
 */
package com.netease.rtc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class HeadsetPlugReceiver extends BroadcastReceiver {

    final RtcAudioSession session;

    HeadsetPlugReceiver(RtcAudioSession session) {
        this.session = session;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!action.equals(Intent.ACTION_HEADSET_PLUG)) {
            return;
        }
        // A missing state extra defaults to 0, so such a broadcast is handled as an unplug.
        int state = intent.getIntExtra("state", 0);
        boolean on;
        switch (state) {
        case 1:// plugin
            session.headsetPlugged = true;
            // Plugging in a headset always routes audio off the speakerphone.
            on = false;
            break;
        case 0: // unplug
            Log.e("RtcAudioSession", "headsetPluginReceiver");
            session.headsetPlugged = false;
            // On unplug, mode 2 forces the speaker on. Other modes fall back to the default given
            // to start(), or off if that default was null.
            if (session.mode != 2) {
                on = (session.pendingSpeakerOn != null) ? session.pendingSpeakerOn : false;
            } else {
                on = true;
            }
            break;
        // Any other state value leaves the session and routing unchanged.
        default:
            return;
        }
        session.applySpeakerphone(on);
    }
};
