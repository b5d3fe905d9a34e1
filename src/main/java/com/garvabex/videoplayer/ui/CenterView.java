/*
 * Inflates the center overlay layout into itself and keeps its icon and progress bar, so a gesture
 * handler can swap the icon, set the bar's value and show or hide the bar on one overlay as the
 * value changes.
 */
package com.garvabex.videoplayer.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.garvabex.videoplayer.R;

/**
 * 亮度/音量手势的浮层：居中的图标和百分比进度
 */
public class CenterView extends FrameLayout {

    private final ImageView mIcon;
    private final ProgressBar mProPercent;

    public CenterView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.htplayer_center_view, this, true);
        mIcon = findViewById(R.id.center_icon);
        mProPercent = findViewById(R.id.center_percent);
    }

    public void setIcon(int resId) {
        mIcon.setImageResource(resId);
    }

    /**
     * The value goes straight to ProgressBar.setProgress, which clamps it to the bar's range.
     */
    public void setProPercent(int percent) {
        mProPercent.setProgress(percent);
    }

    public void setProVisibility(int visibility) {
        mProPercent.setVisibility(visibility);
    }
}
