/*
 * Watches Android connectivity through a CONNECTIVITY_CHANGE broadcast receiver that is registered
 * by startup and removed by shutdown. startup records the active network's connected state and
 * type as a baseline, using -1 when nothing is connected. Each broadcast compares the current
 * active network with that baseline, reports a reconnect or a disconnect to the Callback, and then
 * updates the baseline.
 */
package com.netease.rtc.sdk.toolbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.netease.rtc.device.NetTypeNames;
import com.netease.rtc.trace.OrcTrace;

/**
 * Simple utility wrapper for network connectivity detection.
 * The caller implements a callback to know when connectivity status changes.
 */
public class ConnectivityMonitor {
    private Context context;

    /**
     * Guards registration, so repeated startup calls register once, and shutdown unregisters only
     * a receiver that was registered.
     */
    private boolean isRunning = false;
    boolean isConnected;
    int  netType;
    /**
     * May be null; every callback site checks it, and in that case events are only traced or
     * dropped.
     */
    Callback callback;

    public interface Callback {
        void onNetworkDisconnect(int oldType);
        void onNetworkReconnect(int newNetType, int oldType);
    }

    public ConnectivityMonitor(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Calling this without a prior startup only leaves isRunning false. It is safe to call twice
     * because the flag blocks a second unregister.
     */
    public void shutdown() {
        if (isRunning) {
            context.unregisterReceiver(receiver);
        }
        isRunning = false;
    }

    public void startup() {
        if (!isRunning) {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            isConnected = networkInfo != null && networkInfo.isConnected();

            // Sets the baseline type, which later broadcasts compare against.
            netType = isConnected ? networkInfo.getType() : -1;
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            context.registerReceiver(receiver, filter);
        }
        isRunning = true;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                boolean newConnected;
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if(null != networkInfo && networkInfo.isConnected()) {
                    newConnected = true; // Got connection.
                } else {
                    newConnected = false;  // Lost connection.
                }

                if(newConnected) {
                    int networkType = networkInfo.getType();
                    // Same network type as the baseline: a callback fires only if the monitor was
                    // disconnected before, so repeated broadcasts for an unchanged connection are
                    // ignored.
                    if(netType == networkType) {
                        // check if connection status changed
                        if (callback != null && !isConnected) {
                            OrcTrace.info("ConnectivityMonitor", "onNetworkChange (" + NetTypeNames.describe(netType) + "=>" + NetTypeNames.describe(networkType) + ")");
                            callback.onNetworkReconnect(networkType, netType);
                        }
                    } else {
                        // Different network than before.
                        if (callback != null) {
                            OrcTrace.info("ConnectivityMonitor", "onNetworkChange (" + NetTypeNames.describe(netType) + "=>" + NetTypeNames.describe(networkType) + ")");
                            callback.onNetworkReconnect(networkType, netType);
                        }
                    }
                    // netType changes only while connected, so after a drop it still holds the
                    // last connected type. For example, WIFI lost and then WIFI regained yields
                    // onNetworkDisconnect(WIFI) and later onNetworkReconnect(WIFI, WIFI).
                    netType = networkType;
                } else {
                    OrcTrace.info("ConnectivityMonitor", "onNetworkChange (" + NetTypeNames.describe(netType) + "=> null )");
                    // Fires on every broadcast that finds no connection, even when the monitor was
                    // already disconnected.
                    if (callback != null) {
                        callback.onNetworkDisconnect(netType);
                    }
                }
                // Saves the state so the next same-type broadcast can tell a regained connection
                // from a repeat.
                isConnected = newConnected;
            }
        }
    };
}
