/*
 * Defines the playback contract a player view offers: listener registration, source and render
 * binding, display and speed settings, state queries and transport controls. SuperPlayerView
 * implements it and forwards most calls to its underlying player.
 */
package com.garvabex.player;

import com.garvabex.player.listeners.OnPlayerEventListener;
import com.garvabex.player.listeners.OnPlayerProgressListener;
import com.garvabex.player.render.AspectRatio;

public interface IPlayerView {

    void setOnPlayerEventListener(OnPlayerEventListener listener);

    void setOnPlayerProgressListener(OnPlayerProgressListener listener);

    void enableCache(boolean enable);

    void setDataSource(DataSource dataSource);

    void updateDataSource(DataSource dataSource);

    /**
     * In SuperPlayerView, 1 selects a surface render and any other value a texture render.
     */
    void bindRender(int renderType);

    void restart();

    void setAspectRatio(AspectRatio aspectRatio);

    void setVolume(float left, float right);

    void setSpeed(float speed);

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    int getBufferPercent();

    int getState();

    void setLoop(boolean isLoop);

    void setAutoPlay(boolean isAutoPlay);

    void start();

    void pause();

    void seekTo(long position);

    void stop();

    void reset();

    void release();

}
