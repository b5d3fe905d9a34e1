/*
 * Callbacks for player state, buffering, seek completion, video size with sample aspect ratio, and
 * errors.
 */
package com.garvabex.player.player.listenets;

public interface OnIJKPlayerListener {
    void onPlayerState(int playerState);

    void onBufferStart();
    void onBufferEnd();
    void onSeekComplete();

    void onVideoSizeChanged(int width, int height, int sarNum, int sarDen);
    void onError(int code, String message);
}
