/*
 * Inflates the seek-gesture overlay layout into itself and keeps its icon and text views, so
 * callers can swap the icon and set the text while the gesture moves.
 */
package com.garvabex.videoplayer.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvabex.videoplayer.R;

/**
 * 进度手势的浮层：居中的快进/快退图标和“目标时间/总时长”
 */
public class ForwardCenterView extends FrameLayout {

    private final ImageView mIcon;
    private final TextView mTextView;

    public ForwardCenterView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.htplayer_forward_center_view, this, true);
        mIcon = findViewById(R.id.forward_icon);
        mTextView = findViewById(R.id.forward_text);
    }

    public void setIcon(int resId) {
        mIcon.setImageResource(resId);
    }

    /**
     * The text is shown exactly as given, with no formatting done here.
     */
    public void setTextView(String text) {
        mTextView.setText(text);
    }
}
