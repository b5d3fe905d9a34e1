/*
 * Drives one item of a video list: setData fills the cover, title, author, view count and like
 * count, and bindPlayer moves a SimplePlayerView into this view so a single player can move
 * between items. Player callbacks set isReady, hide the cover, size and advance the thin progress
 * bar, and toggle the play overlay. Taps toggle play and pause, and the like area reports to a
 * LikeListener. unbindPlayer detaches, stops and drops the player, and updateLikeStatus applies a
 * like result to the stored data and labels.
 */
package com.garvabex.scratchJr.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvabex.data_track.HTDataTrackKit;
import com.garvabex.framwork.request.HTImageLoad;
import com.garvabex.media.SimplePlayerView;
import com.garvabex.media.listeners.OnPlayerViewListener;
import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.bean.VideoInfoBean;
import com.garvabex.scratchJr.utils.UserHelper;
import com.garvabex.scratchJr.widget.dialog.CommonDialog;

import java.util.HashMap;
import java.util.Map;

public class VideoListControlView extends FrameLayout implements OnPlayerViewListener, View.OnClickListener {

    private View control_loading;
    private SimplePlayerView playerView;
    private ImageView iv_control_status;
    private ProgressBar progress_bar;
    private TextView tv_title;
    private ImageView iv_cover;
    private TextView tv_user_name;
    private TextView tv_see_num;
    private TextView tv_like_num;
    private ImageView iv_like_status;
    private View ll_like;
    private boolean isReady;//播放器是否准备ok

    private int videoWidth;
    private int videoHeight;
    private VideoInfoBean videoInfoBean;
    private LikeListener likeListener;

    public VideoListControlView(Context context) {
        this(context, null);
    }

    public VideoListControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoListControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
    }

    /**
     * Inflates the layout as a child; bindPlayer later inserts the player beneath it at index 0.
     */
    private void initData() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_video_list_control,null);
        addView(view);

        isReady = false;

        control_loading = view.findViewById(R.id.control_loading);
        iv_cover = view.findViewById(R.id.iv_cover);
        iv_control_status = view.findViewById(R.id.iv_control_status);
        progress_bar = view.findViewById(R.id.progress_bar);
        tv_title = view.findViewById(R.id.tv_title);
        tv_user_name = view.findViewById(R.id.tv_user_name);
        tv_see_num = view.findViewById(R.id.tv_see_num);
        tv_like_num = view.findViewById(R.id.tv_like_num);
        iv_like_status = view.findViewById(R.id.iv_like_status);
        ll_like = view.findViewById(R.id.ll_like);

        setListener();
    }

    private void setListener() {
        ll_like.setOnClickListener(this);
        setOnClickListener(this);
    }

    /**
     * 设置数据
     * @param data 数据
     */
    public void setData(VideoInfoBean data) {
        // A null item is ignored and the previous data stays. Otherwise the item is kept for
        // onClick and updateLikeStatus, and progress restarts at 0. A pointStatus of 1 shows the
        // liked icon, and any other value shows the unliked one.
        if (data == null)return;
        videoInfoBean = data;
        iv_cover.setVisibility(VISIBLE);
        HTImageLoad.getInstance().loadImage(iv_cover,"https:"+data.getVideoCover());

        tv_title.setText(data.getVideoName());
        tv_user_name.setText(data.getNickName());
        tv_see_num.setText(String.valueOf(data.getRealBrowse()));
        tv_like_num.setText(String.valueOf(data.getRealPoint()));
        progress_bar.setProgress(0);

        if (data.getPointStatus() == 1){
            iv_like_status.setImageResource(R.mipmap.ic_liked_big);
        }else {
            iv_like_status.setImageResource(R.mipmap.ic_dislike_big);
        }

    }

    /**
     * 视频绑定
     * @param videoUrl url
     */
    public void bindPlayer(String videoUrl,SimplePlayerView simplePlayerView) {
        // A view can have only one parent, so the player is first removed from its current item.
        // Adding it at index 0 puts the surface under the cover and controls, which FrameLayout
        // draws later and so on top. The player is then reset, set to loop and given the new path.
        ViewGroup parent = (ViewGroup) simplePlayerView.getParent();
        if (parent != null){
            parent.removeView(simplePlayerView);
        }
        addView(simplePlayerView,0);
        simplePlayerView.reset();
        simplePlayerView.setLoop(true);
        simplePlayerView.setMediaPath(videoUrl);

        this.playerView = simplePlayerView;
        this.playerView.setOnPlayerViewListener(this);
        iv_cover.setVisibility(View.VISIBLE);
        control_loading.setVisibility(View.VISIBLE);
        progress_bar.setProgress(0);
    }

    public void unbindPlayer() {
        // Removing, stopping and clearing the listener before dropping the reference means this
        // item gets no further callbacks; isReady is reset so taps stay ignored until the next
        // bind reaches state 10.
        if (playerView != null) {
            ViewGroup parent = (ViewGroup) playerView.getParent();
            if (parent != null){
                parent.removeView(playerView);
            }
            playerView.stop();

            playerView.setOnPlayerViewListener(null);
            playerView = null;
        }
        isReady = false;
    }

    //是否转成integer，因为进度条确定不了另一个进度条4个字节max和progress
    private boolean isMillisecond;

    /**
     * Same unit rule as the other control view: milliseconds when isMillisecond is set, otherwise
     * seconds, e.g. 8000 becomes 8.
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
                // Unlike the full control view, the cover is hidden as soon as this state arrives.
                iv_cover.setVisibility(GONE);
                // A duration above Integer.MAX_VALUE is scaled to seconds so setMax does not
                // overflow.
                if (playerView.getDuration() > Integer.MAX_VALUE){
                    isMillisecond = false;
                }else {
                    isMillisecond = true;
                }
                progress_bar.setMax(longToInt(playerView.getDuration()));
                iv_control_status.setVisibility(VISIBLE);
                break;
            case 12:
                iv_control_status.setVisibility(GONE);
                break;
            case 16:
                iv_control_status.setVisibility(VISIBLE);
                break;
            case 24:
                iv_control_status.setVisibility(VISIBLE);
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
        // Locks taps before the early return; retry acts on the player that is bound when the
        // button is pressed.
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
        progress_bar.setProgress(longToInt(playPosition));
        progress_bar.setSecondaryProgress(longToInt(bufferPosition));
    }

    @Override
    public void onClick(View v) {
        // Until readiness, both like and play taps are ignored. setData must have run first,
        // because videoInfoBean is read without a null check.
        if (!isReady) return;
        switch (v.getId()){
            case R.id.ll_like:
                Map<String, Object> map = new HashMap<>();
                map.put("buttonName", "zan");
                map.put("videoName", videoInfoBean.getVideoName());
                map.put("loginStatus", UserHelper.getInstance().isLogin());
                HTDataTrackKit.getInstance().trackEvent("jr_homePage_chuangke_Player_button_click", map);
                if (likeListener != null)
                    likeListener.like(videoInfoBean.getId(),videoInfoBean.getPointStatus());
                break;
            default:
                // Taps on the view itself toggle playback and log which action was taken.
                if (playerView != null){
                    Map<String, Object> playVideoMap = new HashMap<>();
                    playVideoMap.put("videoName", videoInfoBean.getVideoName());
                    if (playerView.isPlaying()){
                        playVideoMap.put("buttonName", "pause");
                        playerView.pause();
                    }else {
                        playVideoMap.put("buttonName", "play");
                        playerView.start();
                    }
                    playVideoMap.put("loginStatus", UserHelper.getInstance().isLogin());
                    HTDataTrackKit.getInstance().trackEvent("jr_homePage_chuangke_Player_button_click", playVideoMap);
                }
                break;
        }
    }

    /**
     * 更新点赞状态
     * @param pointStatus 状态
     */
    public void updateLikeStatus(int pointStatus) {
        // Expects setData to have run. A status of 1 adds one to the count and any other value
        // subtracts one, so a count of 7 becomes 8 on a like and 6 on an unlike; repeated calls
        // with the same status keep counting.
        videoInfoBean.setPointStatus(pointStatus);

        if (pointStatus == 1){
            videoInfoBean.setRealPoint(videoInfoBean.getRealPoint()+1);
            iv_like_status.setImageResource(R.mipmap.ic_liked_big);
        }else {
            videoInfoBean.setRealPoint(videoInfoBean.getRealPoint()-1);
            iv_like_status.setImageResource(R.mipmap.ic_dislike_big);
        }

        tv_like_num.setText(String.valueOf(videoInfoBean.getRealPoint()));

    }

    public void setLikeListener(LikeListener likeListener) {
        this.likeListener = likeListener;
    }

    /**
     * Receives the video id and its pointStatus as they were at the time of the tap.
     */
    public interface LikeListener{
        void like(int videoId, int pointStatus);
    }
}
