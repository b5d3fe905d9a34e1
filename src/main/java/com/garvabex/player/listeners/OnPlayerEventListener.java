/*
 * Callback for player events, given as an integer id with optional Bundle extras.
 */
package com.garvabex.player.listeners;

import android.os.Bundle;

/**
 * 播放事件回调
 */
public interface OnPlayerEventListener {

    void sendEvent(int eventId, Bundle extra);
}
