/*
 * Exposes a native tracing back end to Java through static native calls, reference-counted so
 * several users can share it. acquire and release update one counter under a shared lock; the
 * native side is created on the first acquire and disposed when the last holder releases.
 */
package com.netease.rtc.trace;

import java.util.concurrent.locks.ReentrantLock;

public class OrcTrace {

    public enum LogLevel {
        kTraceNone(0), kTraceVerbose(1), kTraceDebug(2), kTraceInfo(3), kTraceWarn(4), kTraceError(5), kTraceFatal(6);

        public final int code;

        LogLevel(int value) {
            this.code = value;
        }
    }

    private static int refCount = 0;
    private static ReentrantLock lock = new ReentrantLock();

    public static void acquire() {
        try {
            lock.lock();
            if (++refCount == 1) {
                create();
            }
        } finally {
            lock.unlock();
        }
    }

    public static void release() {
        try {
            lock.lock();
            if (--refCount == 0) {
                dispose();
            } else if (refCount < 0) {
                // A release without a matching acquire sets the count back to zero instead of
                // letting it go negative.
                refCount = 0;
            }
        } finally {
            lock.unlock();
        }
    }

    private native static void create();

    private native static void dispose();

    public native static void info(String tag, String msg);

    public native static void debug(String tag, String msg);

    public native static void error(String tag, String msg);

    public native static void setTraceFile(String path, boolean utc);

    public native static void setTraceFilter(int filter);

}
