/*
 * A FrameLayout that plays video through an IJKVideoPlayer and shows it in a render view held by a
 * rounded CardView, with an optional extension view layered above. Player state callbacks pass
 * through transformState and playerListener into sendEvent, which notifies the registered listener
 * and, by reflection, the extension view's public receiverPlayerEvent(int, Bundle). While playing,
 * TimeHandle reports progress every 100 ms to the progress listener and to receiverProgress(long,
 * long). The player is bound to a surface only once the render reports a holder in
 * onSurfaceCreated. The extension view's bindPlayer(Object) and unBindPlayer() methods are also
 * found by reflection.
 */
package com.garvabex.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import com.garvabex.player.listeners.OnPlayerEventListener;
import com.garvabex.player.listeners.OnPlayerProgressListener;
import com.garvabex.player.listeners.OnSizeChangedListener;
import com.garvabex.player.player.BasePlayer;
import com.garvabex.player.player.IJKVideoPlayer;
import com.garvabex.player.player.listenets.OnIJKPlayerListener;
import com.garvabex.player.render.AspectRatio;
import com.garvabex.player.render.IRender;
import com.garvabex.player.render.SurfaceRender;
import com.garvabex.player.render.TextureViewRender;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;

public class SuperPlayerView extends FrameLayout implements IPlayerView {

    /**
     * Only WRAP_CONTENT lets render size changes resize the extension view.
     */
    public enum CONTAINER_MODE {
        MATCH_PARENT,
        WRAP_CONTENT
    }

    // 1 = surface render, 0 = texture render
    private int mRenderType = 1;

    private BasePlayer mPlayer;
    private IRender mRender;
    private View container;

    private CardView cardView;

    /**
     * Set by the render callback once a surface exists, and null before that and after surface
     * destruction, a render rebuild or release.
     */
    private IRender.IRenderHolder mRenderHolder;

    private DataSource dataSource;
    /**
     * isPrepared turns true on player state 8 and false on each setDataSource; the cover thread
     * reads it to give up early.
     */
    private boolean isPrepared, autoPlay;
    /**
     * Resume position: when it is above zero at state 8 the player seeks there instead of
     * auto-playing; it is cleared on state 10 and after a seek completes.
     */
    private long currentPosition = 0;
    /**
     * Kept so restart can reapply it; release puts it back to 1.
     */
    private float speed = 1f;

    /**
     * isAutoPause holds the argument of the last pause(boolean) call and is read by
     * bindRenderHolder.
     */
    private boolean isAutoPause, isLoop;

    private OnPlayerEventListener mOnPlayerEventListener;
    private OnPlayerProgressListener mOnPlayerProgressListener;

    private TimeHandle timeHandle;

    private static final int PLAYER_PROGRESS = 11;

    private int mVideoWidth, mVideoHeight;
    private AspectRatio mAspectRatio = AspectRatio.AspectRatio_16_9;
    private CONTAINER_MODE containerMode = CONTAINER_MODE.WRAP_CONTENT;

    /**
     * True after state 16; the progress ticker then reports the duration as both values and stops
     * rescheduling.
     */
    private boolean isCompleted;
    private int retryCount;

    public SuperPlayerView(Context context) {
        super(context);
        init();
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SuperPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The order matters: timeHandle must exist before player callbacks can use it, and the card
     * and player must exist before bindRender adds its view to the card and clears the player's
     * display.
     */
    private void init() {
        timeHandle = new TimeHandle(this);
        autoPlay = false;
        isLoop = false;
        initCardView();
        createPlayer();
        bindRender(mRenderType);

        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    private void initCardView() {
        cardView = new CardView(getContext());
        cardView.setCardElevation(0);
        cardView.setCardBackgroundColor(Color.TRANSPARENT);
        // Inserted at index 0 so extension views added later are drawn above the render.
        addView(cardView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    private void createPlayer() {
        mPlayer = new IJKVideoPlayer(getContext());
        mPlayer.setOnPlayerListener(playerListener);
        mPlayer.initPlayer();
    }

    public void addExtendView(View container) {
        addExtendView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setContainerMode(CONTAINER_MODE mode) {
        containerMode = mode;
    }

    /**
     * Removing the view first lets it be added to this layout again; if it has another parent,
     * addView throws and the exception is printed, but bindPlayer is still attempted.
     */
    public void addExtendView(View container, ViewGroup.LayoutParams params) {
        if (container == null) {
            return;
        }
        try {
            this.container = container;
            removeView(container);
            addView(container, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // getMethod finds only public methods, inherited ones included; a class without
            // bindPlayer(Object) makes this print a NoSuchMethodException.
            Method bindPlayer = container.getClass().getMethod("bindPlayer", Object.class);
            bindPlayer.invoke(container, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void releaseExtendView() {
        if (container == null) {
            return;
        }
        try {
            removeView(container);
            Method unBindPlayer = container.getClass().getMethod("unBindPlayer");
            unBindPlayer.invoke(container);
            container = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        mOnPlayerEventListener = listener;
    }

    @Override
    public void setOnPlayerProgressListener(OnPlayerProgressListener listener) {
        mOnPlayerProgressListener = listener;
    }

    @Override
    public void setDataSource(DataSource dataSource) {
        requestAudioFocus();

        if (mPlayer == null) {
            return;
        }

        // Cleared before the cover thread starts so it cannot see a true value left from the
        // previous source.
        isPrepared = false;
        this.dataSource = dataSource;
        // A frame is extracted as a cover only when the source supplies no cover URL.
        if (TextUtils.isEmpty(dataSource.getCoverUrl())) getCoverImage(dataSource);
        isCompleted = false;
        mPlayer.setDataSource(dataSource);
        mPlayer.prepare();
    }

    /**
     * Decodes a frame on a new thread so the caller is not blocked; the result is discarded if
     * preparation finishes first, otherwise it is posted through timeHandle so sendCover runs on
     * the looper of the thread that built this view.
     */
    private void getCoverImage(DataSource dataSource) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (isPrepared) {
                            return;
                        }
                        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
                        // An empty URL means a local file path is read; network URLs are opened
                        // with an empty header map.
                        if (TextUtils.isEmpty(dataSource.getUrl())) {
                            metadataRetriever.setDataSource(dataSource.getFilePath());
                        } else {
                            metadataRetriever.setDataSource(dataSource.getUrl(), new HashMap<>());
                        }
                        // A negative time tells MediaMetadataRetriever to ignore the position and
                        // return a frame it treats as representative.
                        Bitmap bitmap = metadataRetriever.getFrameAtTime(-1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        if (isPrepared) {
                            bitmap.recycle();
                            return;
                        }
                        timeHandle.post(new Runnable() {
                            @Override
                            public void run() {
                                sendCover(bitmap);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void enableCache(boolean enable) {
        if(mPlayer != null) {
            mPlayer.enableCache(enable);
        }
    }

    /**
     * Sends event 1024 with the duration and the bitmap; the prepared event in transformState uses
     * the same code with only the duration, so receivers can tell them apart by the coverBitmap
     * key.
     */
    private void sendCover(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("duration", getDuration());
        bundle.putParcelable("coverBitmap", bitmap);
        sendEvent(1024, bundle);
    }

    @Override
    public void updateDataSource(DataSource source) {
        this.dataSource = source;
        restart();
    }

    /**
     * The player is reset, the stored speed reapplied and any live surface holder rebound before
     * the source is set and prepared again; with no stored source nothing happens.
     */
    @Override
    public void restart() {
        if (dataSource == null) {
            return;
        }
        reset();
        setSpeed(speed);
        bindRenderHolder();
        setDataSource(dataSource);
    }

    public void setRadius(float radius) {
        cardView.setRadius(radius);
    }

    /**
     * A new render is built only when the type changes or the current render is missing or
     * released. Any value other than 1 is stored as 0, so bindRender(0) twice builds one texture
     * render and the second call does nothing.
     */
    @Override
    public void bindRender(int renderType) {
        boolean flag = mRenderType != renderType;
        if (flag || mRender == null || mRender.isReleased()) {
            releaseRender();
            switch (renderType) {
                case 1:
                    mRenderType = 1;
                    mRender = new SurfaceRender(getContext());
                    break;
                default:
                    mRenderType = 0;
                    mRender = new TextureViewRender(getContext());
                    break;
            }

            // The old holder and the player's display and surface are dropped; the player gets a
            // surface again only when the new render calls onSurfaceCreated.
            mRenderHolder = null;
            mPlayer.setDisplay(null);
            mPlayer.setSurface(null);

            // The new render receives the current aspect ratio, callback and last known video
            // size, so it can lay out without waiting for the next size change.
            mRender.updateAspectRatio(mAspectRatio);
            mRender.setRenderCallback(mRenderCallback);
            mRender.updateVideoSize(mVideoWidth, mVideoHeight);
            mRender.setOnSizeChangedListener(new OnSizeChangedListener() {
                @Override
                public void onSizeChanged(int width, int height) {
                    if (container == null) {
                        return;
                    }
                    // Ignored outside WRAP_CONTENT and for widths of 1 or less; otherwise the
                    // extension view's layout params take the render's size.
                    if (containerMode != CONTAINER_MODE.WRAP_CONTENT || width <= 1) {
                        return;
                    }
                    ViewGroup.LayoutParams params = container.getLayoutParams();
                    if (params != null) {
                        params.width = width;
                        params.height = height;
                    }
                }
            });
            cardView.addView(mRender.getRenderView(), new CardView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
    }

    /**
     * Package-private so the factory can drop the render when pooling; nulling the field makes the
     * next bindRender build a fresh one.
     */
    void releaseRender() {
        if (mRender != null) {
            cardView.removeView(mRender.getRenderView());
            mRender.release();
            mRender = null;
        }
    }

    /**
     * Used by the factory on reuse: releaseRender left mRender null, so this rebuilds a render of
     * the same type.
     */
    void reBindRender() {
        bindRender(mRenderType);
    }

    @Override
    public void setAspectRatio(AspectRatio aspectRatio) {
        // Stored so a render created later also starts with this ratio.
        mAspectRatio = aspectRatio;
        if (mRender != null) {
            mRender.updateAspectRatio(mAspectRatio);
        }
    }

    @Override
    public void setVolume(float left, float right) {
        if (mPlayer != null) {
            mPlayer.setVolume(left, right);
        }
    }

    @Override
    public void setSpeed(float speed) {
        // Stored even when there is no player, so restart can reapply it.
        this.speed = speed;
        if (mPlayer != null) {
            mPlayer.setSpeed(speed);
        }
    }

    @Override
    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return mPlayer == null ? 0 : mPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mPlayer == null ? 0 : mPlayer.getDuration();
    }

    @Override
    public int getBufferPercent() {
        return mPlayer == null ? 0 : mPlayer.getBufferPercent();
    }

    @Override
    public int getState() {
        return mPlayer == null ? 0 : mPlayer.getPlayerState();
    }

    @Override
    public void setLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    @Override
    public void setAutoPlay(boolean isAutoPlay) {
        this.autoPlay = isAutoPlay;
    }

    @Override
    public void start() {
        start(true);
    }

    public void start(boolean isSupportBackground) {
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    @Override
    public void pause() {
        pause(true);
    }

    public void pause(boolean isSupportBackground) {
        // pause() records true here; the delayed pause in bindRenderHolder records false.
        isAutoPause = isSupportBackground;
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    @Override
    public void seekTo(long position) {
        if (mPlayer != null) {
            mPlayer.seekTo(position);
        }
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
    public void release() {
        mRenderHolder = null;
        speed = 1;
        releaseAudioFocus();
        timeHandle.removeMessages(PLAYER_PROGRESS);
        if (mPlayer != null) {
            mPlayer.release();
        }
        setOnPlayerEventListener(null);
        setOnPlayerProgressListener(null);
        releaseRender();
        removeAllViews();
    }

    private void requestAudioFocus() {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // No focus-change listener is given, so focus loss is not reported back to this view.
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    private void releaseAudioFocus() {
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.abandonAudioFocus(null);
        }
    }

    // Maps the player's internal state to the event code passed to listeners
    private void transformState(int state) {
        // For example, state 8 marks the view prepared and sends 1024 with the duration and then
        // 262; state 10 clears the resume position and sends 263; states outside the switch send
        // nothing.
        int playerState = -1;
        switch (state) {
            case 0:
                playerState = 265;
                break;
            case 8:
                isPrepared = true;
                playerState = 262;
                Bundle bundle = new Bundle();
                bundle.putLong("duration", getDuration());
                sendEvent(1024, bundle);
                break;
            case 10:
                playerState = 263;
                currentPosition = 0;
                break;
            case 12:
                playerState = 264;
                break;
            case 14:
                playerState = 272;
                break;
            case 16:
                playerState = 260;
                break;
        }
        if (playerState != -1) {
            sendEvent(playerState, null);
        }
    }

    private OnIJKPlayerListener playerListener = new OnIJKPlayerListener() {

        @Override
        public void onPlayerState(int state) {
            // transformState sends its events first, so at state 8 listeners get 1024, 262 and
            // then 257.
            transformState(state);

            switch (state) {
                case 6:
                    sendEvent(256, null);
                    break;
                case 8:
                    sendEvent(257, null);
                    mVideoWidth = mPlayer.getVideoWidth();
                    mVideoHeight = mPlayer.getVideoHeight();
                    // A pending resume position wins over autoPlay; onSeekComplete then starts
                    // playback if it is not running, so a resumed clip plays even with autoPlay
                    // off.
                    if (currentPosition > 0) {
                        seekTo(currentPosition);
                    } else if (autoPlay) {
                        start();
                    }
                    break;
                case 10:
                    isCompleted = false;
                    // Removing before sending keeps a single progress loop running when state 10
                    // arrives repeatedly.
                    timeHandle.removeMessages(PLAYER_PROGRESS);
                    timeHandle.sendEmptyMessage(PLAYER_PROGRESS);
                    break;
                case 12:
                    timeHandle.removeMessages(PLAYER_PROGRESS);
                    break;
                case 16:
                    // With looping on, playback restarts directly on the player; isCompleted
                    // becomes false again when state 10 is reported.
                    isCompleted = true;
                    if (isLoop) {
                        mPlayer.start();
                    }
                    break;
            }

            // Only state -1 records the position, keeping the larger value: stored 5000 and
            // current 3000 leaves 5000, current 8000 stores 8000, and state 8 later seeks back to
            // it.
            if (state != -1) {
                return;
            }
            if (currentPosition > getCurrentPosition()) {
                return;
            }
            currentPosition = getCurrentPosition();
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int sar_num, int sar_den) {
            // Repeated reports of the same size are dropped before the render is touched.
            if (mVideoWidth == width && mVideoHeight == height) {
                return;
            }
            mVideoWidth = width;
            mVideoHeight = height;
            if (mRender != null) {
                mRender.updateVideoSize(mVideoWidth, mVideoHeight);
            }
        }

        @Override
        public void onSeekComplete() {
            // Clearing it stops later prepares from seeking back to the same spot.
            currentPosition = 0;
            if (!isPlaying()) {
                start();
            }
        }

        @Override
        public void onBufferStart() {
            sendEvent(256, null);
        }

        @Override
        public void onBufferEnd() {
            sendEvent(257, null);
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            // Errors reach listeners as event 512 carrying errorCode and errorMsg.
            Bundle bundle = new Bundle();
            bundle.putInt("errorCode", errorCode);
            bundle.putString("errorMsg", errorMsg);
            sendEvent(512, bundle);
        }
    };

    /**
     * Needs both a player and a live holder. For a surface render whose surface was recreated
     * after a destroy, playback is started and paused 100 ms later with pause(false), unless the
     * last pause came through pause() while the clip had not completed; isRelease is cleared so
     * this runs once per destroy.
     */
    private void bindRenderHolder() {
        if (mPlayer == null) {
            return;
        }
        if (mRenderHolder == null) {
            return;
        }
        mRenderHolder.bindPlayer(mPlayer);
        if (mRenderType == 1) {
            if (isRelease && (!isAutoPause || isCompleted)) {
                isRelease = false;
                start();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pause(false);
                    }
                }, 100);
            }
        }
    }

    /**
     * Set by onSurfaceDestroy and consumed by bindRenderHolder; separate from the factory
     * handler's flag of the same name.
     */
    private boolean isRelease = false;

    private IRender.IRenderCallback mRenderCallback = new IRender.IRenderCallback() {
        @Override
        public void onSurfaceCreated(IRender.IRenderHolder holder, int width, int height) {
            mRenderHolder = holder;
            bindRenderHolder();
        }

        @Override
        public void onSurfaceChanged(IRender.IRenderHolder holder, int format, int width, int height) {

        }

        @Override
        public void onSurfaceDestroy(IRender.IRenderHolder holder) {
            // Marks the destroy so the next onSurfaceCreated triggers the start-and-pause step in
            // bindRenderHolder.
            isRelease = true;
            holder.unBindPlayer(mPlayer);
            mRenderHolder = null;
        }
    };

    /**
     * The listener is notified first, then the extension view; the method lookup runs on every
     * event, and a container without receiverPlayerEvent(int, Bundle) makes it print an exception.
     */
    private void sendEvent(int state, Bundle bundle) {
        if (mOnPlayerEventListener != null) {
            mOnPlayerEventListener.sendEvent(state, bundle);
        }
        try {
            if (container != null) {
                Method receiverPlayerEvent = container.getClass().getMethod("receiverPlayerEvent", int.class, Bundle.class);
                receiverPlayerEvent.invoke(container, state, bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built with the default Handler constructor, so it uses the looper of the thread that created
     * the view; the weak reference keeps pending ticks from holding the view, and they stop once
     * it is collected.
     */
    static class TimeHandle extends Handler {

        private WeakReference<SuperPlayerView> reference;

        public TimeHandle(SuperPlayerView playerView) {
            reference = new WeakReference<>(playerView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (reference == null) {
                return;
            }
            SuperPlayerView playerView = reference.get();
            if (playerView == null) {
                return;
            }
            // Each tick reschedules itself after 100 ms until completion; the final tick after
            // completion reports the duration twice and schedules no more.
            if (msg.what == PLAYER_PROGRESS) {
                long timeCurrent, timeTotal;
                if (playerView.isCompleted) {
                    timeCurrent = playerView.getDuration();
                    timeTotal = playerView.getDuration();
                } else {
                    timeCurrent = playerView.getCurrentPosition();
                    // The second value is the buffered position: 40 percent of a 200000 ms
                    // duration gives 80000.
                    timeTotal = (long) (1.0f * playerView.getBufferPercent() / 100 * playerView.getDuration());
                    sendEmptyMessageDelayed(PLAYER_PROGRESS, 100);
                }
                if (playerView.mOnPlayerProgressListener != null) {
                    playerView.mOnPlayerProgressListener.onProgress(timeCurrent, timeTotal);
                }
                try {
                    if (playerView.container != null) {
                        Method receiverProgress = playerView.container.getClass().getMethod("receiverProgress", long.class, long.class);
                        receiverProgress.invoke(playerView.container, timeCurrent, timeTotal);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
