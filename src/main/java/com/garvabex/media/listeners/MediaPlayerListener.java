/*
 * Callback contract through which a player reports preparation, state codes, loading on or off,
 * video size with sample aspect ratio, and errors.
 */
package com.garvabex.media.listeners;

import com.garvabex.media.PlayerException;

public interface MediaPlayerListener {
    void onPrepared();

    void onPlayOnStateChange(int stateCode);

    void onLoadingState(boolean loading);

    void onVideoSizeChanged(int width, int height, int sarNum, int sarDen);

    /**
     * 播放错误回调
     *
     * @param playerException 错误实例,其中包含错误的来源和错误码
     */
    void onError(PlayerException playerException);
}
