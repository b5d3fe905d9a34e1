/*
 * Confirmation dialog built from a layout with a message and two buttons. The chainable setters
 * take string resource ids and return the dialog. A click on either button dismisses it, then
 * tells the listener which button was pressed.
 */
package com.garvabex.videoplayer.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garvabex.videoplayer.R;

/**
 * 确认对话框：一段提示和取消/确定两个按钮，点按钮后关闭并回调
 */
public class CustomDialog extends Dialog implements View.OnClickListener {

    private final TextView mMessage;
    private final TextView mCancel;
    private final TextView mPositive;
    private OnClickBottomListener mOnClickBottomListener;

    public CustomDialog(Context context) {
        super(context);
        setContentView(R.layout.htplayer_dialog_custom);
        mMessage = findViewById(R.id.dialog_message);
        mCancel = findViewById(R.id.dialog_cancel);
        mPositive = findViewById(R.id.dialog_positive);
        // Both buttons share this dialog as their listener; onClick tells them apart by identity.
        mCancel.setOnClickListener(this);
        mPositive.setOnClickListener(this);
    }

    public CustomDialog setMessage(int resId) {
        mMessage.setText(resId);
        return this;
    }

    public CustomDialog setCancel(int resId) {
        mCancel.setText(resId);
        return this;
    }

    public CustomDialog setPositive(int resId) {
        mPositive.setText(resId);
        return this;
    }

    public CustomDialog setOnClickBottomListener(OnClickBottomListener listener) {
        mOnClickBottomListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the null check, so it closes even when no listener is
        // set. Any view other than mPositive counts as cancel.
        dismiss();
        if (mOnClickBottomListener == null) {
            return;
        }
        if (v == mPositive) {
            mOnClickBottomListener.onPositiveClick();
        } else {
            mOnClickBottomListener.onCancelClick();
        }
    }

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onCancelClick();
    }
}
