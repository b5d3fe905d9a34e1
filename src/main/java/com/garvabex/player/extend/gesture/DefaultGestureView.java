/*
 * Maps horizontal drags to seeking, left-side vertical drags to brightness and right-side vertical
 * drags to volume, showing a tip with text and a 0–100 bar while a drag runs. It keeps its own
 * copy of duration and position from PLAYER_VIDEO_INFO and PLAYER_PLAY_PROGRESS events. It stops
 * taking position updates during a seek, and on release it reports the start and end positions as
 * two events. A single tap sends PRIVATE_SHOW_CONTROLLER to default_controller_view, and a double
 * tap sends CLICK_SWITCH_PLAY_PAUSE.
 */
package com.garvabex.player.extend.gesture;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvabex.player.extend.R;
import com.garvabex.player.extend.event.ReceiverEvent;
import com.garvabex.player.extend.utils.BrightnessManage;
import com.garvabex.player.extend.utils.TimeFormater;
import com.garvabex.player.extend.utils.VideoProgressManage;
import com.garvabex.player.extend.utils.VolumeManage;

public class DefaultGestureView extends BaseGestureView {

    /**
     * Set by any horizontal step in the current touch and cleared on down and up. It decides
     * whether release sends seek events and whether incoming progress is ignored.
     */
    private boolean inSeek;
    private View ll_gesture_tip;
    private TextView gesture_text;
    private ProgressBar gesture_progress_bar;
    private VolumeManage volumeManage;
    private BrightnessManage brightnessManage;
    private VideoProgressManage videoProgressManage;
    /**
     * Position captured at touch-down and sent as the seek start on release.
     */
    private long downPlayTime;

    public DefaultGestureView(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.layout_view_gesture, null, false);
    }

    @Override
    protected void onDown() {
        inSeek = false;
        if (videoProgressManage != null) {
            // The snapshot is taken before any drag, because videoProgressManage is moved during
            // the drag and would no longer hold the starting point.
            downPlayTime = videoProgressManage.getCurrProgress();
        }
    }

    @Override
    protected void onUp() {
        // The tip is hidden after every release or cancel, including after brightness and volume
        // drags and plain taps.
        ll_gesture_tip.setVisibility(View.GONE);
        if (inSeek) {
            inSeek = false;
            // GESTURE_START_SEEK carrying the down-time position is sent first, then GESTURE_SEEK
            // carrying the position the drag reached, each in its own Bundle.
            Bundle bundle = new Bundle();
            bundle.putLong(ReceiverEvent.PLAYER_PROGRESS, downPlayTime);
            notifyReceiverEvent(ReceiverEvent.GESTURE_START_SEEK, bundle);

            Bundle bundle1 = new Bundle();
            bundle1.putLong(ReceiverEvent.PLAYER_PROGRESS, videoProgressManage.getCurrProgress());
            notifyReceiverEvent(ReceiverEvent.GESTURE_SEEK, bundle1);
        }
    }

    @Override
    protected void onHorizontalGesture(float value) {
        if (videoProgressManage == null) {
            return;
        }
        inSeek = true;
        // The value is negated because GestureDetector's distanceX is negative for a rightward
        // move, so a rightward drag passes a positive amount.
        videoProgressManage.updateProgress(-value);
        // The bar gets the tracker's progress, and the text shows the current and total times
        // formatted by TimeFormater, separated by a slash.
        setGestureTip(videoProgressManage.getProgress(), TimeFormater.formatMs(videoProgressManage.getCurrProgress())
                + "/" + (TimeFormater.formatMs(videoProgressManage.getDuration())));

        Bundle bundle = new Bundle();
        bundle.putLong(ReceiverEvent.PLAYER_PROGRESS, videoProgressManage.getCurrProgress());
        // Sent on every scroll step with the dragged-to position, so listeners can follow the drag
        // before release.
        notifyReceiverEvent(ReceiverEvent.GESTURE_SEEK_PROGRESS, bundle);
    }

    @Override
    protected void onLeftVerticalGesture(float value) {
        if (brightnessManage == null) {
            return;
        }
        // An upward drag gives a positive value, as the base class keeps GestureDetector's sign.
        brightnessManage.updateBrightness(value);

        // %% prints a literal percent sign after the manager's text.
        setGestureTip(brightnessManage.getProgress(), String.format("当前亮度%s%%", brightnessManage.getProgressText()));
    }

    @Override
    protected void onRightVerticalGesture(float value) {
        if (volumeManage == null) {
            return;
        }
        volumeManage.updateVolume(value);

        setGestureTip(volumeManage.getProgress(), String.format("当前音量%s%%", volumeManage.getProgressText()));
    }

    @Override
    protected void onSingleTapGesture() {
        // Addressed by the key default_controller_view and carries no Bundle.
        notifyReceiverPrivateEvent("default_controller_view", ReceiverEvent.PRIVATE_SHOW_CONTROLLER, null);
    }

    @Override
    protected void onDoubleTapGesture() {
        notifyReceiverEvent(ReceiverEvent.CLICK_SWITCH_PLAY_PAUSE, null);
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        ll_gesture_tip = findViewById(R.id.ll_gesture_tip);
        gesture_text = findViewById(R.id.gesture_text);
        gesture_progress_bar = findViewById(R.id.gesture_progress_bar);
        // ProgressBar clamps setProgress to 0..max, so progress values outside 0–100 show as empty
        // or full.
        gesture_progress_bar.setMax(100);

        volumeManage = new VolumeManage(getContext());
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        brightnessManage = new BrightnessManage(((Activity) getContext()).getWindow());
        videoProgressManage = new VideoProgressManage();
    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
        // Volume and brightness managers are reset and then dropped, so later vertical gestures
        // return early at their null checks. videoProgressManage is kept.
        volumeManage.reset();
        brightnessManage.reset();

        volumeManage = null;
        brightnessManage = null;
    }

    private void setGestureTip(int progress, String text) {
        ll_gesture_tip.setVisibility(View.VISIBLE);
        gesture_text.setText(text);
        gesture_progress_bar.setProgress(progress);
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
        super.onReceiverEvent(eventCode, bundle);
        switch (eventCode) {
            case ReceiverEvent.PLAYER_VIDEO_INFO:
                if (bundle == null) {
                    return;
                }
                // The duration changes only when the key is present; other PLAYER_VIDEO_INFO
                // payloads leave it unchanged.
                if (bundle.containsKey(ReceiverEvent.PLAYER_DURATION)) {
                    videoProgressManage.setDuration(bundle.getLong(ReceiverEvent.PLAYER_DURATION));
                }
                break;
            case ReceiverEvent.PLAYER_PLAY_PROGRESS:
                if (bundle == null) {
                    return;
                }
                if (bundle.containsKey(ReceiverEvent.PLAYER_PROGRESS)) {
                    // Ignored while dragging, so playback reports don't pull the tip and the
                    // stored position away from where the finger is.
                    if (!inSeek) {
                        videoProgressManage.setCurrProgress(bundle.getLong(ReceiverEvent.PLAYER_PROGRESS));
                    }
                }
                break;

        }
    }
}
