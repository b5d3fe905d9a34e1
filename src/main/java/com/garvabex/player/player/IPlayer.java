/*
 * Contract for a media player. Setup calls choose the data source, hardware decoding, caching and
 * the output, which is either a SurfaceHolder or a bare Surface. Control calls drive playback.
 * Query calls report video size, buffering, network speed, position, duration and state. Every
 * method returns void or a plain value, so errors and state changes are not reported through this
 * interface.
 */
package com.garvabex.player.player;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.garvabex.player.DataSource;

/**
 * 播放器：状态见 PlayerState，状态和事件经 BasePlayer 的 OnIJKPlayerListener 回调
 */
public interface IPlayer {

    void initPlayer();

    void setDataSource(DataSource dataSource);

    void enableHardwareDecoder(boolean enable);

    void enableCache(boolean enable);

    void setDisplay(SurfaceHolder holder);

    void setSurface(Surface surface);

    void prepare();

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    void seekTo(long position);

    void setSpeed(float speed);

    long getTcpSpeed();

    int getVideoWidth();

    int getVideoHeight();

    int getBufferPercent();

    boolean isPlaying();

    void setVolume(float leftVolume, float rightVolume);

    long getCurrentPosition();

    long getDuration();

    int getPlayerState();
}
