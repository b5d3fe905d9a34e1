/*
 * Base FrameLayout for video controllers: it inflates the subclass layout, keeps the player and
 * the two state codes, turns orientation listening on and off with window attachment, and gives
 * subclasses helpers for pause, resume, replay and time text. Subclasses post mShowProgress to
 * start the progress ticks and mFadeOut to hide the bar, and release clears both.
 */
package com.garvabex.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.garvabex.videoplayer.util.PlayerUtils;

import java.util.Locale;

/**
 * 控制器基类：构造时 initView 把 getLayoutId() 填进 mControllerView；mShowProgress 在播放时每秒调用一次
 * setProgress，mFadeOut 隐藏控制栏。播放器状态 setPlayerState：10 普通、11 全屏；播放状态
 * setPlayState：-1 出错、0 空闲、1 准备中、2 准备好、3 播放、4 暂停、5 播完、6 缓冲中、7 缓冲完。
 * 挂在窗口上时监听屏幕方向。
 */
public abstract class BaseVideoController<T extends MediaPlayerControl> extends FrameLayout
        implements OrientationHelper.OnOrientationChangeListener {

    protected View mControllerView;
    /**
     * Set by setMediaPlayer; doPauseResume, doReplay and stopFullScreenFromUser do not check for
     * null, so they must only run after it is set.
     */
    protected T mMediaPlayer;
    protected boolean mShowing;
    protected int mCurrentPlayerState;
    protected int mCurrentPlayState;
    private OrientationHelper mOrientationHelper;

    protected final Runnable mFadeOut = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    protected final Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            int position = setProgress();
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                // The delay lines ticks up with whole seconds of playback: at position 3400 the
                // next run is in 600 ms, near 4000. When the player is missing or not playing, the
                // loop stops and must be posted again.
                postDelayed(this, 1000 - position % 1000);
            }
        }
    };

    public BaseVideoController(Context context) {
        this(context, null);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected void initView() {
        // Inflating with this view as parent but attachToRoot false keeps the layout params of the
        // root, and the next line adds it explicitly.
        mControllerView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this, false);
        addView(mControllerView);
        // The application context keeps the helper from holding the activity.
        mOrientationHelper = new OrientationHelper(getContext().getApplicationContext());
        mOrientationHelper.setOnOrientationChangeListener(this);
    }

    protected abstract int getLayoutId();

    public void setMediaPlayer(T mediaPlayer) {
        mMediaPlayer = mediaPlayer;
    }

    public void setPlayerState(int playerState) {
        mCurrentPlayerState = playerState;
    }

    public void setPlayState(int playState) {
        mCurrentPlayState = playState;
    }

    /** 用移动网络且本次运行还没同意过时需要提醒，此时不开始播放 */
    public boolean showNetWarning() {
        // Both checks must hold: the network is mobile and the flag still says mobile data has not
        // been accepted.
        return PlayerUtils.getNetworkType(getContext()) == PlayerUtils.NETWORK_MOBILE
                && PlayerUtils.getIsFirstUseMobileNetWork();
    }

    public abstract void hideNetWarning();

    public abstract void show();

    public abstract void hide();

    public abstract void showPane();

    public abstract void hidePane();

    /** 刷新进度显示，返回当前位置（毫秒） */
    protected abstract int setProgress();

    /** 返回 true 表示已处理返回键 */
    public boolean onBackPressed() {
        // Subclasses return true, for example while in full screen, to keep the host from handling
        // the back key.
        return false;
    }

    protected void stopFullScreenFromUser() {
        mMediaPlayer.stopFullScreen();
    }

    protected void doPauseResume() {
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        } else {
            mMediaPlayer.start();
        }
    }

    protected void doReplay() {
        mMediaPlayer.replay(true);
    }

    protected void pause() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    protected void resume() {
        // The player only starts when it exists and is not already playing, so calling this twice
        // is harmless.
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
    }

    /** 毫秒转 mm:ss，一小时以上为 h:mm:ss */
    protected String stringForTime(int timeMs) {
        // Negative times show as 00:00. For example, 65000 ms gives 01:05, and 3725000 ms is 3725
        // s, which gives 1:02:05.
        int totalSeconds = Math.max(timeMs, 0) / 1000;
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    @Override
    public void onOrientationChanged(int orientation) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Orientation events are listened to only while the controller is attached to a window.
        mOrientationHelper.enable();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mOrientationHelper.disable();
    }

    public void release() {
        // Removing both pending runnables stops hide and progress updates from running after
        // release.
        removeCallbacks(mFadeOut);
        removeCallbacks(mShowProgress);
        mOrientationHelper.disable();
    }
}
