/*
 * Registers a receiver for connectivity changes on the first start command and recomputes a
 * connected flag on every broadcast. The receiver stays registered until onDestroy unregisters it
 * and clears it.
 */
package com.braneza.BeeFramework.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;

/**
 * Follows the connectivity broadcasts while started and keeps whether a network is connected.
 */
public class NetworkStateService extends Service {
    private boolean networkAvailable;
    private BroadcastReceiver receiver;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns no interface; the service works only when started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Later start commands also reach here, and the null check keeps it to one registered
        // receiver.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    updateState();
                }
            };
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From Android 13, receivers take an export flag; not exported stops other apps
                // from sending to it, while system broadcasts like this one still arrive.
                registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(receiver, filter);
            }
            // Sets the flag at once instead of waiting for the first broadcast.
            updateState();
        }
        // If the process is killed, the system recreates the service and calls onStartCommand
        // again, which registers a new receiver.
        return START_STICKY;
    }

    private void updateState() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        networkAvailable = info != null && info.isConnected();
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            // Cleared so that a later onStartCommand on this object would register again.
            receiver = null;
        }
        super.onDestroy();
    }
}
