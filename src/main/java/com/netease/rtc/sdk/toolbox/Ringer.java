/*
 * Plays the incoming-call ringtone and vibration through a process-wide singleton. ring starts a
 * VibratorThread in vibrate mode and, when ring volume is nonzero, lazily creates a looper thread
 * whose Handler loads and plays the ringtone on PLAY_RING_ONCE messages. stopRing drops pending
 * messages and posts STOP_RING, so the looper thread stops the ringtone and quits. It then resets
 * every field so the next ring starts fresh. Shared fields are guarded by the instance monitor,
 * and the vibrator loop reads a volatile flag.
 */
package com.netease.rtc.sdk.toolbox;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;

import com.netease.rtc.device.AudioManagerWrapper;

public class Ringer {
    private static final String LOG_TAG = "Ringer";
    Context mContext;

    Ringtone mRingtone;
    Vibrator mVibrator;
    VibratorThread mVibratorThread;
    PowerManager mPowerManager;

    private Handler mRingHandler;
    private Worker mRingThread;

    private static final int PLAY_RING_ONCE = 1;
    private static final int STOP_RING = 3;
    /**
     * One cycle is 1000 ms of vibration followed by a 1000 ms pause.
     */
    private static final int VIBRATE_LENGTH = 1000; // ms
    private static final int PAUSE_LENGTH = 1000; // ms

    // Uri for the ringtone.
    Uri mCustomRingtoneUri = Settings.System.DEFAULT_RINGTONE_URI;
    /**
     * Volatile because VibratorThread reads it without the lock while stopRing clears it.
     */
    volatile boolean mContinueVibrating;

    // System time for the very first call to {@link #ring}.
    private long mFirstRingEventTime = -1;

    // System time for the initial ring of the first ring event.
    long mFirstRingStartTime = -1;

    /**
     * Set once by init; later init calls return this instance.
     */
    private static Ringer sInstance;

    private Ringer(Context context) {
        mContext = context;
        mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * The first call's context is kept. Later calls log an error and return the existing instance,
     * ignoring the new context.
     */
    public static Ringer init(Context context) {
        synchronized (Ringer.class) {
            if (sInstance == null) {
                sInstance = new Ringer(context);
            } else {
                Log.wtf(LOG_TAG, "init() called multiple times!  sInstance = " + sInstance);
            }
            return sInstance;
        }
    }

    private boolean isRingtonePlaying() {
        synchronized (this) {
            // A queued PLAY_RING_ONCE counts as playing, so a delayed repeat ring still reports as
            // ringing between plays.
            return (mRingtone != null && mRingtone.isPlaying()) || (mRingHandler != null && mRingHandler.hasMessages(PLAY_RING_ONCE));
        }
    }

    private boolean isVibrating() {
        synchronized (this) {
            return mVibratorThread != null;
        }
    }

    /**
     * Called under the instance lock from ring. The thread and handler are built once and reused
     * until stopRing clears mRingThread.
     */
    private void makeLooper() {
        if (mRingThread == null) {
            mRingThread = new Worker("ringer");
            mRingHandler = new Handler(mRingThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case PLAY_RING_ONCE:
                            // The ringtone is loaded on the looper thread. It is installed only if
                            // no STOP_RING is queued, so a stop that has already arrived is not
                            // undone.
                            if (mRingtone == null && !hasMessages(STOP_RING)) {
                                Ringtone tmp = RingtoneManager.getRingtone(mContext, mCustomRingtoneUri);
                                synchronized (Ringer.this) {
                                    if (!hasMessages(STOP_RING)) {
                                        mRingtone = tmp;
                                    }
                                }
                            }
                            /**
                             * {@link mRingtone} may become null
                             * if {@link stopRing} comes in before we start playing.
                             */
                            Ringtone r = mRingtone; // Do a little dance to avoid synchronizing while playing
                            // Skips the play when a stop is pending or the ringtone is already
                            // playing, so repeated PLAY_RING_ONCE messages do not restart it.
                            if (r != null && !hasMessages(STOP_RING) && !r.isPlaying()) {
                                // Sets ring state 1 on the audio wrapper before playing; stopRing
                                // sets 2.
                                AudioManagerWrapper.getInstance(mContext).setRingState(1);
                                r.play();
                                synchronized (Ringer.this) {
                                    // Only the first successful play records the start time. ring
                                    // uses it to space repeat rings.
                                    if (mFirstRingStartTime < 0) {
                                        mFirstRingStartTime = SystemClock.elapsedRealtime();
                                    }
                                }
                            }
                            break;
                        case STOP_RING:
                            // The ringtone arrives in msg.obj because stopRing nulls mRingtone
                            // before this message runs.
                            Ringtone ringtone = (Ringtone) msg.obj;
                            if (ringtone != null) {
                                ringtone.stop();
                            } else {
                                Log.d(LOG_TAG, "- STOP_RING with null ringtone!  msg = " + msg);
                            }

                            // Quitting the looper ends the worker thread. stopRing has already
                            // dropped this handler, so a later ring builds a new thread.
                            getLooper().quit();
                            break;
                    }
                }
            };
        }
    }

    boolean isRinging() {
        synchronized (this) {
            return isRingtonePlaying() || isVibrating();
        }
    }

    /**
     * The first event posts PLAY_RING_ONCE at once. Each later event posts it after the measured
     * startup lag. For example, with the event at t=1000 and play starting at t=1300, the next
     * ring call posts with a 300 ms delay.
     */
    public void ring() {
        synchronized (this) {
            boolean vibrate = shouldVibrate();
            // Only one VibratorThread runs at a time; it keeps looping until stopRing clears
            // mContinueVibrating.
            if (vibrate && mVibratorThread == null) {
                mContinueVibrating = true;
                mVibratorThread = new VibratorThread();
                mVibratorThread.start();
            }
            AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
            // At zero ring volume no looper thread is made and no ringtone plays; only the
            // vibration above can run.
            if (volume != 0) {
                makeLooper();
                if (mFirstRingEventTime < 0) {
                    mFirstRingEventTime = SystemClock.elapsedRealtime();
                    mRingHandler.sendEmptyMessage(PLAY_RING_ONCE);
                } else {
                    // For repeat rings, figure out by how much to delay
                    // the ring so that it happens the correct amount of
                    // time after the previous ring
                    if (mFirstRingStartTime > 0) {
                        mRingHandler.sendEmptyMessageDelayed(PLAY_RING_ONCE, mFirstRingStartTime - mFirstRingEventTime);
                    } else {
                        // We've gotten two ring events so far, but the ring
                        // still hasn't started. Reset the event time to the
                        // time of this event to maintain correct spacing.
                        mFirstRingEventTime = SystemClock.elapsedRealtime();
                    }
                }
            }
        }
    }

    /**
     * Only RINGER_MODE_VIBRATE gives true. Normal and silent modes give false.
     */
    boolean shouldVibrate() {
        final AudioManager audioManager =
                (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE;
    }

    /**
     * Does nothing to the ringtone if ring never created a handler. The vibrator is cancelled in
     * every case.
     */
    public void stopRing() {
        synchronized (this) {
            if (mRingHandler != null) {
                // Removing every pending message first means no queued PLAY_RING_ONCE can run
                // after STOP_RING.
                mRingHandler.removeCallbacksAndMessages(null);
                Message msg = mRingHandler.obtainMessage(STOP_RING);
                msg.obj = mRingtone;
                mRingHandler.sendMessage(msg);
                AudioManagerWrapper.getInstance(mContext).setRingState(2);

                // The fields are cleared right away, while the looper thread stops the ringtone
                // and quits afterwards.
                mRingThread = null;
                mRingHandler = null;
                mRingtone = null;
                mFirstRingEventTime = -1;
                mFirstRingStartTime = -1;
            }

            if (mVibratorThread != null) {
                // The thread sees this only at its next loop check, up to 2000 ms later, so cancel
                // below ends the vibration in progress.
                mContinueVibrating = false;
                mVibratorThread = null;
            }
            // Also immediately cancel any vibration in progress.
            mVibrator.cancel();
        }
    }

    /**
     * A null URI keeps the previous one. A new URI is used only when the ringtone is next loaded,
     * which happens after a stopRing has cleared mRingtone.
     */
    void setCustomRingtoneUri(Uri uri) {
        if (uri != null) {
            mCustomRingtoneUri = uri;
        }
    }

    private class VibratorThread extends Thread {
        public void run() {
            while (mContinueVibrating) {
                mVibrator.vibrate(VIBRATE_LENGTH);
                // vibrate returns without waiting, so the sleep covers the vibration plus the
                // pause, giving a 2000 ms cycle.
                SystemClock.sleep(VIBRATE_LENGTH + PAUSE_LENGTH);
            }
        }
    }

    private class Worker implements Runnable {
        private final Object mLock = new Object();
        private Looper mLooper;

        /**
         * The constructor blocks until the new thread has prepared its Looper, so getLooper
         * returns non-null right after construction. Interrupts are swallowed and the wait goes
         * on.
         */
        Worker(String name) {
            Thread t = new Thread(null, this, name);
            t.start();
            synchronized (mLock) {
                while (mLooper == null) {
                    try {
                        mLock.wait();
                    } catch (InterruptedException ex) {
                    }
                }
            }
        }

        public Looper getLooper() {
            return mLooper;
        }

        public void quit() {
            mLooper.quit();
        }

        public void run() {
            // The looper is published and waiters are notified under mLock before loop() starts
            // blocking this thread.
            synchronized (mLock) {
                Looper.prepare();
                mLooper = Looper.myLooper();
                mLock.notifyAll();
            }
            Looper.loop();
        }
    }


    /**
     * A one-off vibration that does not depend on ring state. The vibrator is fetched again if the
     * field is null.
     */
    public void vibrateShort(int ms) {
        if (mVibrator == null) {
            mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        }
        mVibrator.vibrate(ms);
    }
}
