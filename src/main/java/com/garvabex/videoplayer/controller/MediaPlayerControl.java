package com.garvabex.videoplayer.controller;

import android.graphics.Bitmap;

/**
 * 控制器操作播放器的接口
 */
public interface MediaPlayerControl {

    void start();

    void pause();

    long getDuration();

    long getCurrentPosition();

    void seekTo(long pos);

    boolean isPlaying();

    /**
     * 重新打开当前视频并播放
     *
     * @param resetPosition true 从头播放，false 从上次的位置继续
     */
    void replay(boolean resetPosition);

    boolean isFullScreen();

    void stopFullScreen();

    /** 当前画面的截图，没有画面时为 null */
    Bitmap doScreenShot();
}
