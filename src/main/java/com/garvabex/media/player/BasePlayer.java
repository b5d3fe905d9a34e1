/*
 * Holds two optional listeners and passes player events on to them. It also caches the latest
 * state and video size, so the IPlayer getters answer without querying a concrete player.
 * Subclasses call the protected notify methods; each one first records any value it carries, then
 * calls the listener only if one is set. notifyOnProgressUpdate is public so an outside ticker
 * such as ProgressTimer can push progress.
 */
package com.garvabex.media.player;

import com.garvabex.media.PlayerException;
import com.garvabex.media.listeners.MediaPlayProgressListener;
import com.garvabex.media.listeners.MediaPlayerListener;

/**
 * 播放器基类,实现监听回调
 */
public abstract class BasePlayer implements IPlayer {
    /**
     * 一些状态回调
     */
    private MediaPlayerListener onMediaPlayerListener;
    private MediaPlayProgressListener onMediaBufferListener;
    /**
     * Last code given to notifyOnStateChange; starts at 0, which equals STATE_NONE, until the
     * first change.
     */
    private int mCurrState;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mVideoSarNum;
    private int mVideoSarDen;

    public void setOnMediaPlayerListener(MediaPlayerListener onMediaPlayerListener) {
        this.onMediaPlayerListener = onMediaPlayerListener;
    }

    /**
     * 进度回调
     */
    public void setOnMediaBufferListener(MediaPlayProgressListener onMediaBufferListener) {
        this.onMediaBufferListener = onMediaBufferListener;
    }

    /**
     * Later notifications reach no one after this, but the cached state and video size are kept.
     */
    public void resetListeners() {
        onMediaPlayerListener = null;
        onMediaBufferListener = null;
    }

    protected final void notifyOnPrepared() {
        // Loading is cleared and the state set to STATE_READY before onPrepared, so the listener
        // already reads READY from getPlayerState.
        notifyOnLoadingState(false);
        notifyOnStateChange(STATE_READY);
        if (onMediaPlayerListener != null) {
            onMediaPlayerListener.onPrepared();
        }
    }

    protected final void notifyOnStateChange(int stateCode) {
        // Stored before the callback so a listener calling getPlayerState inside
        // onPlayOnStateChange sees the new code.
        mCurrState = stateCode;
        if (onMediaPlayerListener != null) {
            onMediaPlayerListener.onPlayOnStateChange(stateCode);
        }
    }

    public final void notifyOnProgressUpdate(long current, long bufferPosition) {
        if (onMediaBufferListener != null) {
            onMediaBufferListener.onPlayProgress(current, bufferPosition);
        }
    }

    protected final void notifyOnLoadingState(boolean loading) {
        if (onMediaPlayerListener != null) {
            onMediaPlayerListener.onLoadingState(loading);
        }
    }

    protected final void notifyOnVideoSizeChanged(int width, int height, int sarNum, int sarDen) {
        mVideoWidth = width;
        mVideoHeight = height;
        mVideoSarNum = sarNum;
        mVideoSarDen = sarDen;

        if (onMediaPlayerListener != null) {
            onMediaPlayerListener.onVideoSizeChanged(width, height, sarNum, sarDen);
        }
    }

    /**
     * This form tags the error with the IJK source and an empty action; the two-argument form tags
     * it SDK with the caller's action.
     */
    protected final void notifyOnError(int code) {
        if (onMediaPlayerListener != null) {
            onMediaPlayerListener.onError(new PlayerException(PlayerException.Source.IJK, code, ""));
        }
    }

    protected final void notifyOnError(int code, String action) {
        if (onMediaPlayerListener != null) {
            onMediaPlayerListener.onError(new PlayerException(PlayerException.Source.SDK, code, action));
        }
    }

    @Override
    public int getVideoWidth() {
        return mVideoWidth;
    }

    @Override
    public int getVideoHeight() {
        return mVideoHeight;
    }

    @Override
    public int getVideoSarNum() {
        return mVideoSarNum;
    }

    @Override
    public int getVideoSarDen() {
        return mVideoSarDen;
    }

    @Override
    public int getPlayerState() {
        return mCurrState;
    }
}
