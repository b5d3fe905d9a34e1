/*
 * Callback that reports the player's new width and height.
 */
package com.garvabex.player.listeners;

/**
 * 播放器尺寸改变回调
 */
public interface OnSizeChangedListener {
    void onSizeChanged(int width, int height);
}
