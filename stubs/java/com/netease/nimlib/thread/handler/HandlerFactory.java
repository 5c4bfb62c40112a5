// Stand-in for the IM SDK's handler factory: handlers on the main looper.
package com.netease.nimlib.thread.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class HandlerFactory {
    public static Handler createHandler(Context context) {
        return new Handler(Looper.getMainLooper());
    }
}
