/*
 * Builds a general title, message and two-button dialog through its nested Builder, which collects
 * text, visibility flags and listeners and applies them to a freshly constructed dialog in build.
 * Views are bound by initData during construction, so the private setData can fill them right
 * after. Each click dismisses the dialog and then calls the cancel or confirm listener from
 * BaseDialog.
 */
package com.garvabex.scratchJr.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garvabex.scratchJr.R;
import com.garvabex.widget.ClickTextView;

public class CommonDialog extends BaseDialog implements View.OnClickListener {

    private TextView tv_title;
    private TextView tv_message;
    private ClickTextView btn_cancel;
    private ClickTextView btn_sure;

    public CommonDialog(Context context) {
        super(context);
    }

    @Override
    protected void initData() {
        tv_title = findViewById(R.id.tv_title);
        tv_message = findViewById(R.id.tv_message);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_sure = findViewById(R.id.btn_sure);
        btn_cancel.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
    }

    /**
     * An empty or null title or message hides its view, and empty button texts keep the labels
     * from the layout. The sure button's background depends on whether cancel is shown: the
     * two-button background when both appear, the single-button one when cancel is hidden.
     */
    private void setData(String title, String message, String cancelBtn, String sureBtn, boolean cancelBtnShow, boolean sureBtnShow) {
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
            tv_title.setVisibility(View.VISIBLE);
        } else {
            tv_title.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(message)) {
            tv_message.setText(message);
            tv_message.setVisibility(View.VISIBLE);
        } else {
            tv_message.setVisibility(View.GONE);
        }
        if (cancelBtnShow) {
            btn_cancel.setVisibility(View.VISIBLE);
            btn_sure.setBackgroundResource(R.mipmap.bg_dialog_btn_enable2);
            if (!TextUtils.isEmpty(cancelBtn)) btn_cancel.setText(cancelBtn);
        } else {
            btn_sure.setBackgroundResource(R.mipmap.bg_dialog_btn_enable);

            btn_cancel.setVisibility(View.GONE);
        }
        // Hiding sure leaves the background chosen above in place; with both flags false neither
        // button is visible.
        if (sureBtnShow) {
            btn_sure.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(sureBtn)) btn_sure.setText(sureBtn);
        } else {
            btn_sure.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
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
        return R.layout.layout_common_dialog;
    }

    /**
     * Both buttons are shown by default, and texts left unset stay null and fall back to the
     * layout labels. Each build call makes a new dialog, so one builder can produce several.
     */
    public static class Builder {
        private String title;
        private String message;
        private String cancelBtnText;
        private String sureBtnText;
        private boolean isShowCancel;
        private boolean isShowSure;
        private OnSingleClickListener cancelListener;
        private OnSingleClickListener confirmListener;
        private Context context;

        public Builder(Context context) {
            this.context = context;
            isShowCancel = true;
            isShowSure = true;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Sets the text and the listener together; passing null text keeps the layout label while
         * still attaching the listener.
         */
        public Builder setCancelBtnText(String cancelBtnText, OnSingleClickListener listener) {
            this.cancelBtnText = cancelBtnText;
            this.cancelListener = listener;
            return this;
        }

        public Builder setSureBtnText(String sureBtnText, OnSingleClickListener listener) {
            this.sureBtnText = sureBtnText;
            this.confirmListener = listener;
            return this;
        }

        public Builder setShowCancel(boolean showCancel) {
            isShowCancel = showCancel;
            return this;
        }

        public Builder setShowSure(boolean showSure) {
            isShowSure = showSure;
            return this;
        }

        /**
         * Returns the dialog without showing it; the caller decides when to call show.
         */
        public CommonDialog build() {
            CommonDialog dialog = new CommonDialog(context);
            dialog.setCancelListener(cancelListener);
            dialog.setConfirmListener(confirmListener);
            dialog.setData(title, message, cancelBtnText, sureBtnText, isShowCancel, isShowSure);
            return dialog;
        }
    }
}
