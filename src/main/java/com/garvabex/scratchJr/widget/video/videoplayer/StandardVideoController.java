/*
 * Drives the on-screen controls of a video player. It inflates the controller layout, wires the
 * seek bar, the play/pause buttons and the back buttons, and reacts to the player's play and
 * screen states by showing or hiding the panels, the loading indicator and the status view.
 * Gesture callbacks from the base controller drive a brightness/volume overlay and a seek overlay.
 * While the view is visible it watches the network: it pauses on a switch to mobile data when a
 * warning is due, and enters the error state after a disconnect that lasts a second. Shown
 * controls hide themselves after 4000 ms through the base class's fade-out runnable, and a
 * finished video is restarted and then paused as soon as it plays again.
 */
package com.garvabex.scratchJr.widget.video.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.utils.NetWatchUtil;
import com.garvabex.videoplayer.controller.GestureVideoController;
import com.garvabex.videoplayer.controller.MediaPlayerControl;
import com.garvabex.videoplayer.ui.CenterView;
import com.garvabex.videoplayer.ui.CustomDialog;
import com.garvabex.videoplayer.ui.CutoutUtil;
import com.garvabex.videoplayer.ui.ForwardCenterView;
import com.garvabex.videoplayer.ui.PointsSeekBar;
import com.garvabex.videoplayer.ui.StatusView;
import com.garvabex.videoplayer.util.L;
import com.garvabex.videoplayer.util.PlayStateStore;
import com.garvabex.videoplayer.util.PlayerUtils;

/**
 * 网络变化的时候需要变化一下
 */
public class StandardVideoController<T extends MediaPlayerControl> extends GestureVideoController<T>
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, GestureVideoController.GestureListener {
    /**
     * Loading indicator. It is shown while preparing and buffering, and hidden once playing,
     * buffered, idle or on error.
     */
    private LinearLayout mLoadingProgress;
    /**
     * Overlay for the brightness and volume gestures. It is added to this view hidden and is made
     * visible only while a slide is in progress.
     */
    protected CenterView mCenterView;
    /**
     * Overlay for a horizontal seek gesture, showing the direction and the target position against
     * the duration.
     */
    protected ForwardCenterView mForwardCenterView;
    /**
     * Panel for errors and network warnings. It is created in initView and bound to the player in
     * setMediaPlayer, so setMediaPlayer must run after initView.
     */
    protected StatusView mStatusView;
    /**
     * Shows a screenshot of the current frame while preparing, so the picture doesn't go blank
     * between sources. It is hidden again when playback starts.
     */
    private ImageView mVideoSwitchImageView;

    /**
     * Seek bar. Its max is the scale used to convert between progress units and milliseconds in
     * both directions.
     */
    protected PointsSeekBar mVideoProgress;
    protected RelativeLayout mBottomContainer;
    protected FrameLayout mRoot;
    protected TextView mCurrTime;
    protected TextView mTotalTime;
    protected View mBackButton;
    protected TextView mPlayTitle;
    protected RelativeLayout mTopBar;

    /**
     * True while the user drags the seek bar. setProgress returns early during a drag so the
     * periodic updater doesn't move the thumb under the finger.
     */
    private boolean mIsDragging;

    /**
     * 用于适配刘海屏
     */
    private int mCurrentOrientation = -1;
    /**
     * Set in checkCutout each time the view attaches. It gates adjustView and the cutout handling
     * in setPlayerState.
     */
    protected boolean mNeedAdaptCutout;
    /**
     * Status-bar height in pixels when cutout adaptation is on, otherwise 0. It is used as the
     * margin and padding in the landscape adjust methods.
     */
    protected int mPadding;
    /**
     * Host activity, used to finish on back and as the dialog context. With null, the back buttons
     * and the dialog's confirm button do nothing. It is cleared in release.
     */
    protected Activity mActivity;

    /**
     * Optional callback that runs before the controller toggles pause/resume when either play
     * button is clicked.
     */
    private View.OnClickListener mPlayPauseBtnClickListener;
    private SimpleDraweeView mPlayButton;

    private ImageView mCenterPlayPauseBtn;

    /**
     * Created and cleared together with mNetWatchdog. A non-null mNetWatchdog means watching is
     * active.
     */
    private VideoNetChangeListener mVideoNetChangeListener;
    private NetWatchUtil mNetWatchdog;

    /**
     * Decides whether a network recovery resumes playback. It defaults to true and is set only
     * from outside.
     */
    private boolean mPlayingBeforePause = true;
    /**
     * 是否等待重新播放到准备好了之后再暂停
     */
    private boolean pauseFirstWhenRepay=false;
    /**
     * Wall-clock time in milliseconds at which the latest buffering state began.
     */
    private long mBufferStartTime;
    /**
     * 用于显示底部阴影，优化显示效果
     */
    protected View view_mask;

    /**
     * 新引导
     */
    private RelativeLayout mGuidePage;
    /**
     * Guide stub. It is inflated at most once, on the first display of the controls.
     */
    private ViewStub videoGuide;
    /**
     * Inflated guide view. Non-null means the stub was already inflated, which prevents a second
     * inflate.
     */
    private View guideViewRoot;
    /**
     * Keeps the first URL exactly as it was passed in, without clarity normalization, unlike the
     * two fields below.
     */
    private String mCurUrl;
    private String mAliUrl;
    private String mQnUrl;
    private static final String QN_URL_KEY = "qn_url_key";/*七牛*/
    private static final String ALI_URL_KEY = "ali_url_key";/*阿里云*/
    /**
     * Both fades run 300 ms and are shared by every panel that shows or hides.
     */
    private Animation mHideAnim;
    private Animation mShowAnim;
    /**
     * Created lazily on the first exit dialog and reused afterwards. Later calls only reset its
     * texts and listener.
     */
    private CustomDialog mCommonDialog=null;
    public StandardVideoController(Context context) {
        this(context, null);
    }

    public StandardVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StandardVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must be called for the back buttons and the exit dialog to be able to finish the screen.
     */
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setPlayPauseBtnClickListener(View.OnClickListener playPauseBtnClickListener) {
        this.mPlayPauseBtnClickListener = playPauseBtnClickListener;
    }

    public void setPlayingBeforePause(boolean playingBeforePause) {
        this.mPlayingBeforePause = playingBeforePause;
    }

    /**
     * 设置三个Url
     *
     * @param aliUrl
     * @param qnUrl
     */
    public void setCircuitPlayUrl(String aliUrl, String qnUrl) {
        // Both URLs are rewritten for the clarity in PlayStateStore.playClarityPos at call time,
        // so a later clarity change needs another call.
        mAliUrl = initSDUrl(aliUrl);
        mQnUrl = initSDUrl(qnUrl);
        mCurUrl = aliUrl;
    }
    /**
     * 去掉清晰度后缀，再按当前清晰度拼接对应的后缀
     * @param clarifyUrl
     * @return
     */
    private String initSDUrl(String clarifyUrl) {
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(clarifyUrl)) {
            return clarifyUrl;
        }
        // The suffixes are tested in the order LD, SD, then plain, because every suffixed name
        // also contains ".mp4". For example, "a/v-SD.mp4" with clarity 2 gives base "a/v" and then
        // "a/v-LD.mp4"; "a/v.mp4" with clarity 1 gives "a/v-SD.mp4".
        String clarifyContent;
        if (clarifyUrl.contains("-LD.mp4")) {
            int index = clarifyUrl.indexOf("-LD.mp4");
            clarifyContent = clarifyUrl.substring(0, index);
        } else if (clarifyUrl.contains("-SD.mp4")) {
            int index = clarifyUrl.indexOf("-SD.mp4");
            clarifyContent = clarifyUrl.substring(0, index);
        } else if (clarifyUrl.contains(".mp4")) {
            int index = clarifyUrl.indexOf(".mp4");
            clarifyContent = clarifyUrl.substring(0, index);
        } else {
            clarifyContent = clarifyUrl.substring(0, 0);
        }
        StringBuilder builder = new StringBuilder(clarifyContent);
        // A clarity value other than 0, 1 or 2 appends nothing, so only the base is returned.
        int i = PlayStateStore.playClarityPos;
        switch (i) {
            case 0 ://高清文件
                builder.append(".mp4");
                break;
            case 1://标清文件 -SD.mp4
                builder.append("-SD.mp4");
                break;
            case 2://流畅文件 -LD.mp4
                builder.append("-LD.mp4");
                break;
        }
        return builder.toString();
    }

    /**
     * 释放
     */
    @Override
    public void release() {
        // Stops network watching and drops the activity reference, so later clicks can no longer
        // finish it.
        super.release();
        stopNetWath();
        mActivity =null;
    }

    @Override
    protected void initView() {
        super.initView();
        // Most views are looked up in mControllerView. The mask and the switch image are looked up
        // on this view itself.
        mRoot = (FrameLayout) mControllerView.findViewById(R.id.controller_root);
        mBottomContainer = (RelativeLayout) mControllerView.findViewById(R.id.bottom_container);
        mVideoProgress = (PointsSeekBar) mControllerView.findViewById(R.id.seekBar);
        mVideoProgress.setOnSeekBarChangeListener(this);

        mTotalTime = (TextView) mControllerView.findViewById(R.id.total_time);
        mCurrTime = (TextView) mControllerView.findViewById(R.id.curr_time);

        mBackButton = mControllerView.findViewById(R.id.back);
        mPlayTitle = (TextView) mControllerView.findViewById(R.id.player_title);
        mBackButton.setOnClickListener(this);
        mTopBar = (RelativeLayout) mControllerView.findViewById(R.id.top_bar);
        mPlayButton = (SimpleDraweeView) mControllerView.findViewById(R.id.iv_play);
        mPlayButton.setOnClickListener(this);
        mCenterPlayPauseBtn = (ImageView) mControllerView.findViewById(R.id.center_play_pause_btn);
        mCenterPlayPauseBtn.setOnClickListener(this);
        mLoadingProgress = (LinearLayout) mControllerView.findViewById(R.id.loading);

        // This controller receives its own gesture callbacks: slide start and stop, brightness,
        // volume and position.
        setGestureListener(this);

        mStatusView = new StatusView(getContext());
        mStatusView.getBackButton().setOnClickListener(this);

        // Both overlays are added on top of the controls and stay hidden until a slide gesture
        // starts.
        mCenterView = new CenterView(getContext());
        mCenterView.setVisibility(GONE);
        addView(mCenterView);
        mForwardCenterView = new ForwardCenterView(getContext());
        mForwardCenterView.setVisibility(GONE);
        addView(mForwardCenterView);

        mHideAnim = new AlphaAnimation(1.0f, 0.0f);
        mHideAnim.setDuration(300);
        mShowAnim = new AlphaAnimation(0.0f, 1.0f);
        mShowAnim.setDuration(300);

        view_mask = findViewById(R.id.view_mask);

        mVideoSwitchImageView = (ImageView) findViewById(R.id.video_switch_imageview);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Network watching runs only while the view is visible. Both initNetWatch and stopNetWath
        // check mNetWatchdog for null, so repeated visibility events neither create a second
        // watcher nor stop one twice.
        if (visibility == VISIBLE) {
            Log.d("ABC", "initNetWatch");
            initNetWatch();
        } else if (visibility != VISIBLE) {
            stopNetWath();
            Log.d("ABC", "stopNetWath");
        }
    }

    @Override
    public void setMediaPlayer(T mediaPlayer) {
        super.setMediaPlayer(mediaPlayer);
        mStatusView.attachMediaPlayer(mMediaPlayer);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The cutout check runs on every attach, so mPadding follows the current window.
        checkCutout();
    }

    private void checkCutout() {
        mNeedAdaptCutout = CutoutUtil.allowDisplayToCutout(getContext());
        if (mNeedAdaptCutout) {
            mPadding = (int) PlayerUtils.getStatusBarHeight(getContext());
        }
        L.d("needAdaptCutout: " + mNeedAdaptCutout + " padding: " + mPadding);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustView();
    }

    @Override
    public void onOrientationChanged(int orientation) {
        super.onOrientationChanged(orientation);
        adjustView();
    }

    private void adjustView() {
        // Adjusts the view to the requested orientation only when it has changed. It returns early when no
        // activity is found or the orientation is the same. The starting value of -1 makes the
        // first real orientation count as a change.
        if (mNeedAdaptCutout) {
            Activity activity = PlayerUtils.scanForActivity(getContext());
            if (activity == null) {
                return;
            }
            final int orientation = activity.getRequestedOrientation();
            if (orientation == mCurrentOrientation) {
                return;
            }
            L.d("adjustView");
            mCurrentOrientation = orientation;
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                adjustPortrait();
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                adjustLandscape();
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                adjustReserveLandscape();
            }
        }
    }

    protected void adjustPortrait() {
        // Portrait clears the padding. The landscape variants below push the back button and the
        // bottom bar away from the cutout edge: left in landscape, right in reverse landscape.
        mBackButton.setPadding(0, 0, 0, 0);
        mBottomContainer.setPadding(0, 0, 0, 0);
    }

    protected void adjustLandscape() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mBackButton.getLayoutParams();
        layoutParams.leftMargin = mPadding;
        mBackButton.setLayoutParams(layoutParams);

        mBottomContainer.setPadding(mPadding, 0, 0, 0);
    }

    protected void adjustReserveLandscape() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mBackButton.getLayoutParams();
        layoutParams.rightMargin = mPadding;
        mBackButton.setLayoutParams(layoutParams);

        mBottomContainer.setPadding(0, 0, mPadding, 0);
    }

    /**
     * 关闭视频弹出框
     */
    private void showExitDialog() {
        // Prefers the activity as the dialog context while it is alive, and falls back to the view
        // context otherwise. Confirming finishes the activity only when one is set.
        if (mCommonDialog == null) {
            if (mActivity != null && !mActivity.isDestroyed() && !mActivity.isFinishing()) {
                mCommonDialog = new CustomDialog(mActivity);
            } else {
                mCommonDialog = new CustomDialog(getContext());
            }
        }
        mCommonDialog.setCancel(R.string.common_dialog_cancel_text)
                .setPositive(R.string.common_dialog_ok_text)
                .setMessage(R.string.exit_video_text)
                .setOnClickBottomListener(new CustomDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        if (mActivity != null) {
                            mActivity.finish();
                        }
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
        mCommonDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Both back buttons finish the activity. Either play button first runs the external
        // listener and then toggles playback.
        int i = v.getId();
        if (i == R.id.back) {
            if (mActivity != null) {
                mActivity.finish();
            }
        } else if ((i == R.id.iv_play) || (i == R.id.center_play_pause_btn)) {
            if (mPlayPauseBtnClickListener != null) {
                mPlayPauseBtnClickListener.onClick(v);
            }
            doPauseResume();
        } else if (i == mStatusView.getBackButton().getId()) {
            if (mActivity != null) {
                mActivity.finish();
            }
        }
    }

    @Override
    public void setPlayerState(int playerState) {
        super.setPlayerState(playerState);
        switch (playerState) {
            // Normal mode fills the parent, turns gestures off and hides the controls. Full screen
            // turns gestures on. In both modes the cutout is handled only when adaptation is
            // enabled.
            case 10://PLAYER_NORMAL
                L.e("PLAYER_NORMAL");
                if (mNeedAdaptCutout) {
                    //如果是Normal，那继续隐藏刘海
                    CutoutUtil.adaptCutoutAboveAndroidP(getContext(), false);
                }
                setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                mIsGestureEnabled = false;
                hide();
                break;
            case 11://PLAYER_FULL_SCREEN
                L.e("PLAYER_FULL_SCREEN");
                if (mNeedAdaptCutout) {
                    CutoutUtil.adaptCutoutAboveAndroidP(getContext(), true);
                }
                mIsGestureEnabled = true;
                hide();
                break;
        }
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        switch (playState) {
            case 0://初始状态
                L.e("STATE_IDLE");
                hideAllViews();
                mVideoProgress.setProgress(0);
                mLoadingProgress.setVisibility(View.GONE);
                mStatusView.dismiss();
                break;
            case 1://准备状态，准备好了就变成准备完成
                L.e("STATE_PREPARING");
                hideAllViews();
                mStatusView.dismiss();
                // The last frame is captured before the new source replaces it, and it stays on
                // screen until the playing state.
                Bitmap bitmap = mMediaPlayer.doScreenShot();
                //用于截图
                mVideoSwitchImageView.setImageBitmap(bitmap);
                mVideoSwitchImageView.setVisibility(VISIBLE);
                mLoadingProgress.setVisibility(View.VISIBLE);//进度条显示
                break;
            case 2://准备完成
                L.e("STATE_PREPARED");
                mCenterPlayPauseBtn.setVisibility(View.GONE);
                break;
            case 3://播放状态
                L.e("STATE_PLAYING");
                // Playing starts the periodic progress updates and shows the controls with the
                // 4000 ms auto-hide.
                post(mShowProgress);
                mPlayButton.setSelected(true);
                mCenterPlayPauseBtn.setSelected(true);
                show();
                mVideoSwitchImageView.setVisibility(GONE);
                mLoadingProgress.setVisibility(View.GONE);
                // The flag is consumed once. It is set on completion and cleared at the first
                // playing state after the replay, so the video restarts from the beginning and
                // stays paused.
                if(pauseFirstWhenRepay){
                    pauseFirstWhenRepay=false;
                    pause();
                }
                break;
            case 4://暂停状态，可以恢复播放
                L.e("STATE_PAUSED");
                mPlayButton.setSelected(false);
                mCenterPlayPauseBtn.setSelected(false);
                break;
            case 5://STATE_PLAYBACK_COMPLETED
                L.e("STATE_PLAYBACK_COMPLETED");
                //播放完成后重新播放，并在开始播放时暂停
                pauseFirstWhenRepay=true;
                doReplay();
                break;
            case -1://STATE_ERROR
                L.e("STATE_ERROR");
                // On error, the auto-hide and the progress updates are stopped, and the error view
                // is shown over a blurred copy of the last frame.
                removeCallbacks(mFadeOut);
                hideAllViews();
                mLoadingProgress.setVisibility(View.GONE);
                mStatusView.setBlurBackground(mMediaPlayer.doScreenShot());
                mStatusView.showErrorView(this);
                removeCallbacks(mShowProgress);
                break;
            case 6://缓冲状态
                L.e("STATE_BUFFERING");
                mBufferStartTime = System.currentTimeMillis();
                mCenterPlayPauseBtn.setVisibility(View.GONE);
                mLoadingProgress.setVisibility(View.VISIBLE);
                // While buffering, the button selection mirrors whether the player still reports
                // playing.
                mPlayButton.setSelected(mMediaPlayer.isPlaying());
                mCenterPlayPauseBtn.setSelected(mMediaPlayer.isPlaying());
                break;
            case 7://缓冲完毕
                L.e("STATE_BUFFERED");
                mLoadingProgress.setVisibility(View.GONE);
                mPlayButton.setSelected(mMediaPlayer.isPlaying());
                mCenterPlayPauseBtn.setSelected(mMediaPlayer.isPlaying());
                break;
        }
    }

    @Override
    public boolean showNetWarning() {
        // The base class decides whether a warning is due, and the status view shows it only in
        // that case.
        if (super.showNetWarning()) {
            mStatusView.showNetWarning(this);
        }
        return super.showNetWarning();
    }

    @Override
    public void hideNetWarning() {
        mStatusView.dismiss();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Progress updates and auto-hide are paused during a drag. onStopTrackingTouch restarts
        // both.
        mIsDragging = true;
        removeCallbacks(mShowProgress);
        removeCallbacks(mFadeOut);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        long duration = mMediaPlayer.getDuration();
        // Example: duration 120000 ms, progress 500, max 1000 gives a seek to 60000 ms.
        // Multiplying in long before dividing keeps the precision.
        long newPosition = (duration * seekBar.getProgress()) / mVideoProgress.getMax();
        mMediaPlayer.seekTo((int) newPosition);
        mIsDragging = false;
        post(mShowProgress);
        show();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the time label. Progress set by the updater is ignored here.
        if (!fromUser) return;
        long duration = mMediaPlayer.getDuration();
        long newPosition = duration * progress / mVideoProgress.getMax();
        if (mCurrTime != null) {
            mCurrTime.setText(stringForTime((int) newPosition));
        }
    }

    private void show(int timeout) {
        // When a pane is showing, the first call only hides the pane and returns without touching
        // the timer. isPaneShowed always returns false in this class.
        if (!mShowing) {
            if (isPaneShowed()) {
                hidePane();
                return;
            }

            if (mMediaPlayer.isFullScreen()) {
                showAllViews();
            } else {
                showAllViews();
            }
            mShowing = true;
        }
        // The fade-out is rescheduled on every call, so the countdown restarts from now. A timeout
        // of 0 shows the controls with no auto-hide.
        removeCallbacks(mFadeOut);
        if (timeout != 0) {
            postDelayed(mFadeOut, timeout);
        }
    }

    /**
     * Pane hooks do nothing in this class. Subclasses can override them to add a side pane.
     */
    public boolean isPaneShowed() {
        return false;
    }

    @Override
    public void showPane() {
    }

    @Override
    public void hidePane() {
    }

    @Override
    public void show() {
        show(4000);
    }

    @Override
    public void hide() {
        // Acts only while the controls are shown. mShowing keeps show and hide paired.
        if (mShowing) {
            if (mMediaPlayer.isFullScreen()) {
                hideAllViews();
            } else {
                hideAllViews();
            }
            mShowing = false;
        }
    }

    private void showAllViews() {
        // On the first display ever, only the top bar and the guide overlay appear. The flag is
        // committed synchronously before inflating, so the guide appears only once across
        // launches.
        SharedPreferences videoPlayPre = getContext().getSharedPreferences("videoPlayPre", Context.MODE_PRIVATE);
        //第一次显示要引导页
        boolean isGuideShowed = videoPlayPre.getBoolean("videoGuideShowed", false);
        if (!isGuideShowed) {
            videoPlayPre.edit().putBoolean("videoGuideShowed", true).commit();
            videoGuide = findViewById(R.id.video_guide);
            // A ViewStub can be inflated only once, and the guideViewRoot check keeps it that way.
            // The guide hides on a tap or after 4000 ms.
            if (videoGuide != null && guideViewRoot == null) {
                guideViewRoot = videoGuide.inflate();
                TextView guideView = guideViewRoot.findViewById(R.id.guide_btn);
                guideViewRoot.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        guideViewRoot.setVisibility(GONE);
                    }
                });
                //定时隐藏引导页
                postDelayed(() -> {
                    if (null != guideViewRoot) {
                        guideViewRoot.setVisibility(GONE);
                    }
                }, 4000);
            }
            mTopBar.setVisibility(View.VISIBLE);
            mTopBar.startAnimation(mShowAnim);
        } else {
            mBottomContainer.setVisibility(View.VISIBLE);
            mBottomContainer.startAnimation(mShowAnim);
            mTopBar.setVisibility(View.VISIBLE);
            mTopBar.startAnimation(mShowAnim);
            mCenterPlayPauseBtn.setVisibility(View.VISIBLE);
            mCenterPlayPauseBtn.startAnimation(mShowAnim);
        }
    }

    public void hideAllViews() {
        // hideAllViews also cancels any pending fade-out through hideBackView.
        mBottomContainer.setVisibility(View.GONE);
        mBottomContainer.startAnimation(mHideAnim);
        mCenterPlayPauseBtn.setVisibility(View.GONE);//中央播放暂停默认隐藏
        hideBackView();
    }

    protected void showBackView() {
        // Showing the top bar this way schedules its own 4000 ms fade-out.
        if (mTopBar.getVisibility() == View.GONE) {
            mTopBar.setVisibility(View.VISIBLE);
            mTopBar.startAnimation(mShowAnim);
            removeCallbacks(mFadeOut);
            postDelayed(mFadeOut, 4000);
        }
    }

    protected void hideBackView() {
        removeCallbacks(mFadeOut);
        if (mTopBar.getVisibility() == View.VISIBLE) {
            mTopBar.setVisibility(View.GONE);
            mTopBar.startAnimation(mHideAnim);
        }
    }

    @Override
    protected int setProgress() {
        // Returns 0 and leaves the views untouched while there is no player or while the user
        // drags.
        if (mMediaPlayer == null || mIsDragging) {
            return 0;
        }
        int position = (int) mMediaPlayer.getCurrentPosition();
        int duration = (int) mMediaPlayer.getDuration();
        if (mVideoProgress != null) {
            if (duration > 0) {
                mVideoProgress.setEnabled(true);
                // Example: position 30000, duration 120000, max 1000 gives 0.25 × 1000 = 250.
                // Double arithmetic avoids int overflow of position × max. A duration of 0 or less
                // disables the seek bar instead.
                int pos = (int) (position * 1.0 / duration * mVideoProgress.getMax());
                mVideoProgress.setProgress(pos);
                if (mTotalTime != null)
                    mTotalTime.setText(stringForTime(duration));
                if (mCurrTime != null)
                    mCurrTime.setText(stringForTime(position));
            } else {
                mVideoProgress.setEnabled(false);
            }
        }
        return position;
    }

    @Override
    protected void slideToChangePosition(float deltaX) {
        super.slideToChangePosition(deltaX);
    }

    @Override
    public boolean onBackPressed() {
        // Without an activity, the base class handles back. In full screen, back only leaves full
        // screen and is consumed.
        if (PlayerUtils.scanForActivity(getContext()) == null) {
            return super.onBackPressed();
        }
        if (mMediaPlayer.isFullScreen()) {
            stopFullScreenFromUser();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onPositionChange(int slidePosition, int currentPosition, int duration) {
        // A target after the current position shows the forward icon. Anything else, including an
        // equal position, shows rewind.
        if (slidePosition > currentPosition) {
            mForwardCenterView.setIcon(R.mipmap.htplayer_ic_action_fast_forward);
        } else {
            mForwardCenterView.setIcon(R.mipmap.htplayer_ic_action_fast_rewind);
        }
        mForwardCenterView.setTextView(stringForTime(slidePosition) + "/" + stringForTime(duration));
    }

    @Override
    public void onBrightnessChange(int percent) {
        // Brightness does not make the overlay visible itself; it relies on onStartSlide having
        // done so. Volume sets the visibility directly.
        mCenterView.setProVisibility(VISIBLE);
        mCenterView.setIcon(R.mipmap.htplayer_ic_action_brightness);
        mCenterView.setProPercent(percent);
    }

    @Override
    public void onVolumeChange(int percent) {
        mCenterView.setVisibility(VISIBLE);
        mCenterView.setProVisibility(VISIBLE);
        if (percent <= 0) {
            mCenterView.setIcon(R.mipmap.htplayer_ic_action_volume_off);
        } else {
            mCenterView.setIcon(R.mipmap.htplayer_ic_action_volume_up);
        }
        mCenterView.setProPercent(percent);
    }

    @Override
    public void onStartSlide() {
        // The controls are hidden first so the gesture overlay is not covered by them.
        hide();
        mCenterView.setVisibility(VISIBLE);
    }

    @Override
    public void onStartPositionSlide() {
        hide();
        mForwardCenterView.setVisibility(VISIBLE);
    }

    @Override
    public void onStopSlide() {
        // Ending any slide hides both overlays, whichever one was used.
        if (mCenterView.getVisibility() == VISIBLE) {
            mCenterView.setVisibility(View.GONE);
        }
        if (mForwardCenterView.getVisibility() == VISIBLE) {
            mForwardCenterView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // A double tap toggles playback and returns true to consume the event.
        doPauseResume();
        return true;
    }

    /**
     * 网络变化监听
     */
    public class VideoNetChangeListener implements NetWatchUtil.NetChangeListener {

        @Override
        public void onWifiTo4G() {
            // On the first use of mobile data, shows the warning and pauses. Otherwise it clears
            // any warning and resumes only if mPlayingBeforePause is set.
            if (PlayerUtils.getIsFirstUseMobileNetWork()) {
                if (mStatusView != null) {
                    mStatusView.showNetWarning(StandardVideoController.this);
                }
                pause();
            } else {
                if (mStatusView != null) {
                    mStatusView.dismiss();
                }
                if (mPlayingBeforePause) {
                    resume();
                }
            }
        }

        @Override
        public void on4GToWifi() {
            hideNetWarning();
            if (mPlayingBeforePause) {
                resume();
            }
        }

        @Override
        public void onNetDisconnected() {
            // Waits 1000 ms and checks the network type again, so a short drop doesn't trigger an
            // error. If the network is still gone, it runs the error UI through setPlayState(-1)
            // and then pauses the player.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    //延迟一秒后仍无网络则进入错误状态
                    if (PlayerUtils.getNetworkType(getContext()) == 0) {
                        setPlayState(-1);
                        if (mMediaPlayer != null) {
                            mMediaPlayer.pause();
                        }
                    }
                }
            }, 1000);
        }
    }

    private void initNetWatch() {
        // The watcher and the listener are created once and reused until stopNetWath clears them.
        if (null == mNetWatchdog) {
            mNetWatchdog = new NetWatchUtil(getContext());
            mVideoNetChangeListener = new VideoNetChangeListener();
            mNetWatchdog.setNetChangeListener(mVideoNetChangeListener);
            mNetWatchdog.startWatch();
        }
    }

    private void stopNetWath() {
        if (null != mNetWatchdog) {
            mNetWatchdog.stopWatch();
            // Detaches the listener before dropping the watcher, so the stopped watcher holds no
            // reference to this controller.
            mNetWatchdog.setNetChangeListener(null);
            mNetWatchdog = null;
            mVideoNetChangeListener = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.htplayer_layout_standard_controller;
    }
}
