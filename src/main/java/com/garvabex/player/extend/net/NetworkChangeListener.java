/*
 * Receives a connected-or-not flag each time a strategy sees a network change.
 */
package com.garvabex.player.extend.net;

/**
 * 网络连接变化回调（主线程）
 */
public interface NetworkChangeListener {
    void onNetChange(boolean connected);
}
