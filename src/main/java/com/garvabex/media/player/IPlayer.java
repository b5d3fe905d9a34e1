package com.garvabex.media.player;

import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IPlayer {
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    @interface State {
    }

    //播放器状态
    int STATE_NONE = 0;
    int STATE_IDLE = 4;//空闲
    int STATE_PREPARE = 8;//正在准备
    int STATE_READY = 10;//准备完成
    int STATE_START = 12;//开始播放
    int STATE_PAUSE = 16;//暂停播放
    int STATE_STOP = 20;//播放停止
    int STATE_COMPLETED = 24;//播放完成

    //播放器异常状态
    int ERROR_RESET = -2000;//重置异常
    int ERROR_CREATE_PLAYER = -2001;//创建异常
    int ERROR_DATA_SOURCE = -2002;//设置播放资源异常
    int ERROR_PREPARE = -2003;//播放准备异常
    int ERROR_START_PLAY = -2004;//开始播放异常
    int ERROR_PAUSE_PLAY = -2005;//暂停播放异常
    int ERROR_STOP_PLAY = -2006;//停止播放异常

    /**
     * 创建播放器
     */
    void createPlayer();

    /**
     * 硬解开关
     *
     * @param enable true 硬解
     */
    void enableHWDecoder(boolean enable);

    /**
     * 是否使用缓存
     *
     * @param enable true 缓存
     */
    void enableCache(boolean enable);

    /**
     * 播放资源地址
     *
     * @param source 地址
     */
    void setMediaPath(String source);

    /**
     * 播放资源地址
     *
     * @param uri 地址
     */
    void setMediaURI(Uri uri);

    /**
     * 获取 IJK播放地址
     *
     * @return 资源地址
     */
    Uri getMediaUrl();

    /**
     * 播放器视图
     *
     * @param display 视图界面
     */
    void setDisplay(SurfaceHolder display);

    void setSurface(Surface surface);

    /**
     * 播放准备
     */
    void prepare();

    /**
     * 开始
     */
    void start();

    /**
     * 重播
     */
    void replay();

    /**
     * 暂停
     */
    void pause();

    /**
     * 停止
     */
    void stop();

    /**
     * 重置播放器
     */
    void reset();

    /**
     * 释放播放器
     */
    void release();

    /**
     * 调整进度
     *
     * @param msc 时间
     */
    void seekTo(long msc);

    /**
     * 调整播放速度
     *
     * @param newSpeed 播放速度
     */
    void setSpeed(float newSpeed);

    /**
     * 设置播放音量
     *
     * @param newVolume 音量
     */
    void setVolume(float newVolume);

    /**
     * 获取tcp请求速度
     * @return 速度
     */
    long getTcpSpeed();

    /**
     * 获取已经缓存的百分比
     *
     * @return 缓存百分比
     */
    int getBufferPercent();

    /**
     * 是否正在播放中
     *
     * @return true 播放中
     */
    boolean isPlaying();

    /**
     * 获取当前播放进度
     *
     * @return 当前进度
     */
    long getCurrentPosition();

    /**
     * 获取视频总时长
     *
     * @return 总时长
     */
    long getDuration();

    /**
     * 获取当前播放器状态
     *
     * @return 播放状态
     */
    int getPlayerState();

    /**
     * 获取视频宽度
     */
    int getVideoWidth();

    /**
     * 获取视频高度
     */
    int getVideoHeight();


    /**
     * 获取视频采样宽高比的分子
     *
     * @return SAR num
     */
    int getVideoSarNum();

    /**
     * 获取视频采样宽高比的分母
     *
     * @return SAR den
     */
    int getVideoSarDen();

}
