// Stand-in for the IM SDK's result bus: hands a finished transaction to its callback on the main
// thread (code 200 is success).
package com.netease.nimlib.invocation;

import android.os.Handler;
import android.os.Looper;

public final class EventBus {
    public static void post(final Transaction t) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (t.callback == null) return;
                if (t.resultCode == 200) {
                    t.callback.onSuccess(t.result);
                } else {
                    t.callback.onFailed(t.resultCode);
                }
            }
        });
    }
}
