/*
 * Draws the playback control bar (play/pause button, seek bar with point markers, current and
 * total time, speed toggle) and keeps it in step with player events. Incoming events feed
 * setPlayProgress, setBufferProgress and setVideoDuration, which clamp values to the stored
 * duration and map them onto the seek bar. User taps and drags go out through notifyReceiverEvent
 * with codes 10003, 10004 and 10006. duration and isMillisecond are shared by every conversion in
 * longToInt and intToLong, so positions only map correctly after setVideoDuration has run;
 * isSeekBarTouching keeps player updates from moving the thumb during a drag.
 */
package org.cocos2dx.lib.videoplayer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvabex.player.extend.controller.BaseControlView;
import com.garvabex.player.extend.seekbar.HTSeekBar;
import com.garvabex.player.extend.seekbar.VideoPointBean;
import com.garvabex.player.extend.utils.TimeFormater;

import java.util.ArrayList;

import org.cocos2dx.lib.R;

public class PlayerControlView extends BaseControlView implements View.OnClickListener, HTSeekBar.OnSeekBarChangeListener, HTSeekBar.OnSeekBarPointClickListener {

    private ImageView iv_player_state;
    private TextView tv_curr_time,tv_total_time,tv_speed;
    private HTSeekBar seek_bar;

    /**
     * Set by a seek-bar drag or by gesture event 30003, and cleared by the drag ending or by
     * 30002; setPlayProgress ignores player updates while it is set.
     */
    private boolean isSeekBarTouching;
    /**
     * Chosen in setVideoDuration: seek-bar units match the raw values when the duration fits in an
     * int, otherwise they are thousandths of them.
     */
    private boolean isMillisecond; //为true时毫秒,为false时为秒

    /**
     * Stays 0 until a duration arrives, so before then every positive play or buffer progress is
     * clamped to 0 and updatePoint draws nothing.
     */
    private long duration; //视频总长度
    private ArrayList<VideoPointBean> list; //视频打点数据
    /**
     * onClick pre-increments this index and wraps it with modulo, so successive taps cycle 1,
     * 1.25, 1.5, 2, then 1 again.
     */
    private int speedIndex;
    private float speeds[];

    public PlayerControlView(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.layout_player_control, null,false);
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        isSeekBarTouching = false;
        speedIndex = 0;
        speeds = new float[]{1f,1.25f,1.5f,2f};
        setVisibility(GONE);
        // findViews must run first, because setViewListener and the seek-bar setup below use the
        // fields it fills.
        findViews();
        setViewListener();
        seek_bar.setMax(100);
        seek_bar.setProgress(0);
        seek_bar.setSecondaryProgress(0);
        tv_curr_time.setText("--:--");
        tv_total_time.setText("--:--");
        tv_speed.setText(String.format("%sX", speeds[speedIndex]));
    }

    private void findViews(){
        iv_player_state = findViewById(R.id.iv_player_state);
        seek_bar = findViewById(R.id.seekBar);
        tv_curr_time = findViewById(R.id.tv_curr_time);
        tv_total_time = findViewById(R.id.tv_total_time);
        tv_speed = findViewById(R.id.tv_speed);
    }

    private void setViewListener(){
        iv_player_state.setOnClickListener(this);
        seek_bar.setOnSeekBarChangeListener(this);
        seek_bar.setOnSeekBarPointClickListener(this);
        tv_speed.setOnClickListener(this);
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
        super.onReceiverEvent(eventCode, bundle);
        switch (eventCode){
            case 60001:
                if (bundle == null) return;
                // Progress and buffer may arrive in the same bundle; each key is applied on its
                // own.
                if (bundle.containsKey("player_progress")) {
                    setPlayProgress(bundle.getLong("player_progress"));
                }
                if (bundle.containsKey("player_buffer")) {
                    setBufferProgress(bundle.getLong("player_buffer"));
                }
                break;
            case 60002:
                int status = bundle.getInt("play_status"); //播放状态
                // The button is selected only for status 263, and status 262 additionally reveals
                // the bar, which is otherwise hidden from bind.
                iv_player_state.setSelected(status == 263); //设置UI显示播放/暂停按钮
                if (status == 262) {
                    setVisibility(View.VISIBLE);
                }
                break;
            case 60003:
                if (bundle == null)return;
                if (bundle.containsKey("player_duration")) {
                    setVideoDuration(bundle.getLong("player_duration")); //设置视频总时长
                }
                break;
            case 30003: //手势滑动
                isSeekBarTouching = true;
                // The flag is set first so player progress cannot overwrite this preview; calling
                // onProgressChanged with fromUser true refreshes the time text the same way a
                // finger drag would.
                seek_bar.setProgress(longToInt(bundle.getLong("player_progress")));
                onProgressChanged(seek_bar, seek_bar.getProgress(), true);
                break;
            case 30002: //手势滑动结束
                isSeekBarTouching = false;
                break;
            case 60007:
                iv_player_state.setSelected(false);
                break;
            case 10005:
                // updatePoint can only place the markers once a positive duration is known;
                // setVideoDuration calls it again for points that arrive first.
                list = bundle.getParcelableArrayList("video_point");
                updatePoint();
                break;
        }
    }

    /**
     * 按进度条大小，更新视频打点数据
     */
    private void updatePoint(){
        // Each point's position is converted into seek-bar units so the markers line up with the
        // bar's max; with no list or no positive duration nothing is drawn yet.
        if (list == null) return;
        if (duration <= 0) return;
        for (VideoPointBean pointBeanEntity : list) {
            pointBeanEntity.setProgress(longToInt(pointBeanEntity.getPosition()));
        }
        seek_bar.setPointList(list);
    }
    /**
     * 设置视频总时长
     * @param duration
     */
    @Override
    public void setVideoDuration(long duration) {
        // A negative duration is ignored, leaving the previous unit, max and label.
        if (duration < 0) return;

        this.duration = duration;
        // For example, 3,000,000,000 exceeds Integer.MAX_VALUE and switches to the divided unit,
        // giving a bar max of 3,000,000, while 90,000 is kept as is.
        if (duration > Integer.MAX_VALUE) {
            this.isMillisecond = false;
        } else {
            this.isMillisecond = true;
        }
        tv_total_time.setText(TimeFormater.formatMs(duration));//播放时长格式化
        seek_bar.setMax(longToInt(duration));

        // Re-maps any points received earlier now that the unit and max are known.
        updatePoint();
    }
    /**
     *设置播放进度
     * @param progress
     */
    @Override
    public void setPlayProgress(long progress) {
        // Skipped during a drag so the thumb and time text keep the user's preview.
        if(isSeekBarTouching) return;//用户正在拖动进度条时返回
        // Clamped to 0..duration; with duration 90,000, a progress of 95,000 shows as 90,000.
        if (progress > duration) {
            progress = duration;
        } else if (progress < 0) {
            progress = 0;
        }
        tv_curr_time.setText(TimeFormater.formatMs(progress));//当前进度格式化
        seek_bar.setProgress(longToInt(progress));
    }

    /**
     * 设置缓冲进度
     * @param progress
     */
    @Override
    public void setBufferProgress(long progress) {
        // Same clamp as play progress, but applied even while dragging, since the secondary bar
        // does not move the thumb.
        if (progress > duration) {
            progress = duration;
        } else if (progress < 0) {
            progress = 0;
        }
        seek_bar.setSecondaryProgress(longToInt(progress));
    }

    /**
     * Unchanged in millisecond mode; otherwise divided by 1000, e.g. 3,500,000,000 becomes
     * 3,500,000.
     */
    private int longToInt(long progress) {
        if (isMillisecond) {
            return (int) progress;
        } else {
            return (int) (progress / 1000);
        }
    }

    /**
     * Inverse of longToInt; in second mode the division there drops remainders, so a round trip
     * lands on a whole multiple of 1000.
     */
    private long intToLong(int progress) {
        if (isMillisecond) {
            return progress;
        } else {
            return progress * 1000;
        }
    }

    @Override
    public void onClick(View v) {
        // Any click also reveals the bar.
        setVisibility(View.VISIBLE);
        if (v.getId() == R.id.iv_player_state) {
            changePlayStatus();
        } else if (v.getId() == R.id.tv_speed) {
            float speed = speeds[(++speedIndex) % speeds.length];
            tv_speed.setText(String.format("%sX", speed));
            setPlaySpeed(speed);
        }
    }


    @Override
    public void onProgressChanged(HTSeekBar seekBar, int progress, boolean fromUser) {
        // Only drags, and the gesture path in onReceiverEvent which passes true, update the text
        // here; playback-driven changes go through setPlayProgress instead.
        if (fromUser) { //用户拖动SeekBar滑块时更新当前进度显示
            setVisibility(View.VISIBLE);
            tv_curr_time.setText(TimeFormater.formatMs(intToLong(progress)));//当前进度格式化
        }
    }

    @Override
    public void onStartTrackingTouch(HTSeekBar seekBar) {
        // Set before notifying so player progress arriving during the drag is ignored; the start
        // position is sent converted back from seek-bar units.
        isSeekBarTouching = true;
        Bundle bundle = new Bundle();
        bundle.putLong("player_progress", intToLong(seekBar.getProgress()));
        notifyReceiverEvent(10003, bundle);
    }

    @Override
    public void onStopTrackingTouch(HTSeekBar seekBar) {
        // Cleared before sending the release position, so the next player progress event moves the
        // thumb again.
        isSeekBarTouching = false;
        Bundle bundle = new Bundle();
        bundle.putLong("player_progress", intToLong(seekBar.getProgress()));
        notifyReceiverEvent(10004, bundle);
    }

    @Override
    public void onSeekBarPointClick(int index) {
        Bundle bundle = new Bundle();
        // Sends the tapped marker's index within the list given to setPointList, not a time.
        bundle.putInt("video_point_index", index);
        notifyReceiverEvent(10006, bundle);
    }

    public void showSpeed(boolean show) {
        // GONE hides the label without reserving its space.
        tv_speed.setVisibility(show? View.VISIBLE: View.GONE);
    }
}
