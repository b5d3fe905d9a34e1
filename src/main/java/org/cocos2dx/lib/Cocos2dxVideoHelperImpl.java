/*
 * Wraps a pooled video player view so a game engine can drive it by index, and reports player
 * activity back as numeric play events and JSON strings sent through Cocos2dxVideoHelper.
 * createVideoWidget must run first to obtain the player and build its gesture and control layers.
 * Then initHT parses the init info, picks one of three layouts and attaches the result to the
 * parent FrameLayout. A sorted list of time points is shared by two paths: the progress callback
 * pauses and announces a point when playback reaches that point's second, and the seek interceptor
 * refuses seeks past a point whose status is false. Tracking events are hand-built JSON strings
 * whose logic key is save_track, and removeVideoWidget detaches the views and returns the player
 * to its factory.
 */
package org.cocos2dx.lib;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvabex.player.DataSource;
import com.garvabex.player.HTPlayerFactory;
import com.garvabex.player.SuperPlayerView;
import com.garvabex.player.extend.OnPlayerExtendListener;
import com.garvabex.player.extend.PlayerExtendView;
import com.garvabex.player.extend.PlayerInterceptor;
import com.garvabex.player.extend.seekbar.VideoPointBean;
import com.garvabex.player.listeners.OnPlayerEventListener;
import com.garvabex.player.listeners.OnPlayerProgressListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.cocos2dx.lib.anim.AnimHelper;
import org.cocos2dx.lib.videoplayer.PlayerControlView;
import org.cocos2dx.lib.videoplayer.PlayerGestureView;
import org.cocos2dx.lib.videoplayer.VideoInitBean;
import org.cocos2dx.lib.videoplayer.VideoPointsBean;
import org.cocos2dx.lib.videoplayer.util.JSONUtils;
import org.cocos2dx.lib.videoplayer.util.ToastUtils;
import org.json.JSONObject;

/**
 * Implements the progress listener so that the player's position ticks arrive in onProgress.
 */
public class Cocos2dxVideoHelperImpl implements OnPlayerProgressListener {

    /**
     * Parent that receives the player or the overlay in initHT, which refuses to run while this is
     * null.
     */
    private Cocos2dxActivity activity;
    private FrameLayout frameLayout;

    private SuperPlayerView playerView;
    private PlayerExtendView extendContainer;
    private PlayerControlView controlView;
    private ImageView iv_close;//关闭按钮
    private RelativeLayout rl_content;
    /**
     * View actually added to frameLayout: the bare player for types 1 and 2, or the inflated
     * overlay for type 3. removeVideoWidget removes it and closeAnim measures it.
     */
    private View addView;

    private String videoUrl;
    /**
     * Layout mode from the init info. Type 1 keeps the controls with speed choice, type 2 drops
     * the extension layer entirely, and type 3 shows the player inside a full-screen overlay with
     * a close button and animations.
     */
    private int playerType;
    private VideoInitBean videoInitBean;

    /**
     * Time points from setVideoPointInfo, kept sorted so that isNeedPause meets them in the order
     * their natural ordering gives.
     */
    private List<VideoPointsBean> list = new ArrayList<>();
    /**
     * Position of the last progress tick that passed the throttle in onProgress. Ticks that are
     * skipped do not update it.
     */
    private long lastProgress = 0;

    //自身的通知ID
    private int currIndex;

    //路由的引擎打点事件类型
    private final int EVENT_PLAYING = 0;
    private final int EVENT_PAUSED = 1;
    private final int EVENT_STOPPED = 2;
    private final int EVENT_COMPLETED = 3;
    private final int EVENT_META_LOADED = 4;
    private final int EVENT_CLICKED = 5;
    private final int EVENT_READY_TO_PLAY = 6;
    private final int EVENT_RECORD_PLAY_TIME = 7;
    private final int EVENT_NATIVE_CALLBACK = 8;

    //是否被拖拽播放
    private boolean isSeek;
    //记录seek的位置
    private int seekTime;
    //是否过了提（贝）斑
    private boolean isTiBanPass;
    //当前提（贝）斑的数据
    private VideoPointsBean bean;

    /**
     * Stores the activity and the parent. No player exists until createVideoWidget runs.
     */
    public Cocos2dxVideoHelperImpl(Cocos2dxActivity cocos2dxActivity, FrameLayout frameLayout) {
        this.activity = cocos2dxActivity;
        this.frameLayout = frameLayout;
        AnimHelper.getInstance().createAnim(activity);
    }

    /**
     * Takes a player from the factory pool with autoplay off and caching on, then registers this
     * object for progress ticks and an inner listener for state events. The remembered rect is
     * reset to zeros, so a previous widget's rect can never cause a new setVideoRect to be
     * skipped. A rect of all zeros right after this call is still skipped.
     */
    public void createVideoWidget(int index) {
        currIndex = index;
        mLeft = 0;
        mTop = 0;
        mWidth = 0;
        mHeight = 0;
        playerView = HTPlayerFactory.getInstance().getPlayerView(activity);
        playerView.setAutoPlay(false);
        playerView.enableCache(true);
        playerView.setOnPlayerProgressListener(this);
        playerView.setOnPlayerEventListener(new MyOnPlayerEventListener());
        createControlView();
    }

    /**
     * Builds the extension layer by replacing the default gesture and controller slots with this
     * package's own views. It installs the interceptor so that user play, pause, seek, speed and
     * replay actions pass through MyPlayerInterceptor first.
     */
    private void createControlView() {
        extendContainer = new PlayerExtendView(activity);
        extendContainer.replaceContainer("default_gesture_view", new PlayerGestureView(activity));
        controlView = new PlayerControlView(activity);
        extendContainer.replaceContainer("default_controller_view", controlView);
        extendContainer.setPlayerInterceptor(new MyPlayerInterceptor());
        playerView.addExtendView(extendContainer);
    }

    /**
     * Needs createVideoWidget to have run, since every branch touches the player, the control view
     * or the extension layer. Any exception while parsing or building is printed and swallowed, so
     * the widget then stays unattached.
     */
    public void initHT(String initInfo) {
        Objects.requireNonNull(frameLayout, "请设置ParentView");
        try {
            videoInitBean = JSONUtils.fromJson(initInfo, VideoInitBean.class);
            playerType = videoInitBean.getType();
            FrameLayout.LayoutParams params = null;
            switch (playerType) {
                case 1:
                    controlView.showSpeed(true);
                    extendContainer.setNetTipShowCount(999);
                    playerView.setBackgroundColor(0);
                    addView = playerView;
                    params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    break;
                case 2:
                    controlView.showSpeed(false);
                    // Type 2 removes the extension layer from the player and drops the reference.
                    // This also makes setVideoPointInfo a no-op and skips the seek bar listener
                    // below.
                    playerView.releaseExtendView();
                    extendContainer = null;
                    playerView.setBackgroundColor(0);
                    addView = playerView;
                    params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    break;
                case 3:
                    View player_bg = LayoutInflater.from(activity).inflate(R.layout.layout_player_bg, null);
                    // Consumes every touch on the overlay so that taps do not fall through to the
                    // view beneath it.
                    player_bg.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                    extendContainer.setNetTipShowCount(0);
                    playerView.setBackgroundResource(R.drawable.shape_player_bg);
                    iv_close = player_bg.findViewById(R.id.iv_close);
                    rl_content = player_bg.findViewById(R.id.rl_content);
                    LinearLayout ll_player = player_bg.findViewById(R.id.ll_player);
                    // In this mode the player's parent is a LinearLayout, which is why
                    // setVideoRect leaves its layout params alone.
                    ll_player.addView(playerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    iv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Pausing first sends the pause tracking event and freezes the
                                // position. The seconds passed on are truncated, so 12345 ms
                                // becomes 12.
                                pauseVideo();
                                closeAnim(rl_content, (int) (getCurrentTime() / 1000f));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    addView = player_bg;
                    params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    // The content grows in after the overlay is added; startAnim holds the timing.
                    startAnim(rl_content);
                    break;
            }

            // Null for type 2, so no seek bar tracking is wired in that mode.
            if (extendContainer != null) {
                extendContainer.setOnPlayerExtendListener(new OnPlayerExtendListener() {
                    @Override
                    public void onSeekBarPointClick(int i) {

                    }

                    @Override
                    public void onSeekBarStartTouch(int fromUser, long startTouchTime) {
                        // Position at which the drag began, kept in a field for the stop callback.
                        beforeTime = startTouchTime;
                    }

                    @Override
                    public void onSeekBarStopTouch(int fromUser, long endTouchTime) {
                        // A fromUser value of 1 is reported as "hand" and any other value as
                        // "progress". Both times are integer-divided, so a drag from 65432 ms to
                        // 70999 ms is sent as 65 and 70.
                        String operation = fromUser == 1 ? "hand" : "progress";
                        StringBuilder sb = new StringBuilder();
                        sb.append("{\n" +
                                "  \"logic\":\"save_track\",\n" +
                                "  \"eventname\":\"jr_class_part_videoDrag\",\n" +
                                "  \"params\":{\n" +
                                "    \"beforeTime\":").append(beforeTime / 1000).append(",\n" +
                                "    \"afterTime\":").append(endTouchTime / 1000).append(",\n" +
                                "    \"operation\":\"").append(operation).append("\"\n" +
                                "  }\n" +
                                "}");
                        Cocos2dxVideoHelper.sendPlayData(currIndex, sb.toString());
                    }
                });
            }

            frameLayout.addView(addView, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callbacks that run after this point are sent with index -1. The visible view comes off the
     * parent, and the player is handed back to the factory. Whatever still contains the player,
     * such as the overlay's LinearLayout in type 3, then has all its children removed. Failures
     * are printed and ignored.
     */
    public void removeVideoWidget() {
        currIndex = -1;
        try {
            if (frameLayout != null) {
                frameLayout.removeView(addView);
            }
            //复原对象
            extendContainer = null;
            playerView.setTag(null);
            HTPlayerFactory.getInstance().recyclePlayerView(playerView);
            ViewGroup parent = (ViewGroup) playerView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setVideoUrl(String url) {
        if (playerView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        this.videoUrl = url;
        DataSource dataSource = new DataSource();
        if (url.startsWith("http://") || url.startsWith("https://")) {
            dataSource.setUrl(url);
        } else {
            dataSource.setFilePath("file://" + url);
        }
        playerView.setDataSource(dataSource);
    }

    //记录布局参数
    private int mLeft;
    private int mTop;
    private int mWidth;
    private int mHeight;

    /**
     * Skips calls whose four values equal the last accepted ones, so repeated identical calls do
     * not relayout the view.
     */
    public void setVideoRect(int left, int top, int width, int height) {
        if (playerView == null) {
            return;
        }
        if (mLeft == left && mTop == top && mWidth == width && mHeight == height) {
            return;
        }
        mLeft = left;
        mTop = top;
        mWidth = width;
        mHeight = height;

        // Type 3 is skipped because there the player sits in the overlay's LinearLayout. Its
        // params are not FrameLayout params, and the overlay already fills the parent.
        if (playerType != 3) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) playerView.getLayoutParams();
            layoutParams.leftMargin = left;
            layoutParams.topMargin = top;
            layoutParams.width = width;
            layoutParams.height = height;
            playerView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Sends the play tracking event with isClick false, which marks a start issued by the engine.
     * A user tap is reported by canStart with true instead. videoProgress holds the current
     * position in whole seconds.
     */
    public void startVideo() {
        if (playerView == null) {
            return;
        }
        String s = "{\n" +
                "  \"logic\":\"save_track\",\n" +
                "  \"eventname\":\"jr_class_part_video_play\",\n" +
                "  \"params\":{\n" +
                "    \"videoProgress\":" + playerView.getCurrentPosition() / 1000 + ",\n" +
                "    \"isClick\":false\n" +
                "  }\n" +
                "}";
        Cocos2dxVideoHelper.sendPlayData(currIndex, s);
        playerView.start();
    }

    /**
     * Works like startVideo but for pause. notifyCocos and the close button also go through here,
     * so each of them emits this event too.
     */
    public void pauseVideo() {
        if (playerView == null) {
            return;
        }
        String s = "{\n" +
                "  \"logic\":\"save_track\",\n" +
                "  \"eventname\":\"jr_class_part_video_pause\",\n" +
                "  \"params\":{\n" +
                "    \"videoProgress\":" + playerView.getCurrentPosition() / 1000 + ",\n" +
                "    \"isClick\":false\n" +
                "  }\n" +
                "}";
        Cocos2dxVideoHelper.sendPlayData(currIndex, s);
        playerView.pause();
    }

    /**
     * Stops without a tracking event; the stop is reported only through the player's event
     * listener.
     */
    public void stopVideo() {
        if (playerView == null) {
            return;
        }
        playerView.stop();
    }

    /**
     * Expects a JSON object whose "data" key holds the point list. The shared list is replaced,
     * sorted by the beans' natural ordering, and mirrored onto the seek bar as markers, with a
     * separate icon for points tagged VIDEO. Returns without change when the player or extension
     * layer is absent, so type 2 never gets points.
     */
    public void setVideoPointInfo(String json) {
        if (playerView == null || extendContainer == null) {
            return;
        }
        Type type = new TypeToken<Map<String, List<VideoPointsBean>>>() {
        }.getType();
        Map<String, List<VideoPointsBean>> map = JSONUtils.fromJson(json, type);
        list.clear();
        list.addAll(map.get("data"));
        Collections.sort(list);
        try {
            ArrayList<VideoPointBean> beans = new ArrayList<>();
            for (VideoPointsBean videoPointsBean : list) {
                VideoPointBean videoPointBean = new VideoPointBean(videoPointsBean.getTime());
                if ("VIDEO".equals(videoPointsBean.getTagType())) {
                    videoPointBean.setDrawable(playerView.getResources().getDrawable(R.mipmap.ic_seek_point2));
                } else {
                    videoPointBean.setDrawable(playerView.getResources().getDrawable(R.mipmap.ic_seek_point));
                }
                beans.add(videoPointBean);
            }
            extendContainer.setVideoPoint(beans);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The index argument is not used. seekTime is kept so that isNeedPause2 can recognise the
     * second the seek lands on.
     */
    public void seekVideoTo(int index, int time) {
        if (playerView == null) {
            return;
        }
        seekTime = time;
        playerView.seekTo(time);
    }

    public void setVideoVisible(boolean visible) {
        if (playerView == null) {
            return;
        }
        playerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean isPlaying() {
        if (playerView == null) {
            return false;
        }
        return playerView.isPlaying();
    }

    public void cocosToNative(String json) {

    }

    /**
     * Returns the raw player position as a float; callers divide by 1000f to get seconds.
     */
    public float getCurrentTime() {
        if (playerView == null) {
            return 0;
        }
        return playerView.getCurrentPosition();
    }

    public float getDuration() {
        if (playerView == null) {
            return 0;
        }
        return playerView.getDuration();
    }

    public void setVolume(float volume) {
        if (playerView == null) {
            return;
        }
        playerView.setVolume(volume, volume);
    }

    /**
     * Throttles ticks by ignoring any tick in the same whole second as the last accepted one or
     * less than 500 ms away from it. With lastProgress at 0, a tick at 400 is dropped because it
     * shares second 0, while one at 1200 is checked. When a point matches, playback pauses and the
     * point is sent to the engine.
     */
    @Override
    public void onProgress(long progress, long total) {
        if (lastProgress / 1000 == progress / 1000) {
            return;
        }
        long l = Math.abs(progress - lastProgress);
        if (l < 500) {
            return;
        }
        boolean needPause = isNeedPause2(progress);
        if (needPause) {
            notifyCocos(bean);
        }
        lastProgress = progress;
    }

    /**
     * Finds the first point in sorted order whose status is false and whose time the given
     * position has reached, and stores it in bean. canSeekTo uses this, so with an unfinished
     * point at 30000 a seek to 45000 is refused.
     */
    private boolean isNeedPause(long progress) {
        if (list.size() < 1) {
            return false;
        }
        for (VideoPointsBean videoPointsBean : list) {
            if (!videoPointsBean.isStatus() && progress >= videoPointsBean.getTime()) {
                bean = videoPointsBean;
                return true;
            }
        }
        return false;
    }

    /**
     * Matches a point when the position and the point time share a whole second; for example,
     * 30200 and 30500 both give 30. When the init info says initialisation happened after a point,
     * the first check that lands in the seek target's second is swallowed and sets isTiBanPass.
     * Later checks in that second go on only if canSeekTo has allowed a user seek.
     */
    private boolean isNeedPause2(long progress) {
        if (list.size() < 1) {
            return false;
        }
        if (videoInitBean.isInitAfterTiBan()) {//如果是初始化过了提扳，在seek到该时间点之后只需要通知一次
            if (seekTime / 1000 == progress / 1000) {
                if (!isTiBanPass) {
                    isTiBanPass = true;
                    return false;
                } else {
                    if (!isSeek) {
                        return false;
                    }
                }
            }
        }
        for (VideoPointsBean videoPointsBean : list) {
            if (progress / 1000 == videoPointsBean.getTime() / 1000) {
                bean = videoPointsBean;
                return true;
            }
        }
        return false;
    }

    /**
     * pauseVideo runs before the message is built, so the pause tracking event goes out ahead of
     * the point message. The point is serialised with Gson, reparsed into a JSONObject and tagged
     * with logic switch_to_tiban.
     */
    private void notifyCocos(VideoPointsBean videoPointsBean) {
        if (videoPointsBean == null) {
            return;
        }
        pauseVideo();
        try {
            Gson gson = new Gson();
            String json = gson.toJson(videoPointsBean);
            JSONObject jsonObject = new JSONObject(json);
            jsonObject.put("logic", "switch_to_tiban");
            Cocos2dxVideoHelper.sendPlayData(currIndex, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales the content vertically from 0 to 1 over 1000 ms while its alpha rises from 0.5 to 1
     * over the animator's default duration. Both start after a 500 ms delay.
     */
    private void startAnim(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(view, "scaleY", 0.0f, 1.0f);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(view, "alpha", 0.5f, 1.0f);
        objectAnimator1.setDuration(1000);
        animatorSet.play(objectAnimator1).with(objectAnimator2);//两个动画同时开始
        animatorSet.setStartDelay(500);
        animatorSet.start();
    }

    /**
     * Runs three stages in order. First the content collapses vertically over 400 ms. Next iv_anim
     * shrinks horizontally from 1.5 times the content width, relative to its own minimum width,
     * back to normal scale. Last it moves toward the init info's x and y. The close message is
     * sent only when the whole set ends.
     */
    private void closeAnim(View view, int time) throws Exception {
        if (view == null)
            return;
        AnimatorSet animatorSet = new AnimatorSet();
        //缩小
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.0f);
        objectAnimator1.setDuration(400);
        ImageView iv_anim = addView.findViewById(R.id.iv_anim);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(iv_anim, "scaleX", (float) view.getWidth() * 1.5f / (float) iv_anim.getMinimumWidth(), 1.0f);
        objectAnimator2.setDuration(400);
        // With an overlay 1080 wide and an x of 900, the image moves 360 to the right.
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(iv_anim, "translationX", 0, videoInitBean.getX() - addView.getWidth() / 2f);//除以2是因为anim的放大是从中心向两端
        objectAnimator3.setDuration(500);
        ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(iv_anim, "translationY", 0, videoInitBean.getY() - addView.getHeight() / 2f);
        objectAnimator4.setDuration(300);
        iv_anim.setVisibility(View.VISIBLE);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // seekToTime is 0 when playback completed, or the paused position in whole seconds
                // when the close button was used. currPlayTime is the position in fractional
                // seconds.
                String s = "{\n" +
                        "\"logic\": \"closeVideoplayer\",\n" +
                        "\"seekToTime\":" + time + ",\n" +
                        "\"currPlayTime\": " + getCurrentTime() / 1000f + "\n" +
                        "}";
                Cocos2dxVideoHelper.sendPlayData(currIndex, s);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.play(objectAnimator1).before(objectAnimator2);
        animatorSet.play(objectAnimator3).with(objectAnimator4).after(objectAnimator2);
        animatorSet.start();
    }

    /**
     * The extension layer calls these methods before user actions, and each returns whether the
     * action may go ahead. Every method except canSeekTo also sends a tracking event and always
     * allows the action.
     */
    class MyPlayerInterceptor implements PlayerInterceptor {

        /**
         * Refuses the seek with a toast when an unfinished point lies at or before the target.
         * Otherwise it records that a user seek occurred, which isNeedPause2 reads.
         */
        @Override
        public boolean canSeekTo(long progress) {
            if (isNeedPause(progress)) {
                ToastUtils.show("已超过可播放时间点");
                return false;
            }
            isSeek = true;
            return true;
        }

        @Override
        public boolean canChangeSpeed(float speed) {
            // The speed is sent as a string with an X suffix, so 1.5 becomes "1.5X".
            String s = "{\n" +
                    "  \"logic\":\"save_track\",\n" +
                    "  \"eventname\":\"jr_class_part_video_speedButton_click\",\n" +
                    "  \"params\":{\n" +
                    "    \"speed\":\"" + speed + "X\"" +
                    "  }\n" +
                    "}";
            Cocos2dxVideoHelper.sendPlayData(currIndex, s);
            return true;
        }

        @Override
        public boolean canStart() {
            String s = "{\n" +
                    "  \"logic\":\"save_track\",\n" +
                    "  \"eventname\":\"jr_class_part_video_play\",\n" +
                    "  \"params\":{\n" +
                    "    \"videoProgress\":" + playerView.getCurrentPosition() / 1000 + ",\n" +
                    "    \"isClick\":true\n" +
                    "  }\n" +
                    "}";
            Cocos2dxVideoHelper.sendPlayData(currIndex, s);
            return true;
        }

        @Override
        public boolean canPause() {
            String s = "{\n" +
                    "  \"logic\":\"save_track\",\n" +
                    "  \"eventname\":\"jr_class_part_video_pause\",\n" +
                    "  \"params\":{\n" +
                    "    \"videoProgress\":" + playerView.getCurrentPosition() / 1000 + ",\n" +
                    "    \"isClick\":true\n" +
                    "  }\n" +
                    "}";
            Cocos2dxVideoHelper.sendPlayData(currIndex, s);
            return true;
        }

        @Override
        public boolean canRestart() {
            String s = "{\n" +
                    "  \"logic\":\"save_track\",\n" +
                    "  \"eventname\":\"jr_class_part_videoReplay\"\n" +
                    "}";
            Cocos2dxVideoHelper.sendPlayData(currIndex, s);
            return true;
        }
    }

    //记录seekbar时间点
    private long beforeTime;

    /**
     * Translates the player's numeric event codes into the engine's play event constants. In type
     * 3 the close button becomes visible both on ready and on error, so the overlay can be
     * dismissed either way. Exceptions from any branch are printed and ignored.
     */
    class MyOnPlayerEventListener implements OnPlayerEventListener {
        @Override
        public void sendEvent(int event, Bundle bundle) {
            try {
                switch (event) {
                    case 262://准备播放
                        if (playerType == 3) {
                            if (iv_close != null) {
                                iv_close.setVisibility(View.VISIBLE);
                            }
                        }
                        // Ready is reported as two events, metadata loaded first and then ready to
                        // play.
                        Cocos2dxVideoHelper.sendPlayEvent(currIndex, EVENT_META_LOADED);
                        Cocos2dxVideoHelper.sendPlayEvent(currIndex, EVENT_READY_TO_PLAY);
                        break;
                    case 263://播放事件
                        Cocos2dxVideoHelper.sendPlayEvent(currIndex, EVENT_PLAYING);
                        break;
                    case 264://暂停事件
                        Cocos2dxVideoHelper.sendPlayEvent(currIndex, EVENT_PAUSED);
                        break;
                    case 272://停止事件
                        Cocos2dxVideoHelper.sendPlayEvent(currIndex, EVENT_STOPPED);
                        break;
                    case 260://播放结束
                        try {
                            Cocos2dxVideoHelper.sendPlayEvent(currIndex, EVENT_COMPLETED);
                            // In type 3 the overlay plays its closing animation with 0 as the seek
                            // time.
                            if (playerType == 3) {
                                try {
                                    closeAnim(rl_content, 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            String s = "{\n" +
                                    "  \"logic\":\"save_track\",\n" +
                                    "  \"eventname\":\"jr_class_part_videoEnd\",\n" +
                                    "  \"params\":{\n" +
                                    "    \"totalTime\":" + playerView.getDuration() / 1000 + "\n" +
                                    "  }\n" +
                                    "}";
                            Cocos2dxVideoHelper.sendPlayData(currIndex, s);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 512://播放错误
                        if (playerType == 3) {
                            if (iv_close != null) {
                                iv_close.setVisibility(View.VISIBLE);
                            }
                        }
                        // The error code is read from the bundle key errorCode.
                        sendErrorInfo(bundle.getInt("errorCode"));
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Reports the URL last given to setVideoUrl together with the error code. If no URL was ever
     * set, string concatenation writes null in its place.
     */
    private void sendErrorInfo(int errorCode) {
        Cocos2dxVideoHelper.sendPlayData(currIndex, "{\n" +
                "  \"logic\":\"save_track\",\n" +
                "  \"eventname\":\"jr_video_player_error\",\n" +
                "  \"params\":{\n" +
                "    \"playUrl\":\"" + videoUrl + "\",\n" +
                "    \"code\":" + errorCode + "\n" +
                "  }\n" +
                "}");
    }

}
