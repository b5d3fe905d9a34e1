/*
 * Shows a progress spinner with a tip, and later swaps it for a success or failure icon that
 * closes itself after two seconds. A Handler created in initData carries that delayed close, and
 * show clears it so a timer from an earlier result cannot close a newly shown dialog.
 */
package com.garvabex.scratchJr.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvabex.scratchJr.R;

public class LoadingDialog extends BaseDialog {

    private String tipStr;
    private ProgressBar progress_bar;
    private TextView tv_loading_tip;
    private ImageView iv_status;
    private Handler handler;

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected void initData() {
        // Created during construction, so it binds to the Looper of the constructing thread, which
        // must have one.
        handler = new Handler();
        progress_bar = findViewById(R.id.progress_bar);
        iv_status = findViewById(R.id.iv_status);
        tv_loading_tip = findViewById(R.id.tv_loading_tip);
    }

    public void setTipStr(String tipStr) {
        this.tipStr = tipStr;
    }

    public void show(String tipStr) {
        this.tipStr = tipStr;
        show();
    }

    public void show() {
        handler.removeCallbacksAndMessages(null);
        progress_bar.setVisibility(View.VISIBLE);
        iv_status.setVisibility(View.GONE);
        tv_loading_tip.setText(tipStr);
        super.show();
    }

    /**
     * Can be called while the dialog is showing. The listener runs before dismiss, e.g. a result
     * set at time t calls onDismiss and closes the dialog at t + 2000 ms.
     */
    public void changeStatus(boolean isSuc, String tip, DelayDismissListener listener) {
        progress_bar.setVisibility(View.GONE);
        iv_status.setVisibility(View.VISIBLE);
        tv_loading_tip.setText(tip);
        if (isSuc) {
            iv_status.setImageResource(R.mipmap.ic_load_success);
        } else {
            iv_status.setImageResource(R.mipmap.ic_load_fail);
        }
        //两秒后自动消失
        handler.postDelayed(() -> {
            if (listener != null) {
                listener.onDismiss();
            }
            dismiss();
        }, 2000);
    }

    public interface DelayDismissListener {
        void onDismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_loading_dialog;
    }

}
