/*
 * Declares the playback contract that a player view implements. It covers choosing a media source,
 * transport and settings calls, and queries for progress, buffering, network speed, player state
 * and video size.
 */
package com.garvabex.media;

import android.content.Context;
import android.net.Uri;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 功能描述： 音视频播放
 */
public interface IPlayerController {
    /**
     * Mode values passed to setWakeMode. WakeMode is a source-retained marker annotation for the
     * parameter that takes them.
     */
    int WAKE_MODE_NONE = 0;
    int WAKE_MODE_LOCAL = 1;
    int WAKE_MODE_NETWORK = 2;
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    @interface WakeMode {};

    long getTcpSpeed();

    void setMediaPath(String path);

    void setMediaURI(Uri uri);

    Uri getMediaURI();

    void setWakeMode(Context context, @WakeMode int mode);

    void setSpeed(float speed);

    void setVolume(float volume);

    void start();

    void seekTo(long mesc);

    void pause();

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    int getBufferPercent();

    void setLoop(boolean isLoop);

    void autoStart(boolean b);

    int getPlayerState();

    /**
     * 停止播放，使播放到开始状态，在调用start开始播放
     */
    void stop();

    int getVideoWidth();

    int getVideoHeight();

    int getVideoSarNum();

    int getVideoSarDen();

    /**
     * 重置，调用重置状态，需要在调用setMediaPath或者setMediaUrl，才能在调用start
     */
    void reset();

    void retry();

    void release();

}
