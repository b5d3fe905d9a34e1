/*
 * Watches networks through a ConnectivityManager callback registered with the request from
 * createRequest. Each change goes to the listener on the main thread through one handler.
 * Subclasses change what counts as connected by overriding createRequest and isConnected.
 */
package com.garvabex.player.extend.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;

/**
 * Android 5.0 起：注册 NetworkCallback。回调来自系统线程，转到主线程再通知
 */
public class LollipopNetworkStrategy implements NetworkStrategy {

    /**
     * Bound to the main looper, so listeners run on the UI thread whatever thread the system
     * callback uses.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private NetworkChangeListener listener;
    protected ConnectivityManager connectivityManager;
    private ConnectivityManager.NetworkCallback callback;

    @Override
    public void setChangeListener(NetworkChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void observeNetworkConnectivity(Context context) {
        // A second observe call while a callback is registered does nothing, which avoids a
        // duplicate registration.
        if (callback != null) {
            return;
        }
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                notifyChange(true);
            }

            @Override
            public void onLost(Network network) {
                // Losing one matching network may leave another one up, so the state is queried
                // again instead of reporting false.
                notifyChange(isConnected());
            }
        };
        connectivityManager.registerNetworkCallback(createRequest(), callback);
    }

    @Override
    public void unObserveNetworkConnectivity() {
        if (callback != null) {
            connectivityManager.unregisterNetworkCallback(callback);
            callback = null;
        }
        // Drops pending posts, so no change reaches the listener after unobserve returns.
        handler.removeCallbacksAndMessages(null);
    }

    protected NetworkRequest createRequest() {
        return new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();
    }

    /** 某个网络断开后，是否还有别的网络连着 */
    protected boolean isConnected() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private void notifyChange(final boolean connected) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the post runs, so the most recently set listener gets
                // the change.
                if (listener != null) {
                    listener.onNetChange(connected);
                }
            }
        });
    }
}
