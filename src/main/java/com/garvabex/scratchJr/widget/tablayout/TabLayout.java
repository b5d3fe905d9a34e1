/*
 * Subclasses Material's TabLayout with just the three standard view constructors, so it can be
 * created from XML or code while all tab behaviour comes unchanged from the parent class.
 */
package com.garvabex.scratchJr.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 课程页顶部标签栏（自定义标签视图）。
 * 标签、选中回调等均沿用 Material TabLayout（Tab、OnTabSelectedListener、newTab/addTab/getTabAt）。
 */
public class TabLayout extends com.google.android.material.tabs.TabLayout {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
