/*
 * Narrows the parent's watching to networks the system has validated for internet access. This
 * applies both to the registered request and to the recheck after a network is lost.
 */
package com.garvabex.player.extend.net;

import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

/**
 * Android 6.0 起：只把系统验证过能上网（VALIDATED）的网络算作已连接
 */
public class MarshmallowNetworkStrategy extends LollipopNetworkStrategy {

    @Override
    protected NetworkRequest createRequest() {
        return new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                .build();
    }

    @Override
    protected boolean isConnected() {
        // Checks only the default active network, so a validated network that is not the default
        // still yields false.
        Network network = connectivityManager.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : connectivityManager.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }
}
