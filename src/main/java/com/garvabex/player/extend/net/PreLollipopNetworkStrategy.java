/*
 * Watches network changes through the connectivity broadcast registered on the given context. The
 * listener gets the broadcast's connected flag on the main thread, where a receiver registered
 * without a handler runs.
 */
package com.garvabex.player.extend.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Android 5.0 以下：监听 CONNECTIVITY_ACTION 广播
 */
public class PreLollipopNetworkStrategy implements NetworkStrategy {

    private NetworkChangeListener listener;
    private Context context;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra is true only when no network is left, and a missing extra counts as
            // connected.
            boolean connected = !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
            if (listener != null) {
                listener.onNetChange(connected);
            }
        }
    };

    @Override
    public void setChangeListener(NetworkChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void observeNetworkConnectivity(Context context) {
        // The context is kept so unobserve unregisters from the same one. Clearing it in unobserve
        // also makes a second unobserve call do nothing.
        this.context = context;
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void unObserveNetworkConnectivity() {
        if (context != null) {
            context.unregisterReceiver(receiver);
            context = null;
        }
    }
}
