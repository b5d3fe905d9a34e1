/*
 * Puts playback controls over a SimplePlayerView that is passed in through bindPlayer, and keeps
 * them in step with the player through the OnPlayerViewListener callbacks. State callbacks set
 * isReady, size the seek bar and swap the play and pause icons. Progress callbacks move the seek
 * bar and the time labels, and every tap on the view and its buttons is ignored until isReady is
 * set. Rotation requests come from the OrientationWatchDog sensor and from the full-screen button,
 * and both go to the listener given to setOnOrientationListener, while changeOrientation applies
 * the actual window and surface change. Sensor watching runs between onResume and onStop, and
 * play, pause and mute taps are sent as tracking events tagged with the name from setVideoName.
 */
package com.garvabex.scratchJr.widget.video;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garvabex.data_track.HTDataTrackKit;
import com.garvabex.framwork.request.HTImageLoad;
import com.garvabex.media.SimplePlayerView;
import com.garvabex.media.listeners.OnPlayerViewListener;
import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.base.BaseActivity;
import com.garvabex.scratchJr.utils.AutoHideManage;
import com.garvabex.scratchJr.utils.OrientationWatchDog;
import com.garvabex.scratchJr.utils.UserHelper;
import com.garvabex.scratchJr.widget.dialog.CommonDialog;
import com.garvabex.utils.helper.LocalDisplayHelper;

import java.util.HashMap;
import java.util.Map;

public class VideoControlView extends FrameLayout implements OnPlayerViewListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Top and bottom control bars, which autoHideManage shows and hides together.
     */
    private View control_top;
    private View control_bottom;
    private View control_loading;
    private SimplePlayerView playerView;
    private ImageView iv_video_mode;
    private ImageView iv_video_sound;
    private ImageView iv_video_control;
    private ImageView iv_control_status;
    private ImageView iv_cover;
    private SeekBar seek_bar;
    private TextView tv_curr_time;
    private TextView tv_total_time;
    /**
     * Toggled by the sound button; on each toggle the player volume is set to 0 or 1f to match.
     */
    private boolean isMute;
    private boolean isFull;//是否是全屏
    /**
     * Set on state 10 and cleared on error; it gates onClick and the forwarding of sensor
     * rotations.
     */
    private boolean isReady;//播放器是否准备ok
    private AutoHideManage autoHideManage;

    /**
     * Last size reported by onVideoSizeChanged, restored as the surface's fixed size when leaving
     * full screen; both stay 0 until the player reports a size.
     */
    private int videoWidth;
    private int videoHeight;

    private OrientationWatchDog mOrientationWatchDog;
    private OrientationWatchDog.OnOrientationListener onOrientationListener;

    public VideoControlView(Context context) {
        this(context, null);
    }

    public VideoControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
    }

    /**
     * Inflates the control layout with no parent and adds it as a child, so each findViewById
     * below searches that layout. The flags start cleared, so taps are ignored until the player
     * reports readiness.
     */
    private void initData() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_video_control,null);
        addView(view);

        isReady = false;
        isMute = false;
        isFull = false;

        control_top = view.findViewById(R.id.control_top);
        control_loading = view.findViewById(R.id.control_loading);
        control_bottom = view.findViewById(R.id.control_bottom);
        iv_cover = view.findViewById(R.id.iv_cover);
        iv_video_mode = view.findViewById(R.id.iv_video_mode);
        iv_video_sound = view.findViewById(R.id.iv_video_sound);
        iv_control_status = view.findViewById(R.id.iv_control_status);
        iv_video_control = view.findViewById(R.id.iv_video_control);
        seek_bar = view.findViewById(R.id.seek_bar);
        tv_curr_time = view.findViewById(R.id.tv_curr_time);
        tv_total_time = view.findViewById(R.id.tv_total_time);

        autoHideManage = new AutoHideManage(control_top,control_bottom);

        setListener();

        //重力感应
        mOrientationWatchDog = new OrientationWatchDog(getContext());
    }

    private void setListener() {
        setOnClickListener(this);
        iv_video_mode.setOnClickListener(this);
        iv_video_sound.setOnClickListener(this);
        iv_video_control.setOnClickListener(this);
        iv_control_status.setOnClickListener(this);
        seek_bar.setOnSeekBarChangeListener(this);
    }

    /**
     * 全屏切换监听
     * @param onOrientationListener listener
     */
    public void setOnOrientationListener(OrientationWatchDog.OnOrientationListener onOrientationListener) {
        // The caller's listener is stored and also wrapped for the watchdog: sensor rotations are
        // passed on only while isReady, whereas the full-screen button in onClick calls the stored
        // listener directly.
        this.onOrientationListener = onOrientationListener;
        if (mOrientationWatchDog != null){
            mOrientationWatchDog.setOnOrientationListener(new OrientationWatchDog.OnOrientationListener() {
                @Override
                public void changedToLandForwardScape(boolean fromPort) {
                    if (isReady)
                        VideoControlView.this.onOrientationListener.changedToLandForwardScape(fromPort);
                }

                @Override
                public void changedToLandReverseScape(boolean fromPort) {
                    if (isReady)
                        VideoControlView.this.onOrientationListener.changedToLandReverseScape(fromPort);
                }

                @Override
                public void changedToPortrait(boolean fromLand) {
                    if (isReady)
                        VideoControlView.this.onOrientationListener.changedToPortrait(fromLand);
                }
            });
        }
    }

    /**
     * 视频绑定
     * @param playerView 播放器
     */
    public void bindPlayer(SimplePlayerView playerView) {
        // Binding the same player again returns early, so the listener and overlays are not reset.
        // A new player is told not to start on its own, so once ready, playback waits for a tap on
        // iv_control_status; loading and cover stay visible until the state callbacks hide them.
        if (this.playerView == playerView)return;
        playerView.autoStart(false);
        this.playerView = playerView;
        this.playerView.setOnPlayerViewListener(this);
        control_loading.setVisibility(View.VISIBLE);
        iv_cover.setVisibility(View.VISIBLE);
    }

    /**
     * 设置封面
     * @param coverUrl url
     */
    public void setCover(String coverUrl) {
        // The scheme is prepended, so coverUrl must be scheme-relative, as in //host/path.
        iv_cover.setVisibility(View.VISIBLE);
        HTImageLoad.getInstance().loadImage(iv_cover,"https:"+coverUrl,20,0,360);
    }

    /**
     * Starts sensor watching, which onStop stops; the two calls are meant to be paired with the
     * host's lifecycle.
     */
    public void onResume(){
        if (mOrientationWatchDog != null)
            mOrientationWatchDog.startWatch();
    }

    public void onStop(){
        if (mOrientationWatchDog != null)
            mOrientationWatchDog.stopWatch();
    }

    /**
     * 视频解绑
     */
    public void unbindPlayer() {
        // Releases the player but keeps the reference and the listener, so a later bindPlayer with
        // the same player returns early.
        if (playerView != null)
            playerView.release();
    }

    /**
     * 横竖屏切换
     * @param activity activity
     * @param isFull 是否全屏
     */
    public void changeOrientation(BaseActivity activity, boolean isFull){
        // Needs a bound player, because playerView is used without a null check. Full screen
        // forces landscape, swaps the window flags, turns auto adaptation off and pins the surface
        // to the screen size; leaving it forces portrait and restores the video's own size.
        this.isFull = isFull;
        if (isFull){
            iv_video_mode.setImageResource(R.mipmap.ic_video_mode_zoom);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            playerView.isAutoAdaptation(false);
            playerView.getHolder().setFixedSize(LocalDisplayHelper.getSingle().getScreenWidth(),LocalDisplayHelper.getSingle().getScreenHeight());
        }else {
            iv_video_mode.setImageResource(R.mipmap.ic_video_mode_full);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

            playerView.isAutoAdaptation(true);
            playerView.getHolder().setFixedSize(videoWidth,videoHeight);
        }
    }

    //是否转成integer，因为进度条确定不了另一个进度条4个字节max和progress
    private boolean isMillisecond;

    /**
     * Converts a player time to the seek bar's int unit: milliseconds unchanged when isMillisecond
     * is set, otherwise whole seconds, e.g. 5000 becomes 5. isMillisecond is false until the first
     * state 10, so values before then are divided by 1000.
     */
    private int longToInt(long time){
        if (isMillisecond){
            return (int) time;
        }else {
            return (int) (time/1000);
        }
    }

    @Override
    public void onStateChanged(int newState) {
        if (playerView == null)return;
        // state codes reported by SimplePlayerView
        switch (newState) {
            case 10:
                isReady = true;
                // Picks the unit once per ready state: a duration that fits in an int keeps
                // millisecond precision, and a longer one is scaled to seconds so setMax cannot
                // overflow.
                if (playerView.getDuration() > Integer.MAX_VALUE){
                    isMillisecond = false;
                }else {
                    isMillisecond = true;
                }
                seek_bar.setMax(longToInt(playerView.getDuration()));
                tv_total_time.setText(formatMs(playerView.getDuration()));
                iv_control_status.setVisibility(VISIBLE);
                iv_video_control.setImageResource(R.mipmap.ic_video_play);
                break;
            case 12:
                // The cover is hidden only here, so it stays over the surface until this state
                // arrives.
                iv_cover.setVisibility(GONE);
                iv_control_status.setVisibility(GONE);
                iv_video_control.setImageResource(R.mipmap.ic_video_play);
                break;
            case 16:
                iv_control_status.setVisibility(VISIBLE);
                iv_video_control.setImageResource(R.mipmap.ic_video_pause);
                break;
            case 24:
                iv_control_status.setVisibility(VISIBLE);
                iv_video_control.setImageResource(R.mipmap.ic_video_play);
                break;
        }
    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onLoadingState(boolean isLoading) {
        control_loading.setVisibility(isLoading ? VISIBLE : GONE);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    @Override
    public void onCompletion() {
    }

    @Override
    public void onError(int errorType, String message) {
        // Readiness is cleared first, so controls stay locked even when no dialog is shown; the
        // retry button calls retry on whichever player is bound at the moment it is pressed.
        isReady = false;
        if (playerView == null)return;
        new CommonDialog.Builder(getContext())
                .setTitle("播放错误")
                .setMessage(message + "\n错误码:" + errorType)
                .setCancelBtnText("取消", null)
                .setSureBtnText("重试", dialog -> playerView.retry())
                .build()
                .show();
    }


    @Override
    public void onProgress(long playPosition, long bufferPosition) {
        // Played and buffered positions both go through longToInt, so they share the unit of the
        // max set on state 10.
        seek_bar.setProgress(longToInt(playPosition));
        seek_bar.setSecondaryProgress(longToInt(bufferPosition));
        tv_curr_time.setText(formatMs(playPosition));
    }

    @Override
    public void onClick(View v) {
        // Taps before readiness or after an error are dropped, including the tap on the view
        // itself that would bring the bars back.
        if (!isReady) return;
        switch (v.getId()){
            case R.id.iv_control_status://播放状态
                if (playerView != null){
                    playerView.start();
                    Map<String, Object> map = new HashMap<>();
                    map.put("buttonName", "play");
                    map.put("videoName", videoName);
                    map.put("loginStatus", UserHelper.getInstance().isLogin());
                    HTDataTrackKit.getInstance().trackEvent("jr_homePage_parentClasspage_button_click", map);
                }
                break;
            case R.id.iv_video_control:
                if (playerView != null){
                    Map<String, Object> map = new HashMap<>();
                    if (playerView.isPlaying()){
                        playerView.pause();
                        map.put("buttonName", "pause");
                    }else {
                        playerView.start();
                        map.put("buttonName", "play");
                    }
                    map.put("videoName", videoName);
                    map.put("loginStatus", UserHelper.getInstance().isLogin());
                    HTDataTrackKit.getInstance().trackEvent("jr_homePage_parentClasspage_button_click", map);
                }
                break;
            // Only reports the request to the listener; the icon and isFull change when
            // changeOrientation is called.
            case R.id.iv_video_mode://全屏按钮
                if (onOrientationListener != null){
                    if (isFull){
                        onOrientationListener.changedToPortrait(true);
                    }else {
                        onOrientationListener.changedToLandForwardScape(true);
                    }
                }
                break;
            case R.id.iv_video_sound:
                // Flips the flag; volume 0 mutes, and 1f restores full volume.
                isMute = isMute ? false : true;
                if (isMute){
                    iv_video_sound.setImageResource(R.mipmap.ic_video_mute);
                    if (playerView != null)
                        playerView.setVolume(0);
                }else {
                    iv_video_sound.setImageResource(R.mipmap.ic_video_sound);
                    if (playerView != null)
                        playerView.setVolume(1f);
                }
                break;

            // Clicks on the view itself land here and bring the auto-hidden bars back.
            default:
                autoHideManage.showView();
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek, so updates made by onProgress do not loop back; the value is
        // passed in the unit chosen by longToInt.
        if (fromUser && playerView != null)
            playerView.seekTo(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * 格式化时长
     */
    public String formatMs(long ms) {
        // Splits whole seconds into hours, minutes and seconds, drops the hour part when it is 0,
        // and pads each part to two digits. For example, 3725000 ms is 3725 s, that is 1 h, 2 min
        // and 5 s, giving "01:02:05"; 59000 ms gives "00:59".
        int second = (int) (ms / 1000);

        int secondsLeft = second % 60;
        int minutesLeft = second / 60 % 60;
        int hoursLeft = second / 3600;

        StringBuilder format = new StringBuilder("");
        if (hoursLeft > 9) {
            format.append(hoursLeft);
            format.append(":");
        } else if (hoursLeft > 0) {
            format.append("0");
            format.append(hoursLeft);
            format.append(":");
        }

        if (minutesLeft > 9) {
            format.append(minutesLeft);
            format.append(":");
        } else if (minutesLeft > 0) {
            format.append("0");
            format.append(minutesLeft);
            format.append(":");
        } else {
            format.append("00");
            format.append(":");
        }

        if (secondsLeft > 9) {
            format.append(secondsLeft);
        } else if (secondsLeft > 0) {
            format.append("0");
            format.append(secondsLeft);
        } else {
            format.append("00");
        }

        return format.toString();
    }

    /**
     * Sent as videoName with each play and pause tracking event; null until setVideoName is
     * called.
     */
    private String videoName;//视频名

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }
}
