/*
 * An Android overlay laid over a video player that stacks the UI containers as full-size children
 * and wires them to the player. Player-side calls such as receiverPlayerEvent, receiverProgress,
 * setVideoPoint and setNetTipShowCount become container event codes with a Bundle and are
 * broadcast to every container. Container events come back through the listener set in init. That
 * listener drives the bound player through EventBinder and reports seek and point actions to
 * OnPlayerExtendListener. Control events are dropped until bindPlayer has been called.
 */
package com.garvabex.player.extend;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garvabex.player.event.PlayerEventCode;
import com.garvabex.player.extend.container.ContainerComparator;
import com.garvabex.player.extend.container.OnReceiveEventListener;
import com.garvabex.player.extend.container.ui.BaseContainer;
import com.garvabex.player.extend.controller.DefaultControlView;
import com.garvabex.player.extend.gesture.DefaultGestureView;
import com.garvabex.player.extend.seekbar.VideoPointBean;
import com.garvabex.player.extend.tips.DefaultTipsView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayerExtendView extends FrameLayout implements IPlayerExtend {

    /**
     * Highest view level among added containers; a new container at or above it can be appended on
     * top without rebuilding every child.
     */
    private int currMaxLevel;
    private PlayerExtendContainer playerExtendContainer;
    /**
     * Null until bindPlayer and again after unBindPlayer; while null, container events are
     * ignored.
     */
    private EventBinder eventBundle;
    private OnPlayerExtendListener onPlayerExtendListener;
    /**
     * Kept here so a binder created later by bindPlayer still receives it.
     */
    private PlayerInterceptor interceptor;

    public PlayerExtendView(Context context) {
        super(context);
        init(context);
    }

    public PlayerExtendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayerExtendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PlayerExtendView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        playerExtendContainer = new PlayerExtendContainer();
        playerExtendContainer.setOnReceiveEventListener(new OnReceiveEventListener() {
            @Override
            public void onReceiveEvent(int eventCode, Bundle bundle) {
                if (eventBundle == null) return;
                switch (eventCode) {
                    // toggle play / pause
                    case 10001:
                        eventBundle.startOrPause();
                        break;
                    // video point clicked
                    case 10006:
                        if (onPlayerExtendListener != null){
                            onPlayerExtendListener.onSeekBarPointClick(
                                    bundle.getInt("video_point_index"));
                        }
                        break;
                    // speed change
                    case 10002:
                        eventBundle.changeSpeed(bundle.getFloat("player_speed"));
                        break;
                    // gesture seek started
                    case 30001:
                        if (onPlayerExtendListener != null){
                            // seekStatus 1 marks a seek from the gesture view, while 2 marks one
                            // from the seek bar.
                            onPlayerExtendListener.onSeekBarStartTouch(1,
                                    bundle.getLong("player_progress"));
                        }
                        break;
                    // gesture seek finished
                    case 30002:
                        if (onPlayerExtendListener != null){
                            onPlayerExtendListener.onSeekBarStopTouch(1,
                                    bundle.getLong("player_progress"));
                        }
                        // The listener is told first, then the player seeks; a missing progress
                        // key seeks to 0.
                        eventBundle.seekTo(bundle.getLong("player_progress", 0L));
                        break;
                    // seek bar drag finished
                    case 10004:
                        if (onPlayerExtendListener != null){
                            onPlayerExtendListener.onSeekBarStopTouch(2,
                                    bundle.getLong("player_progress"));
                        }
                        eventBundle.seekTo(bundle.getLong("player_progress"));
                        break;
                    // seek bar drag started
                    case 10003:
                        if (onPlayerExtendListener != null){
                            onPlayerExtendListener.onSeekBarStartTouch(2,
                                    bundle.getLong("player_progress"));
                        }
                        break;
                    // restart
                    case 40001:
                        eventBundle.retry();
                        break;
                    default:
                        break;
                }
            }
        });
        // Display order comes from the sort in addAllView, not from the order these defaults are
        // added.
        CoverView coverView = new CoverView(context);
        playerExtendContainer.add("default_cover_view", coverView);
        DefaultGestureView gestureView = new DefaultGestureView(context);
        playerExtendContainer.add("default_gesture_view", gestureView);
        DefaultControlView controlView = new DefaultControlView(context);
        playerExtendContainer.add("default_controller_view", controlView);
        DefaultTipsView tipsView = new DefaultTipsView(context);
        playerExtendContainer.add("default_tips_view", tipsView);
        // Seeds currMaxLevel for the append shortcut in addContainer.
        currMaxLevel = tipsView.getViewLevel();
        addAllView();
    }

    public void addContainer(String tag, BaseContainer container) {
        // A null or empty tag is ignored, and an existing tag is replaced rather than added twice.
        if (TextUtils.isEmpty(tag)) return;
        if (playerExtendContainer.findReceiverByTag(tag) != null) {
            replaceContainer(tag, container);
        } else {
            playerExtendContainer.add(tag, container);
            // Example: if currMaxLevel is 5, a level-5 or level-7 container is appended as the top
            // child and currMaxLevel becomes its level; a level-3 container triggers a full
            // rebuild so it lands in sorted position.
            if (container.getViewLevel() >= currMaxLevel) {
                currMaxLevel = container.getViewLevel();
                addSubView(container.getView());
            } else {
                addAllView();
            }
        }
    }

    public void replaceContainer(String tag, BaseContainer container) {
        if (TextUtils.isEmpty(tag)) return;
        // Unknown tags are ignored rather than added, and currMaxLevel is left as it is.
        if (playerExtendContainer.findReceiverByTag(tag) == null) return;
        playerExtendContainer.replace(tag, container);
        addAllView();
    }

    private void addAllView() {
        List<BaseContainer> receivers = playerExtendContainer.getAllView();
        if (receivers == null || receivers.size() < 1) return;
        // Children are cleared first so each container view is attached once, in the order
        // ContainerComparator gives; FrameLayout draws later children on top.
        removeAllViews();
        Collections.sort(receivers, new ContainerComparator());
        for (BaseContainer receiver : receivers) {
            addSubView(receiver.getView());
        }
    }

    private void addSubView(View subView) {
        // Every container fills the whole overlay, so they overlap and only child order decides
        // which one is on top.
        addView(subView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER));
    }

    public void setOnPlayerExtendListener(OnPlayerExtendListener onPlayerExtendListener) {
        this.onPlayerExtendListener = onPlayerExtendListener;
    }

    @Override
    public void bindPlayer(Object player) {
        eventBundle = new EventBinder(player);
        // A new binder is made on each bind, carrying over any interceptor set earlier.
        eventBundle.setPlayerInterceptor(interceptor);
    }

    @Override
    public void unBindPlayer() {
        eventBundle = null;
    }

    public void setPlayerInterceptor(PlayerInterceptor interceptor) {
        this.interceptor = interceptor;
        if (eventBundle != null) {
            eventBundle.setPlayerInterceptor(interceptor);
        }
    }

    @Override
    public void receiverPlayerEvent(int playerState, Bundle bundle) {
        // Any exception, such as one from a null bundle on video info, is printed and swallowed so
        // a bad event does not propagate to the caller.
        try {
            switch (playerState) {
                // Prepared, start and pause all become one play-status event carrying the state;
                // CoverView hides itself on PLAYER_PREPARED.
                case PlayerEventCode.PLAYER_PREPARED:
                case PlayerEventCode.PLAYER_START:
                case PlayerEventCode.PLAYER_PAUSE:
                    updatePlayStatus(playerState);
                    break;
                case PlayerEventCode.PLAYER_VIDEO_INFO:
                    // A missing duration reads as 0 and a missing cover as null, which CoverView
                    // ignores.
                    updateVideoInfo(bundle.getLong(PlayerEventCode.DURATION),
                            (Bitmap) bundle.getParcelable(PlayerEventCode.COVER_BITMAP));
                    break;
                case PlayerEventCode.PLAYER_IDLE:
                    // Idle removes every container from the group, but their views stay attached
                    // to this layout and later dispatches reach no container.
                    playerExtendContainer.cleanAll();
                    break;
                // Buffering, completion and error states are translated to container codes and
                // forwarded with the player's bundle unchanged.
                case PlayerEventCode.PLAYER_BUFFER_START:
                    dispatchEvent(60004, bundle);
                    break;
                case PlayerEventCode.PLAYER_BUFFER_END:
                    dispatchEvent(60005, bundle);
                    break;
                case PlayerEventCode.PLAYER_COMPLETION:
                    dispatchEvent(60007, bundle);
                    break;
                case PlayerEventCode.PLAYER_ERROR:
                    dispatchEvent(60006, bundle);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setNetTipShowCount(int netTipShowCount) {
        Bundle bundle = new Bundle();
        bundle.putInt("net_show_count", netTipShowCount);
        dispatchEvent(10007, bundle);
    }

    private void updateVideoInfo(long duration, Bitmap coverBitmap) {
        Bundle bundle = new Bundle();
        bundle.putLong("player_duration", duration);
        bundle.putParcelable("player_cover", coverBitmap);
        dispatchEvent(60003, bundle);
    }

    @Override
    public void receiverProgress(long currPosition, long duration) {
        Bundle bundle = new Bundle();
        bundle.putLong("player_progress", currPosition);
        // The second argument travels under the player_buffer key.
        bundle.putLong("player_buffer", duration);
        dispatchEvent(60001, bundle);
    }

    private void updatePlayStatus(int playerState) {
        Bundle bundle = new Bundle();
        bundle.putInt("play_status", playerState);
        dispatchEvent(60002, bundle);
    }

    public void setVideoPoint(ArrayList<VideoPointBean> videoPointList) {
        // A null list sends nothing, but an empty list is still dispatched.
        if (videoPointList == null) return;
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("video_point", videoPointList);
        dispatchEvent(10005, bundle);
    }

    @Override
    public void dispatchEvent(int eventCode, Bundle bundle) {
        playerExtendContainer.dispatchEvent(eventCode, bundle);
    }
}
