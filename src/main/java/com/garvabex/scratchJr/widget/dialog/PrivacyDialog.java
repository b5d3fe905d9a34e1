/*
 * Shows the privacy agreement with a confirm button that stays disabled during a countdown started
 * by show. Agreeing dismisses (when autoDismiss is set) and calls the confirm listener,
 * disagreeing dismisses and finishes the hosting activity, and the three protocol links open web
 * pages without closing the dialog. Showing the dialog and each button click send a tracking event
 * tagged with the user's login status.
 */
package com.garvabex.scratchJr.widget.dialog;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.garvabex.data_track.HTDataTrackKit;
import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.common.AppConfig;
import com.garvabex.scratchJr.mvp.view.WebActivity;
import com.garvabex.scratchJr.utils.UserHelper;

import java.util.HashMap;
import java.util.Map;

public class PrivacyDialog extends BaseDialog implements View.OnClickListener {

    private Activity activity;
    private TextView btn_sure;
    private Handler handler;
    private int time;

    /**
     * activity is assigned only after super returns, so it is still null while initData runs from
     * the base constructor.
     */
    public PrivacyDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void initData() {
        // Each message 1 shows the remaining seconds and schedules itself again one second later,
        // e.g. time 3 shows 3, 2 and 1 and then enables the button about three seconds after show.
        handler = new Handler(message -> {
            if (message.what == 1) {
                if (time > 0) {
                    btn_sure.setText(String.format("同意(%d秒)", time));
                    btn_sure.setEnabled(false);
                    time--;
                    handler.sendEmptyMessageDelayed(1, 1000);
                } else {
                    btn_sure.setText("同意");
                    btn_sure.setEnabled(true);
                }
            }
            return true;
        });
        // Set only here, so showing the dialog again after the countdown has reached 0 enables the
        // button at once.
        time = 3;
        findViewById(R.id.tv_protocol_service).setOnClickListener(this);
        findViewById(R.id.tv_protocol_privacy).setOnClickListener(this);
        findViewById(R.id.tv_protocol_child).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        btn_sure = findViewById(R.id.btn_sure);
        btn_sure.setEnabled(false);
        btn_sure.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        // Removing pending ticks first stops a repeated show from running two countdowns at once.
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
        Map<String,Object> map = new HashMap<>();
        map.put("loginStatus",UserHelper.getInstance().isLogin());
        HTDataTrackKit.getInstance().trackEvent("jr_app_privacyAgreement_show", map);
    }

    @Override
    public void onClick(View v) {
        Map<String,Object> map = new HashMap<>();
        map.put("loginStatus",UserHelper.getInstance().isLogin());
        switch (v.getId()) {
            case R.id.btn_sure:
                map.put("buttonName", "agree");
                HTDataTrackKit.getInstance().trackEvent("jr_app_privacyAgreement_buttonClick", map);
                if (autoDismiss) dismiss();
                if (confirmListener != null) confirmListener.onSingleClick(this);
                break;
            case R.id.btn_cancel:
                map.put("buttonName", "disagree");
                HTDataTrackKit.getInstance().trackEvent("jr_app_privacyAgreement_buttonClick", map);
                if (autoDismiss) dismiss();
                if (activity != null) {
                    activity.finish();
                }
                break;
            case R.id.tv_protocol_service:
                // Link clicks leave the dialog open and send no tracking event.
                WebActivity.launchWeb(activity, AppConfig.PROTOCOL_SERVICE);
                break;
            case R.id.tv_protocol_privacy:
                WebActivity.launchWeb(activity, AppConfig.PROTOCOL_PRIVACY);
                break;
            case R.id.tv_protocol_child:
                WebActivity.launchWeb(activity, AppConfig.PROTOCOL_CHILD);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_privacy_dialog;
    }

}
