// Stand-in for DataDroid 2.1's RequestService (DataDroid is not published to any registry).
package com.foxykeep.datadroid.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ResultReceiver;
import android.util.Log;

import com.foxykeep.datadroid.exception.ConnectionException;
import com.foxykeep.datadroid.exception.CustomRequestException;
import com.foxykeep.datadroid.exception.DataException;
import com.foxykeep.datadroid.requestmanager.Request;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs the Operation of each started Request on worker threads and sends the outcome to the
 * ResultReceiver in the Intent. Stops itself once no request is left.
 */
public abstract class RequestService extends Service {

    public static final String INTENT_EXTRA_REQUEST = "com.foxykeep.datadroid.extra.request";
    public static final String INTENT_EXTRA_RECEIVER = "com.foxykeep.datadroid.extra.receiver";
    public static final String RECEIVER_EXTRA_STATUS_CODE = "com.foxykeep.datadroid.extra.statusCode";
    public static final int SUCCESS_CODE = 0;
    public static final int ERROR_CONNECTION = 1;
    public static final int ERROR_DATA = 2;
    public static final int ERROR_CUSTOM = 3;

    public interface Operation {
        Bundle execute(Context context, Request request)
                throws ConnectionException, DataException, CustomRequestException;
    }

    private ThreadPoolExecutor mExecutor;
    private Handler mHandler;
    private int mPending;

    protected int getMaximumNumberOfThreads() {
        return 1;
    }

    public abstract Operation getOperationForType(int requestType);

    @Override
    public void onCreate() {
        super.onCreate();
        int threads = getMaximumNumberOfThreads();
        mExecutor = new ThreadPoolExecutor(threads, threads, 1, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        mExecutor.allowCoreThreadTimeOut(true);
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        mPending++;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                handleRequest(intent);
            }
        });
        return START_NOT_STICKY;
    }

    private void handleRequest(Intent intent) {
        Request request = intent.getParcelableExtra(INTENT_EXTRA_REQUEST);
        ResultReceiver receiver = intent.getParcelableExtra(INTENT_EXTRA_RECEIVER);
        Bundle result = new Bundle();
        int code;
        try {
            result = getOperationForType(request.getRequestType()).execute(this, request);
            code = SUCCESS_CODE;
        } catch (ConnectionException e) {
            code = ERROR_CONNECTION;
            result.putInt(RECEIVER_EXTRA_STATUS_CODE, e.getStatusCode());
        } catch (DataException e) {
            code = ERROR_DATA;
        } catch (CustomRequestException e) {
            // A custom error reaches the listener with an empty bundle here, whereas DataDroid's
            // service sends what its onCustomRequestException hook returns.
            code = ERROR_CUSTOM;
        } catch (RuntimeException e) {
            Log.e("RequestService", "request type " + request.getRequestType() + " failed", e);
            code = ERROR_DATA;
        }
        deliver(receiver, code, result);
    }

    /** Sends the outcome from the main thread, then stops the service if no request is left. */
    private void deliver(final ResultReceiver receiver, final int code, final Bundle result) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                receiver.send(code, result);
                if (--mPending == 0) stopSelf();
            }
        });
    }

    @Override
    public void onDestroy() {
        mExecutor.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
