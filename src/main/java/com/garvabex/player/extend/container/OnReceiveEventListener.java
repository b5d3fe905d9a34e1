/*
 * Callback through which a receiver passes an event code and an optional Bundle outward.
 */
package com.garvabex.player.extend.container;

import android.os.Bundle;

/**
 * <p>事件监听：</p>
 */
public interface OnReceiveEventListener {
    void onReceiveEvent(int eventCode, Bundle bundle);
}
