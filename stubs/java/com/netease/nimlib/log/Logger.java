// Stand-in for the IM SDK's link log: writes to the Android log.
package com.netease.nimlib.log;

import android.util.Log;

public final class Logger {
    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
