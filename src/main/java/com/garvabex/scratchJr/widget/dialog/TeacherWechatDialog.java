/*
 * Shows a prompt from its layout with an open button and a close icon. The open button calls the
 * confirm listener and the close icon the cancel listener, each after dismissing the dialog.
 */
package com.garvabex.scratchJr.widget.dialog;

import android.content.Context;
import android.view.View;

import com.garvabex.scratchJr.R;
import com.garvabex.widget.ClickTextView;

public class TeacherWechatDialog extends BaseDialog implements View.OnClickListener {

    private ClickTextView btn_open;

    public TeacherWechatDialog(Context context) {
        super(context);
    }

    @Override
    protected void initData() {
        // Overrides the base constructor's non-cancelable setting because initData runs after it,
        // so outside touches close the dialog.
        setCanceledOnTouchOutside(true);
        btn_open = findViewById(R.id.btn_open);
        btn_open.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        switch (v.getId()) {
            case R.id.btn_open:
                if (confirmListener != null) confirmListener.onSingleClick(this);
                break;
            case R.id.iv_close:
                if (cancelListener != null) cancelListener.onSingleClick(this);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_teacher_weixin_dialog;
    }
}
