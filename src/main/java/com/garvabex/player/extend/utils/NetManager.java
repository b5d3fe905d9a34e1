/*
 * Watches network connectivity and reports three transitions to a NetChangeListener: loss, a
 * switch to mobile, and a switch to Wi-Fi. The constructor picks a NetworkStrategy by SDK level
 * and makes itself that strategy's listener. register reports an immediate loss if no network is
 * available, then starts observing, and unregister stops. onNetChange compares each new connection
 * type with the last one reported, so repeated events of the same type are ignored.
 */
package com.garvabex.player.extend.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.garvabex.player.extend.net.Connectivity;
import com.garvabex.player.extend.net.LollipopNetworkStrategy;
import com.garvabex.player.extend.net.MarshmallowNetworkStrategy;
import com.garvabex.player.extend.net.NetworkChangeListener;
import com.garvabex.player.extend.net.NetworkStrategy;
import com.garvabex.player.extend.net.PreLollipopNetworkStrategy;

import java.lang.reflect.Method;
import java.util.Objects;

public class NetManager implements NetworkChangeListener {

    private Context mContext;
    private NetworkStrategy strategy;

    /**
     * Holds the type last reported to the listener; -1 until one is recorded.
     */
    private int lastType = -1;

    private NetChangeListener mNetChangeListener;

    public interface NetChangeListener {
        void onLost();

        void onWifiTo4G();

        void on4GToWifi();
    }


    public NetManager(Context context) {
        Objects.requireNonNull(context, "context is null");
        // The application context is kept so that a short-lived context passed in is not retained.
        mContext = context.getApplicationContext();


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            strategy = new MarshmallowNetworkStrategy();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            strategy = new LollipopNetworkStrategy();
        } else {
            strategy = new PreLollipopNetworkStrategy();
        }
        // Connectivity changes from the chosen strategy arrive in onNetChange.
        strategy.setChangeListener(this);
    }


    public void setNetChangeListener(NetChangeListener listener) {
        mNetChangeListener = listener;
    }

    public void register() {
        // The listener must be set before register, or the initial no-network onLost is never
        // sent.
        if (mNetChangeListener != null && !isNetworkConnected(mContext)) {
            mNetChangeListener.onLost();
        }
        strategy.observeNetworkConnectivity(mContext);
    }

    public void unregister() {
        strategy.unObserveNetworkConnectivity();
    }

    @Override
    public void onNetChange(boolean connected) {
        // Without a listener, lastType is not updated either, so the first event after setting one
        // is compared with an older type.
        if (mNetChangeListener == null)
            return;
        Connectivity connectivity = Connectivity.create(connected, mContext);
        if (lastType == connectivity.type())
            return;
        switch (connectivity.type()) {
            // Covers every type other than mobile and Wi-Fi, including no connection. When leaving
            // Wi-Fi with mobile data enabled, it reports onWifiTo4G and records TYPE_MOBILE before
            // returning early. A later TYPE_MOBILE event is therefore suppressed as a duplicate.
            default:
                if (lastType == ConnectivityManager.TYPE_WIFI) {
                    if (isMobileEnableReflex()) {
                        mNetChangeListener.onWifiTo4G(); //开启流量
                        lastType = ConnectivityManager.TYPE_MOBILE;
                        return;
                    } else {
                        mNetChangeListener.onLost();
                    }
                } else {
                    mNetChangeListener.onLost();
                }
                break;

            case ConnectivityManager.TYPE_MOBILE:
                mNetChangeListener.onWifiTo4G();
                break;
            case ConnectivityManager.TYPE_WIFI:
                mNetChangeListener.on4GToWifi();
                break;
        }
        // Records the reported type so the same type in the next event returns early at the check
        // above.
        lastType = connectivity.type();
    }


    private boolean isMobileEnableReflex() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Reads a hidden ConnectivityManager method by reflection. Any failure, such as a
            // missing method or denied access, is printed and treated as mobile data being off.
            Method getMobileDataEnabledMethod = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            getMobileDataEnabledMethod.setAccessible(true);
            return (Boolean) getMobileDataEnabledMethod.invoke(connectivityManager);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean isNetworkConnected(Context context) {
        if (context != null) {
            NetworkInfo networkInfo = ((ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (networkInfo != null) {
                // Counts a network as connected if it is available, even when it is not yet fully
                // connected.
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

}
