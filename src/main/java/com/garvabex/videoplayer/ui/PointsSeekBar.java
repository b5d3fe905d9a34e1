/*
 * Subclass of SeekBar with no behavior of its own. Its three constructors pass straight to
 * SeekBar, so the bar can be built in code or inflated from XML with attributes and a style.
 */
package com.garvabex.videoplayer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 控制器的进度条
 */
public class PointsSeekBar extends SeekBar {

    public PointsSeekBar(Context context) {
        super(context);
    }

    public PointsSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PointsSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
