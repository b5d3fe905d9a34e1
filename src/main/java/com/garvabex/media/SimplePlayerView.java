/*
 * Shows video from a single IJK player on a SurfaceView and exposes it through IPlayerController.
 * The constructor configures the surface and builds the player once. Surface callbacks attach and
 * detach the display and resume playback across surface loss. setMediaURI stores the source and
 * prepares the player. onPrepared then applies any deferred seek and starts playback when autoPlay
 * is set. Player state changes drive audio focus and looping, and events are relayed to an
 * optional OnPlayerViewListener. Most controller calls do nothing or return 0 once release has
 * cleared the player.
 */
package com.garvabex.media;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.garvabex.media.listeners.MediaPlayProgressListener;
import com.garvabex.media.listeners.MediaPlayerListener;
import com.garvabex.media.listeners.OnPlayerViewListener;
import com.garvabex.media.manage.WakeLockManager;
import com.garvabex.media.manage.WifiLockManager;
import com.garvabex.media.player.BasePlayer;
import com.garvabex.media.player.ijk.IJKMediaPlayer;
import com.garvabex.media.render.AspectRatio;
import com.garvabex.media.render.RenderMeasure;

/**
 * 功能描述： 简单的视频播放器
 */
public class SimplePlayerView extends SurfaceView implements IPlayerController {

    private SurfaceHolder mSurfaceHolder;
    private BasePlayer mPlayer;
    private RenderMeasure mRenderMeasure;
    private AudioManager mAudioManager;
    /**
     * Last source passed to setMediaURI; retry reopens it.
     */
    private Uri videoUri;
    /**
     * Seek target held until onPrepared. 0 means none, so a deferred seek to position 0 is never
     * replayed.
     */
    private long mSeekWhenPrepared;
    //是否强制视频大小
    private boolean isAutoAdaptation = true;
    /**
     * Last size reported by onVideoSizeChanged.
     */
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    private OnPlayerViewListener onPlayerViewListener;
    /**
     * Set in surfaceDestroyed to whether playback was running, so the next surfaceCreated can
     * restart it.
     */
    private boolean isAutoPause;
    /**
     * When false, onPrepared notifies the listener instead of starting playback.
     */
    private boolean autoPlay = true;
    /**
     * Read when state 24 arrives to decide whether to replay.
     */
    private boolean isLoop = false;
    /**
     * Kept so retry can reapply the speed after reset.
     */
    private float playSpeed = 1.0f;
    private WakeLockManager wakeLockManager;
    private WifiLockManager wifiLockManager;

    public SimplePlayerView(Context context) {
        this(context,null);
    }

    public SimplePlayerView( Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public SimplePlayerView( Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SimplePlayerView( Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        isAutoAdaptation = true;
        mVideoWidth = 0;
        mVideoHeight = 0;
        autoPlay=true;
        isLoop=false;
        playSpeed = 1.0f;

        mAudioManager=(AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        // The callback field is assigned by a field initializer, which runs before the constructor
        // body calls init, so it is non-null here.
        getHolder().addCallback(callback);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        // With a transparent format and on-top Z order, the surface is drawn above the window's
        // other content.
        setZOrderOnTop(true);
        setZOrderMediaOverlay(true);

        mRenderMeasure=new RenderMeasure();
        /*
         * 设置可聚焦（默认）(false)
         * 所有触摸模式下都是否可以获取焦点(true)
         * 设置请求焦点
         */
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        // The player exists as soon as the view is constructed, before any surface is ready. Its
        // display is attached in openVideo or surfaceCreated.
        createPlayer();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With auto-adaptation on, RenderMeasure derives the view size from the measure specs. It
        // uses the video size and aspect ratio that are fed to it elsewhere.
        if (isAutoAdaptation) {
            mRenderMeasure.doMeasure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(mRenderMeasure.getMeasureWidth(), mRenderMeasure.getMeasureHeight());

        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }


    /**
     * Registers the state and progress listeners and enables caching before createPlayer is called
     * on the new player.
     */
    private void createPlayer() {
        //创建一个ijk播放器
        mPlayer = new IJKMediaPlayer(getContext());
        mPlayer.setOnMediaPlayerListener(playerListener);
        mPlayer.setOnMediaBufferListener(bufferListener);
        mPlayer.enableCache(true);
        mPlayer.createPlayer();
    }


    @Override
    public void setMediaPath(String url) {
        // Null or empty paths are ignored, and the current source is left as it was.
        if (!TextUtils.isEmpty(url)) {
            setMediaURI(Uri.parse(url));
        }
    }

    @Override
    public void setMediaURI(Uri uri) {
        this.videoUri = uri;
        mSeekWhenPrepared = 0L;
        openVideo();

    }

    @Override
    public Uri getMediaURI() {
        // Reads the source back from the player rather than videoUri, so it reflects what
        // openVideo last passed on.
        if (mPlayer != null) {
            return mPlayer.getMediaUrl();

        }
        return null;
    }


    /**
     * Does nothing until both a source and a player exist. mSurfaceHolder may still be null here;
     * surfaceCreated sets the display later.
     */
    private void openVideo() {
        if (videoUri == null) {
            return;
        }
        if (mPlayer == null) {
            return;
        }
        mPlayer.setDisplay(mSurfaceHolder);
        mPlayer.setMediaURI(videoUri);
        mPlayer.prepare();
    }

    /**
     * 启用日志打印
     * @param flag 是否打印日志
     */
    public void setEnableLog(boolean flag) {
        // The switch is static, so this changes logging for every PLog caller in the process, not
        // just this view.
        PLog.LOG_OPEN = flag;
    }

    /**
     * 播放器状态
     * @param onPlayerViewListener
     */
    public void setOnPlayerViewListener(OnPlayerViewListener onPlayerViewListener) {
        this.onPlayerViewListener = onPlayerViewListener;
    }


    /**
     * 设置长宽比例
     * @param aspectRatio
     */
    public void setAspectRatio(AspectRatio aspectRatio) {
        if (mRenderMeasure != null) {
            mRenderMeasure.setAspectRatio(aspectRatio);

        }
    }

    /**
     * 自动分配内置计算
     * @param isAutoAdaptation
     */
    public void isAutoAdaptation(boolean isAutoAdaptation) {
        // Takes effect at the next measure pass. onVideoSizeChanged also checks it before fixing
        // the buffer size.
        this.isAutoAdaptation = isAutoAdaptation;
    }

    @Override
    public void setSpeed(float speed) {
        // Stored even without a player so that retry can reapply it.
        playSpeed = speed;
        if (mPlayer != null) {
            mPlayer.setSpeed(speed);
        }

    }

    @Override
    public void setVolume(float leftVolume) {
        if (mPlayer == null) return;
        mPlayer.setVolume(leftVolume);
    }


    @Override
    public void start() {
        if (mPlayer == null) {
            return;
        }
        mPlayer.start();
    }

    /**
     * A newer deferred seek overwrites an older one. onPrepared calls back into this method, which
     * seeks at once only if the player has reached one of the four listed states.
     */
    @Override
    public void seekTo(long msec) {
        if (mPlayer == null) {
            return;
        }

        // 只有在这些播放器状态下才能立即跳转，否则等准备完成后再跳转
        if (getPlayerState() == 10
                || getPlayerState() == 16
                || getPlayerState() == 12
                || getPlayerState() == 24) {
            // Clearing the pending target stops onPrepared from repeating a seek that has already
            // been applied.
            mSeekWhenPrepared = 0L;
            mPlayer.seekTo(msec);
        } else {
            mSeekWhenPrepared = msec;

        }
    }

    @Override
    public void pause() {
        if (mPlayer == null) {
            return;
        }
        mPlayer.pause();
    }


    @Override
    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    /**
     * This and the getters below return 0 once release has cleared the player.
     */
    @Override
    public long getCurrentPosition() {
        if (mPlayer == null) return 0;
        return mPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        if (mPlayer == null) return 0;
        return mPlayer.getDuration();
    }

    @Override
    public int getBufferPercent() {
        if (mPlayer == null) return 0;
        return mPlayer.getBufferPercent();
    }

    @Override
    public long getTcpSpeed() {
        if (mPlayer == null) return 0;
        return mPlayer.getTcpSpeed();
    }


    @Override
    public int getVideoWidth() {
        if (mPlayer == null) return 0;
        return mPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        if (mPlayer == null) return 0;
        return mPlayer.getVideoHeight();
    }

    @Override
    public int getVideoSarNum() {
        if (mPlayer == null) return 0;
        return mPlayer.getVideoSarNum();
    }

    @Override
    public int getVideoSarDen() {
        if (mPlayer == null) return 0;
        return mPlayer.getVideoSarDen();

    }

    /**
     * Only recorded here; the state listener applies it by replaying when state 24 arrives.
     */
    @Override
    public void setLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    @Override
    public void autoStart(boolean autoStart) {
        this.autoPlay = autoStart;
    }


    @Override
    public void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    @Override
    public void reset() {
        if (mPlayer != null) {
            mPlayer.reset();
        }
    }

    @Override
    public void retry() {
        // Rebuilds playback from stored settings: reset, reapply playSpeed, then reopen videoUri.
        // Reopening also drops any pending seek.
        reset();
        setSpeed(playSpeed);
        setMediaURI(videoUri);
    }

    @Override
    public void release() {
        // Audio focus is abandoned first, through a fresh service lookup. The surface callback is
        // then detached from the holder, so surface events stop reaching this view.
        releaseAudioFocus();
        mAudioManager = null;
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        getHolder().removeCallback(callback);
        if (mSurfaceHolder != null) {
            mSurfaceHolder.removeCallback(callback);
            callback = null;
            mSurfaceHolder = null;
        }

    }



    /**
     * Requests lasting focus on the music stream with no change listener, so a loss of focus is
     * not reported back here.
     */
    private void requestAudioFocus() {
        if (mAudioManager != null) {
            mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    private void releaseAudioFocus() {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.abandonAudioFocus(null);
        }
    }


    /**
     * 设置待机模式，使用wifi锁和屏幕常亮
     *
     * @param context
     * @param mode
     */
    @Override
    public void setWakeMode(Context context, int mode) {
        // A null context is ignored. LOCAL enables the wake lock and disables any existing wifi
        // lock. NETWORK creates and enables both. NONE disables both. Any other mode is ignored.
        if (context == null) {
            return;
        }
        switch (mode) {
            case IPlayerController.WAKE_MODE_LOCAL:
                if (wakeLockManager == null) {
                    wakeLockManager = new WakeLockManager(context);
                }

                if (wakeLockManager != null) {
                    wakeLockManager.setEnabled(true);
                }

                if (wifiLockManager != null) {
                    wifiLockManager.setEnabled(false);
                }

                break;
            case IPlayerController.WAKE_MODE_NETWORK:
                if (wakeLockManager == null) {
                    wakeLockManager = new WakeLockManager(context);
                }

                if (wifiLockManager == null) {
                    wifiLockManager = new WifiLockManager(context);
                }

                if (wakeLockManager != null) {
                    wakeLockManager.setEnabled(true);
                }

                if (wifiLockManager != null) {
                    wifiLockManager.setEnabled(true);
                }

                break;
            case IPlayerController.WAKE_MODE_NONE:
                wakeLockManager = new WakeLockManager(context);
                wifiLockManager = new WifiLockManager(context);

                if (wakeLockManager != null) {
                    wakeLockManager.setEnabled(false);
                }

                if (wifiLockManager != null) {
                    wifiLockManager.setEnabled(false);
                }

                break;
        }
    }

    @Override
    public int getPlayerState() {
        return mPlayer.getPlayerState();
    }

    private void updateWakeAndWifiLock() {
        int state = getPlayerState();
        switch (state) {
            case 4:
                wakeLockManager.setStayAwake(false);
                wifiLockManager.setStayAwake(false);
                break;
            case 10:
                wakeLockManager.setStayAwake(isPlaying());
                wifiLockManager.setStayAwake(isPlaying());
                break;

            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Surface lifetime drives the display. Creation attaches the holder and resumes playback that
     * was running when the previous surface went away. Destruction records playback, pauses and
     * detaches.
     */
    SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            mSurfaceHolder = holder;
            mPlayer.setDisplay(mSurfaceHolder);
            // isAutoPause is only set in surfaceDestroyed, so the first surface never starts
            // playback here.
            if (isAutoPause) {
                mPlayer.start();
            }

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            mSurfaceHolder = null;
            // Read before pause, since pausing would make isPlaying return false.
            isAutoPause = isPlaying();
            mPlayer.pause();
            mPlayer.setDisplay(null);
        }
    };

    /**
     * States 12, 16 and 24 trigger this view's own reactions, and then every state is forwarded to
     * the listener.
     */
    final MediaPlayerListener playerListener = new MediaPlayerListener() {
        @Override
        public void onPlayOnStateChange(int state) {
            if (state == 12) {
                requestAudioFocus();

            } else if (state == 16) {
                releaseAudioFocus();
            } else if(state==24){
                // The replay runs before the listener is told of state 24.
                if (isLoop&&mPlayer!=null){
                    mPlayer.replay();
                }

            }

            if (onPlayerViewListener != null) {
                onPlayerViewListener.onStateChanged(state);
            }

        }

        @Override
        public void onPrepared() {
            // The deferred target is passed back through seekTo, which applies it only if the
            // player is already in one of its seekable states.
            if (mSeekWhenPrepared != 0) {
                seekTo(mSeekWhenPrepared);
            }
            // With autoPlay set, the listener gets no onPrepared call and learns of playback
            // through state changes instead.
            if (autoPlay) {
                start();
            } else {
                if (onPlayerViewListener != null) {
                    onPlayerViewListener.onPrepared();
                }
            }
        }

        @Override
        public void onLoadingState(boolean isLoading) {
            if (onPlayerViewListener != null) {
                onPlayerViewListener.onLoadingState(isLoading);
            }

        }


        @Override
        public void onVideoSizeChanged(int width, int height, int sar_num, int sar_den) {
            mVideoWidth = width;
            mVideoHeight = height;

            // RenderMeasure receives every size, even 0x0, but the buffer is fixed only for a
            // nonzero size. For example, with auto-adaptation on, a 1920x1080 report sets the
            // holder buffer to 1920x1080.
            mRenderMeasure.setVideoSize(mVideoWidth, mVideoHeight);
            if (isAutoAdaptation) {
                /*
                 * 用于渲染的视频缓冲区的固定大小。在一些低端设备上，内部为了处理摄像机，需要视频缓冲区的大小。
                 * 视频内容的实时处理，即从摄像机获取预览帧进行视频编码。这个函数可以用来强制使用视频编码的大小。
                 * 如果设置为0，则将使用SurfaceView的自然大小或动态设置大小。如果视频比例不匹配，则将对内容进行缩放以适合该SurfaceFoo。
                 * 该API仅在Push Surface（下推Surface）中有效。
                 * 注意:用户应该在收到MediaPlayer后调用这个API onVideoSizeChanged()到建立()
                 */
                if (mVideoWidth != 0 && mVideoHeight != 0) {
                    getHolder().setFixedSize(mVideoWidth, mVideoHeight);
                }

            }
            if (onPlayerViewListener != null) {
                onPlayerViewListener.onVideoSizeChanged(width, height);
            }

        }

        @Override
        public void onError(PlayerException e) {
            if (onPlayerViewListener != null) {
                // Only the error code and message are passed on, not the exception itself.
                onPlayerViewListener.onError(e.getErrorCode(), e.getErrorMsg());
            }

        }
    };

    MediaPlayProgressListener bufferListener = new MediaPlayProgressListener() {
        @Override
        public void onPlayProgress(long time, long bufferTime) {
            // Played time and buffered time are forwarded unchanged.
            if (onPlayerViewListener != null) {
                onPlayerViewListener.onProgress(time, bufferTime);
            }

        }
    };


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
