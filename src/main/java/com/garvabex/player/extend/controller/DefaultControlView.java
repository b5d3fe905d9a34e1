/*
 * Default control panel built from a layout with a title bar, a control bar, play and lock
 * buttons, a seek bar with clickable points, and time labels. On bind it hides itself, finds its
 * views and resets the seek bar and labels. After that, onReceiverEvent applies play state,
 * duration, play and buffer progress, drag position and video points from incoming events. Clicks,
 * seek drags and point taps go back up as events 10001, 10008, 10003, 10004 and 10006. Times are
 * longs but the seek bar takes ints, so the conversion helpers switch to seconds once the duration
 * exceeds Integer.MAX_VALUE.
 */
package com.garvabex.player.extend.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvabex.player.extend.R;
import com.garvabex.player.extend.seekbar.HTSeekBar;
import com.garvabex.player.extend.seekbar.VideoPointBean;
import com.garvabex.player.extend.utils.TimeFormater;

import java.util.ArrayList;

/**
 * <p>多功能控制面板</p>
 */
public class DefaultControlView extends BaseControlView implements
        View.OnClickListener,
        HTSeekBar.OnSeekBarChangeListener,
        HTSeekBar.OnSeekBarPointClickListener {

    /**
     * True while the user, or a 30003 event, is dragging. setPlayProgress ignores playback updates
     * in the meantime so the thumb does not jump back.
     */
    private boolean isSeekBarTouching;
    /**
     * Duration in milliseconds, used to clamp progress and buffer values. It starts at 0, so until
     * a duration arrives every positive progress clamps to 0.
     */
    private long duration;
    /**
     * Defaults to false, so before any duration arrives longToInt divides by 1000.
     */
    private boolean isMillisecond;          //视频时长单位是否毫秒,大于整型最大值的视频时长单位改为秒

    private View mTitleBar;
    private View mControlBar;
    private ImageView iv_title_back;
    private TextView tv_title_title;
    private ImageView iv_screen_mode;
    private ImageView iv_screen_lock;
    private ImageView iv_player_state;
    private HTSeekBar seek_bar;
    private TextView tv_curr_time;
    private TextView tv_total_time;

    /**
     * Points from event 10005, kept so they can be rescaled when the duration arrives later.
     */
    private ArrayList<VideoPointBean> list;

    public DefaultControlView(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.layout_view_control, null, false);
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        isSeekBarTouching = false;
        setVisibility(View.GONE);
        // Views are looked up here rather than in the constructor, so every view field is null
        // until the receiver is bound.
        findViews();
        setViewListener();
        //init
        seek_bar.setMax(100);
        seek_bar.setProgress(0);
        seek_bar.setSecondaryProgress(0);
        tv_curr_time.setText("--:--");
        tv_total_time.setText("--:--");
    }

    private void findViews() {
        mTitleBar = findViewById(R.id.ll_title);
        mControlBar = findViewById(R.id.ll_control);
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_title = (TextView) findViewById(R.id.tv_title_title);
        iv_screen_mode = (ImageView) findViewById(R.id.iv_screen_mode);
        iv_screen_lock = (ImageView) findViewById(R.id.iv_screen_lock);
        iv_player_state = (ImageView) findViewById(R.id.iv_player_state);
        seek_bar = (HTSeekBar) findViewById(R.id.seekBar);
        tv_curr_time = (TextView) findViewById(R.id.tv_curr_time);
        tv_total_time = (TextView) findViewById(R.id.tv_total_time);
    }

    private void setViewListener() {
        iv_player_state.setOnClickListener(this);
        iv_screen_lock.setOnClickListener(this);
        seek_bar.setOnSeekBarChangeListener(this);
        seek_bar.setOnSeekBarPointClickListener(this);
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
        super.onReceiverEvent(eventCode, bundle);
        switch (eventCode) {
            case 60002:    //播放状态变化
                int playStatus = bundle.getInt("play_status");
                // Status 263 selects the play button and any other value deselects it; status 262
                // also forces the panel visible.
                iv_player_state.setSelected(playStatus == 263 ? true : false);
                if (playStatus == 262) {
                    setVisibility(View.VISIBLE);
                }
                break;
            case 60003:    //视频时长
                if (bundle == null) return;
                if (bundle.containsKey("player_duration")) {
                    setVideoDuration(bundle.getLong("player_duration"));
                }
                break;
            case 60001:    //播放及缓冲进度
                if (bundle == null) return;
                if (bundle.containsKey("player_progress")) {
                    setPlayProgress(bundle.getLong("player_progress"));
                }
                if (bundle.containsKey("player_buffer")) {
                    setBufferProgress(bundle.getLong("player_buffer"));
                }
                break;
            case 30003:    //拖动进度
                // Marks a drag so playback updates are ignored until 30002 arrives. It then moves
                // the thumb and refreshes the current-time label through onProgressChanged with
                // fromUser true.
                isSeekBarTouching = true;
                seek_bar.setProgress(longToInt(bundle.getLong("player_progress")));
                onProgressChanged(seek_bar, seek_bar.getProgress(), true);
                break;
            case 30002:    //拖动结束
                isSeekBarTouching = false;
                break;
            case 60007:
                iv_player_state.setSelected(false);
                break;
            case 10005:    //视频打点
                list = bundle.getParcelableArrayList("video_point");
                updatePoint();
                break;
            default:
                break;
        }
    }

    /**
     * 更新百分比坐标
     */
    private void updatePoint() {
        if (list == null) return;
        // Skipped until a positive duration is known, because each point's position must be
        // converted with the same unit as the seek bar maximum.
        if (duration <= 0) return;
        for (VideoPointBean bean : list) {
            bean.setProgress(longToInt(bean.getPosition()));
        }
        seek_bar.setPointList(list);
    }


    @Override
    public void setVideoDuration(long durationMs) {
        // Negative durations are ignored; zero is accepted.
        if (durationMs < 0) return;
        this.duration = durationMs;
        // Example: 3,000,000,000 ms exceeds Integer.MAX_VALUE (2,147,483,647), so isMillisecond
        // becomes false and the seek bar maximum becomes 3,000,000. A 90,000 ms video keeps a
        // maximum of 90,000.
        if (durationMs > Integer.MAX_VALUE) {
            isMillisecond = false;
        } else {
            isMillisecond = true;
        }
        tv_total_time.setText(TimeFormater.formatMs(durationMs));
        seek_bar.setMax(longToInt(durationMs));
        // Points that arrived before the duration are converted now.
        updatePoint();
    }

    @Override
    public void setPlayProgress(long progress) {
        if (isSeekBarTouching) return;
        // Clamped into 0..duration before display. With a duration of 60,000, a progress of 65,000
        // shows as 60,000.
        if (progress > duration) {
            progress = duration;
        } else if (progress < 0) {
            progress = 0;
        }
        tv_curr_time.setText(TimeFormater.formatMs(progress));
        seek_bar.setProgress(longToInt(progress));
    }

    @Override
    public void setBufferProgress(long bufferProgress) {
        // Clamped the same way as play progress, but applied even while dragging.
        if (bufferProgress > duration) {
            bufferProgress = duration;
        } else if (bufferProgress < 0) {
            bufferProgress = 0;
        }
        seek_bar.setSecondaryProgress(longToInt(bufferProgress));
    }

    //long 型时间 转 int 型时间，非毫秒单位时转为秒
    private int longToInt(long time) {
        // The unit follows the latest duration, so progress values and the seek bar maximum share
        // one scale.
        if (isMillisecond) {
            return (int) time;
        } else {
            return (int) (time / 1000);
        }
    }

    private long intToLong(int time) {
        // Inverse of longToInt. In seconds mode 3,000 becomes 3,000,000 ms, so anything below one
        // second is lost on the round trip.
        if (isMillisecond) {
            return (long) time;
        } else {
            return time * 1000L;
        }
    }

    @Override
    public void onClick(View v) {
        // Any click keeps the panel visible, which also calls showView on the auto-hide helper
        // through the overridden setVisibility.
        setVisibility(View.VISIBLE);
        if (v.getId() == R.id.iv_player_state) {
            changePlayStatus();
        } else if (v.getId() == R.id.iv_screen_lock) {
            // Lock state is toggled here and reported with event 10008 under key lockScreenStatus.
            isLockScreen = !isLockScreen;
            Bundle bundle = new Bundle();
            bundle.putBoolean("lockScreenStatus", isLockScreen);
            notifyReceiverEvent(10008, bundle);
        }
    }

    @Override
    public void switchVisibility() {
        super.switchVisibility();
        // After the whole panel toggles, the control bar is hidden while locked, so only the rest
        // of the layout follows the toggle.
        if (isLockScreen) {
            mControlBar.setVisibility(View.GONE);
        } else {
            mControlBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onProgressChanged(HTSeekBar seekBar, int progress, boolean fromUser) {
        // Only user-driven changes update the label, because setPlayProgress already sets it for
        // playback updates.
        if (fromUser) {
            setVisibility(View.VISIBLE);
            tv_curr_time.setText(TimeFormater.formatMs(intToLong(progress)));
        }
    }

    @Override
    public void onStartTrackingTouch(HTSeekBar seekBar) {
        // Reports the position at touch start with 10003 and blocks playback updates until
        // onStopTrackingTouch.
        isSeekBarTouching = true;
        Bundle bundle = new Bundle();
        long pos = intToLong(seekBar.getProgress());
        bundle.putLong("player_progress", pos);
        notifyReceiverEvent(10003, bundle);
    }

    @Override
    public void onStopTrackingTouch(HTSeekBar seekBar) {
        isSeekBarTouching = false;
        // Converts the final seek bar value back to milliseconds and reports it with 10004.
        Bundle bundle = new Bundle();
        long pos = intToLong(seekBar.getProgress());
        bundle.putLong("player_progress", pos);
        notifyReceiverEvent(10004, bundle);
    }

    @Override
    public void onSeekBarPointClick(int index) {
        Bundle bundle = new Bundle();
        // Passes the index supplied by the seek bar for the tapped point, under key
        // video_point_index.
        bundle.putInt("video_point_index", index);
        notifyReceiverEvent(10006, bundle);
    }
}
