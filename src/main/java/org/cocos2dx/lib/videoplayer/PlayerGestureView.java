/*
 * Turns touch gestures over the video into brightness, volume and seek feedback and into events
 * for other receivers. Left and right vertical drags adjust brightness and volume through helper
 * objects and show a tip with an icon and a bar. A single tap sends private event 20001 to
 * "default_controller_view", and a double tap sends 10001. Player events 60001 and 60003 keep
 * videoProgressManage's position and duration current, and each touch-down records the position so
 * onUp can report both ends of a seek. The volume and brightness helpers are created on bind and
 * reset and dropped on unbind.
 */
package org.cocos2dx.lib.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.garvabex.player.extend.gesture.BaseGestureView;
import com.garvabex.player.extend.utils.BrightnessManage;
import com.garvabex.player.extend.utils.VideoProgressManage;
import com.garvabex.player.extend.utils.VolumeManage;

import org.cocos2dx.lib.R;

public class PlayerGestureView extends BaseGestureView {

    private View ll_gesture_tip;
    private ImageView gesture_ic;
    private ProgressBar gesture_progress_bar;

    private VolumeManage volumeManage;//音量手势操作
    private BrightnessManage brightnessManage;//亮度手势操作
    private VideoProgressManage videoProgressManage;//视频播放进度计算
    /**
     * Gates player progress updates into videoProgressManage, and when set at release makes onUp
     * send the seek events.
     */
    private boolean inSeek;
    /**
     * Position captured at touch-down, sent as the seek start in event 30001.
     */
    private long downPlayTime;

    public PlayerGestureView(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.layout_view_gesture, null,false);
    }

    @Override
    protected void onDown() {
        // Each gesture starts as a non-seek; the null check covers a touch before bind.
        inSeek = false;
        if(videoProgressManage!=null) downPlayTime = videoProgressManage.getCurrProgress();
    }

    @Override
    protected void onUp() {
        // The tip is hidden on every release, whichever gesture showed it.
        ll_gesture_tip.setVisibility(View.GONE);
        if(inSeek){
            inSeek = false;
            // Two events in order: 30001 with the touch-down position, then 30002 with the current
            // one, which also clears PlayerControlView's touching flag.
            Bundle bundle = new Bundle();
            bundle.putLong("player_progress",downPlayTime);
            notifyReceiverEvent(30001,bundle);
            Bundle bundle2 = new Bundle();
            bundle2.putLong("player_progress",videoProgressManage.getCurrProgress());
            notifyReceiverEvent(30002,bundle2);
        }
    }

    @Override
    protected void onHorizontalGesture(float delatX) {
        if(videoProgressManage==null)return;
    }

    @Override
    protected void onLeftVerticalGesture(float diff) {
        if (brightnessManage == null) return;
        brightnessManage.updateBrightness(diff);
        // iconType 0 selects the brightness icon; the volume handler passes 1.
        setGestureTip(brightnessManage.getProgress(), 0);
    }

    @Override
    protected void onRightVerticalGesture(float diff) {
        if (volumeManage == null) return;
        volumeManage.updateVolume(diff);
        setGestureTip(volumeManage.getProgress(), 1);

    }

    @Override
    protected void onSingleTapGesture() {
        // Sent only to the receiver keyed "default_controller_view", not to every receiver.
        notifyReceiverPrivateEvent("default_controller_view",
                20001, null);
    }

    @Override
    protected void onDoubleTapGesture() {
        notifyReceiverEvent(10001, null);
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        ll_gesture_tip = findViewById(R.id.ll_gesture_tip);
        gesture_ic = findViewById(R.id.gesture_ic);
        gesture_progress_bar = findViewById(R.id.gesture_progress_bar);
        gesture_progress_bar.setMax(100);
        volumeManage = new VolumeManage(getContext());
        // Brightness is applied to the window, so the context must be an Activity; any other
        // context makes this cast throw ClassCastException.
        brightnessManage = new BrightnessManage(((Activity) getContext()).getWindow());
        videoProgressManage = new VideoProgressManage();
    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
        // After these are nulled, the vertical-gesture handlers return early.
        volumeManage.reset();
        brightnessManage.reset();
        volumeManage = null;
        brightnessManage = null;
    }

    /**
     * iconType 为0时显示亮度图标，否则显示音量图标
     */
    private void setGestureTip(int dynamicDetail, int iconType) {
        ll_gesture_tip.setVisibility(View.VISIBLE);
        if (iconType == 0) {
            gesture_ic.setImageResource(R.mipmap.htplayer_ic_action_brightness);
        } else {
            gesture_ic.setImageResource(R.mipmap.htplayer_ic_action_volume_up);
        }
        gesture_progress_bar.setProgress(dynamicDetail);
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
        super.onReceiverEvent(eventCode, bundle);
        switch (eventCode) {
            case 60001:
                if (bundle == null)return;
                // While seeking, player updates are skipped so the gesture's position is not
                // overwritten.
                if (bundle.containsKey("player_progress") && !inSeek) {
                    videoProgressManage.setCurrProgress(bundle.getLong("player_progress"));
                }
                break;
            case 60003: //获取到视频总时长
                if (bundle == null)return;
                if (bundle.containsKey("player_duration")) { //视频总时长
                    videoProgressManage.setDuration(bundle.getLong("player_duration"));
                }
                break;
        }
    }
}
