package com.garvabex.media.listeners;

public interface MediaPlayProgressListener {
    /**
     * 播放进度回调
     *
     * @param current        当前播放进度
     * @param bufferPosition 缓冲进度
     */
    void onPlayProgress(long current, long bufferPosition);
}
