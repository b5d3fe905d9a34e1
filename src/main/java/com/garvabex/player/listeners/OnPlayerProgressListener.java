/*
 * Callback that reports the current playback position and the buffered position.
 */
package com.garvabex.player.listeners;

/**
 * 播放器进度回调
 */
public interface OnPlayerProgressListener {
    void onProgress(long currPosition, long bufferPosition);
}
