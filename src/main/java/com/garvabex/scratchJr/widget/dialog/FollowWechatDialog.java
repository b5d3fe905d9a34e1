/*
 * Shows a prompt whose open button copies a fixed account name to the clipboard and then calls the
 * confirm listener, while the close icon calls the cancel listener. Both clicks dismiss the dialog
 * first.
 */
package com.garvabex.scratchJr.widget.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.utils.CommonHelper;
import com.garvabex.widget.ClickTextView;

public class FollowWechatDialog extends BaseDialog implements View.OnClickListener {

    private TextView tv_follow;
    private ClickTextView btn_open;

    public FollowWechatDialog(Context context) {
        super(context);
    }

    @Override
    protected void initData() {
        // Runs after the base constructor's canceledOnTouchOutside(false), so outside touches do
        // close this dialog.
        setCanceledOnTouchOutside(true);
        tv_follow = findViewById(R.id.tv_follow);
        btn_open = findViewById(R.id.btn_open);
        btn_open.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        // Rebuilds the text from the text the layout already holds, styled through CommonHelper,
        // so the layout must set that text before this runs.
        tv_follow.setText(CommonHelper.getSingle().formatStringWithColor(getContext(),tv_follow.getText().toString(), 2, 9, R.color.blue));
    }

    @Override
    public void onClick(View v) {
        dismiss();
        switch (v.getId()) {
            case R.id.btn_open:
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copied before the listener runs, so the listener can rely on the clipboard
                // already holding it.
                ClipData mClipData = ClipData.newPlainText("text", "示例公众号");
                cm.setPrimaryClip(mClipData);
                if (confirmListener != null) confirmListener.onSingleClick(this);
                break;
            case R.id.iv_close:
                if (cancelListener != null) cancelListener.onSingleClick(this);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_follow_wechat_dialog;
    }

}
