/*
 * Shows a fixed two-button confirmation from its layout, with no text set in code. Both buttons
 * dismiss the dialog before calling BaseDialog's cancel or confirm listener, whichever is set, so
 * callers attach listeners with setCancelListener and setConfirmListener before showing it.
 */
package com.garvabex.scratchJr.widget.dialog;

import android.content.Context;
import android.view.View;

import com.garvabex.scratchJr.R;
import com.garvabex.widget.ClickTextView;

public class CancelAccountDialog extends BaseDialog implements View.OnClickListener {

    private ClickTextView btn_cancel;
    private ClickTextView btn_sure;

    public CancelAccountDialog(Context context) {
        super(context);
    }

    @Override
    protected void initData() {
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_sure = findViewById(R.id.btn_sure);
        btn_cancel.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Listeners run after dismissal, so they cannot keep the dialog open.
        dismiss();
        switch (view.getId()) {
            case R.id.btn_cancel:
                if (cancelListener != null) cancelListener.onSingleClick(this);
                break;
            case R.id.btn_sure:
                if (confirmListener != null) confirmListener.onSingleClick(this);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_cancel_account_dialog;
    }

}
