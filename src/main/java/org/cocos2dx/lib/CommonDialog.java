/*
 * Modal dialog with a title, a message and up to two buttons, created only through its Builder
 * because the constructor is private. Builder collects texts and listeners, and build() copies
 * them into the dialog with setData. Views are bound later, in onCreate, which Dialog runs on
 * first show. Setters called after build() store the value and, once the views exist, update the
 * text at once.
 */
package org.cocos2dx.lib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class CommonDialog extends Dialog {
    private String mCancelBtnText;
    private String mConfirmBtnText;
    private String mMessage;
    private String mTitle;

    private TextView tv_title, tv_message;
    private TextView tv_cancel, tv_confirm;
    private View ll_btn;

    private OnBtnClickListener confirmListener;
    private OnBtnClickListener cancelListener;

    /**
     * Private, so every instance comes from Builder.build(), which fills the fields before any
     * show.
     */
    private CommonDialog(Context context) {
        super(context);
    }

    /**
     * The transparent window background lets the layout draw its own shape; outside taps and the
     * back key cannot cancel it, so closing is left to the buttons or a dismiss call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setAttributes(lp);
        }
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
    }

    protected void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_message = findViewById(R.id.tv_message);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_confirm = findViewById(R.id.tv_confirm);
        ll_btn = findViewById(R.id.ll_btn);

        // The button row is hidden when both texts are empty, and otherwise each button appears
        // only with non-empty text; for example, confirm OK with no cancel text shows the row with
        // just the confirm button.
        if (TextUtils.isEmpty(mConfirmBtnText) && TextUtils.isEmpty(mCancelBtnText)) {
            ll_btn.setVisibility(View.GONE);
        } else {
            ll_btn.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mConfirmBtnText)) {
                tv_confirm.setText(mConfirmBtnText);
                tv_confirm.setVisibility(View.VISIBLE);
                // The click dismisses first, then calls the listener, which may be null.
                tv_confirm.setOnClickListener(view -> {
                    dismiss();
                    if (confirmListener != null) confirmListener.onClick(this);
                });
            } else {
                tv_confirm.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mCancelBtnText)) {
                tv_cancel.setText(mCancelBtnText);
                tv_cancel.setVisibility(View.VISIBLE);
                tv_cancel.setOnClickListener(view -> {
                    dismiss();
                    if (cancelListener != null) cancelListener.onClick(this);
                });
            } else {
                tv_cancel.setVisibility(View.GONE);
            }
        }
        tv_title.setText(mTitle);
        tv_message.setText(mMessage);
    }

    /**
     * Stores everything initView reads; it must run before the first show, which build()
     * guarantees.
     */
    private void setData(
            String mTitle,
            String mMessage,
            String mConfirmBtnText,
            String mCancelBtnText,
            OnBtnClickListener confirmListener,
            OnBtnClickListener cancelListener) {
        this.mTitle = mTitle;
        this.mMessage = mMessage;
        this.mConfirmBtnText = mConfirmBtnText;
        this.mCancelBtnText = mCancelBtnText;
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
    }

    /**
     * Layout inflated in onCreate; it must contain every view id that initView looks up.
     */
    protected int getLayoutId() {
        return R.layout.layout_dialog;
    }

    public static class Builder {
        private Context context;
        private String mCancelBtnText;
        private String mConfirmBtnText;
        private String mMessage;
        private String mTitle;
        private OnBtnClickListener confirmListener;
        private OnBtnClickListener cancelListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setConfirmButton(String text, OnBtnClickListener listener) {
            mConfirmBtnText = text;
            confirmListener = listener;
            return this;
        }

        public Builder setCancelButton(String text, OnBtnClickListener listener) {
            mCancelBtnText = text;
            cancelListener = listener;
            return this;
        }

        public CommonDialog build() {
            CommonDialog dialog = new CommonDialog(context);
            dialog.setData(mTitle, mMessage, mConfirmBtnText, mCancelBtnText, confirmListener, cancelListener);
            return dialog;
        }
    }

    /**
     * Receives the clicked dialog, which has already been dismissed.
     */
    public interface OnBtnClickListener {
        void onClick(CommonDialog dialog);
    }

    /**
     * Before onCreate the views are null, so only the field is stored and initView applies it;
     * afterwards the view updates too.
     */
    public void setMessage(String message) {
        this.mMessage = message;
        if (tv_message != null) tv_message.setText(message);
    }

    public void setTitle(String title) {
        this.mTitle = title;
        if (tv_title != null) tv_title.setText(title);
    }

    /**
     * Changes only the text; visibility and the click listener stay as initView set them, so a
     * button hidden for empty text stays hidden.
     */
    public void setPositive(String text) {
        this.mConfirmBtnText = text;
        if (tv_confirm != null) tv_confirm.setText(text);
    }

    public void setCancel(String text) {
        this.mCancelBtnText = text;
        if (tv_cancel != null) tv_cancel.setText(text);
    }
}
