package com.garvabex.videoplayer.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.garvabex.videoplayer.controller.BaseVideoController;
import com.garvabex.videoplayer.controller.MediaPlayerControl;
import com.garvabex.videoplayer.util.PlayerUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 视频播放视图：IjkMediaPlayer 画到一个按视频比例居中的 TextureView 上，播放状态交给控制器
 * （BaseVideoController.setPlayState / setPlayerState 的编号）。
 * 用法：setUrl，setVideoController，start；宿主 Activity 在 onPause 调 pause，onDestroy 调 release，
 * 返回键先交给 onBackPressed。移动网络下第一次 start 先让控制器提醒，不开始播放。
 */
public class IjkVideoView extends FrameLayout implements MediaPlayerControl {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_BUFFERING = 6;
    public static final int STATE_BUFFERED = 7;

    public static final int PLAYER_NORMAL = 10;
    public static final int PLAYER_FULL_SCREEN = 11;

    private IjkMediaPlayer mMediaPlayer;
    private BaseVideoController<?> mVideoController;
    private final TextureView mTextureView;
    private Surface mSurface;
    private String mUrl;
    private int mCurrentState = STATE_IDLE;
    /** 最近的播放位置，准备好后从这里开始（从头播时为 0） */
    private long mCurrentPosition;
    private int mVideoWidth;
    private int mVideoHeight;
    private boolean mIsFullScreen;
    /** 准备中被暂停，准备好后停在暂停状态 */
    private boolean mPauseOnPrepared;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                mSurface = new Surface(surfaceTexture);
                if (mMediaPlayer != null) {
                    mMediaPlayer.setSurface(mSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                if (mMediaPlayer != null) {
                    mMediaPlayer.setSurface(null);
                }
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        });
        addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setVideoController(BaseVideoController<? super IjkVideoView> controller) {
        if (mVideoController != null) {
            removeView(mVideoController);
        }
        mVideoController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            controller.setPlayerState(mIsFullScreen ? PLAYER_FULL_SCREEN : PLAYER_NORMAL);
        }
    }

    @Override
    public void start() {
        mPauseOnPrepared = false;
        if (mCurrentState == STATE_IDLE) {
            if (mVideoController != null && mVideoController.showNetWarning()) {
                return;
            }
            openVideo();
        } else if (isInPlaybackState()) {
            mMediaPlayer.start();
            setPlayState(STATE_PLAYING);
        }
    }

    private void openVideo() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        if (mMediaPlayer == null) {
            IjkMediaPlayer.loadLibrariesOnce(null);
            mMediaPlayer = new IjkMediaPlayer();
            mMediaPlayer.setOnPreparedListener(mp -> {
                setPlayState(STATE_PREPARED);
                if (mCurrentPosition > 0) {
                    mMediaPlayer.seekTo(mCurrentPosition);
                }
                if (mPauseOnPrepared) {
                    mPauseOnPrepared = false;
                    setPlayState(STATE_PAUSED);
                    return;
                }
                mMediaPlayer.start();
                setPlayState(STATE_PLAYING);
            });
            mMediaPlayer.setOnVideoSizeChangedListener((mp, width, height, sarNum, sarDen) -> {
                mVideoWidth = width;
                mVideoHeight = height;
                fitVideo(getWidth(), getHeight());
            });
            mMediaPlayer.setOnCompletionListener(mp -> {
                mCurrentPosition = 0;
                setPlayState(STATE_PLAYBACK_COMPLETED);
            });
            mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
                setPlayState(STATE_ERROR);
                return true;
            });
            mMediaPlayer.setOnInfoListener((mp, what, extra) -> {
                if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    setPlayState(STATE_BUFFERING);
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END || what == 10100) {
                    setPlayState(STATE_BUFFERED);
                }
                return true;
            });
        } else {
            mMediaPlayer.reset();
        }
        try {
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
            mMediaPlayer.setDataSource(mUrl);
            if (mSurface != null) {
                mMediaPlayer.setSurface(mSurface);
            }
            mMediaPlayer.prepareAsync();
            setPlayState(STATE_PREPARING);
        } catch (Exception e) {
            setPlayState(STATE_ERROR);
        }
    }

    /** 播放状态交给控制器；缓冲中/缓冲完只通知控制器，不改变自身状态 */
    private void setPlayState(int playState) {
        if (playState < STATE_BUFFERING) {
            mCurrentState = playState;
            setKeepScreenOn(playState == STATE_PLAYING);
        }
        if (mVideoController != null) {
            mVideoController.setPlayState(playState);
        }
    }

    private boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentState >= STATE_PREPARED && mCurrentState <= STATE_PLAYBACK_COMPLETED;
    }

    @Override
    public void pause() {
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            setPlayState(STATE_PAUSED);
        } else if (mCurrentState == STATE_PREPARING) {
            mPauseOnPrepared = true;
        }
    }

    @Override
    public void replay(boolean resetPosition) {
        if (resetPosition) {
            mCurrentPosition = 0;
        }
        mCurrentState = STATE_IDLE;
        openVideo();
    }

    @Override
    public void seekTo(long pos) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(pos);
        } else {
            mCurrentPosition = pos;
        }
    }

    @Override
    public long getDuration() {
        return isInPlaybackState() ? mMediaPlayer.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        if (isInPlaybackState()) {
            mCurrentPosition = mMediaPlayer.getCurrentPosition();
        }
        return mCurrentPosition;
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    @Override
    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    /** 横屏并隐藏状态栏，控制器进入全屏状态（手势可用） */
    public void startFullScreen() {
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (activity == null || mIsFullScreen) {
            return;
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mIsFullScreen = true;
        if (mVideoController != null) {
            mVideoController.setPlayerState(PLAYER_FULL_SCREEN);
        }
    }

    @Override
    public void stopFullScreen() {
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (activity == null || !mIsFullScreen) {
            return;
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mIsFullScreen = false;
        if (mVideoController != null) {
            mVideoController.setPlayerState(PLAYER_NORMAL);
        }
    }

    @Override
    public Bitmap doScreenShot() {
        return mTextureView.isAvailable() ? mTextureView.getBitmap() : null;
    }

    /** 返回 true 表示控制器已处理返回键（如退出全屏） */
    public boolean onBackPressed() {
        return mVideoController != null && mVideoController.onBackPressed();
    }

    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mCurrentState = STATE_IDLE;
        mCurrentPosition = 0;
        mPauseOnPrepared = false;
        setKeepScreenOn(false);
        if (mVideoController != null) {
            mVideoController.release();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitVideo(w, h);
    }

    /** 按视频宽高比，在 width x height 内居中放下画面 */
    private void fitVideo(int width, int height) {
        if (mVideoWidth <= 0 || mVideoHeight <= 0 || width <= 0 || height <= 0) {
            return;
        }
        LayoutParams params = (LayoutParams) mTextureView.getLayoutParams();
        if ((long) width * mVideoHeight > (long) height * mVideoWidth) {
            params.width = (int) ((long) height * mVideoWidth / mVideoHeight);
            params.height = height;
        } else {
            params.width = width;
            params.height = (int) ((long) width * mVideoHeight / mVideoWidth);
        }
        mTextureView.setLayoutParams(params);
    }
}
