// Stand-in for the IM SDK's message observers' notifier: there are no message observers in this
// tree yet, so it only logs.
package com.netease.nimlib.notify;

import android.util.Log;

import com.netease.nimlib.message.IMMessageImpl;

import java.util.List;

public final class ObserverNotifier {
    public static void notifyReceivedMessages(List<IMMessageImpl> msgs) {
        Log.i("ObserverNotifier", "received " + msgs.size());
    }

    public static void notifyMessageStatus(IMMessageImpl msg) {
        Log.i("ObserverNotifier", "status " + msg.uuid);
    }

    public static void notifyRecentContact(String sessionId) {
        Log.i("ObserverNotifier", "recent contact " + sessionId);
    }
}
