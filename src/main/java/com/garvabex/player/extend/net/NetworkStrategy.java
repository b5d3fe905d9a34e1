/*
 * Common contract for network watchers: set a listener, start observing with a context, then stop
 * observing.
 */
package com.garvabex.player.extend.net;

import android.content.Context;

/**
 * 监听网络连接变化的方式，按系统版本选用
 */
public interface NetworkStrategy {

    void setChangeListener(NetworkChangeListener listener);

    void observeNetworkConnectivity(Context context);

    void unObserveNetworkConnectivity();
}
