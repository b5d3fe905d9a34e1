/*
 * Colors the status bar area on Lollipop and later. It places a plain View, tagged with a fixed id
 * and sized to the system status bar height, into the window's decor view. It also marks the
 * content root's child layouts to fit system windows so they lay out clear of it. Repeat calls
 * find the view by id and recolor it rather than adding another, and hiding sets it GONE and
 * clears the fit flag. Two helpers derive translucent or blended colors.
 */
package com.garvabex.framwork.widget;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;

import com.garvabex.framwork.R;

public class StatusBarManage {

    /**
     * Looking up this id is what lets both setColor overloads reuse one view instead of stacking
     * new ones.
     */
    private static final int FAKE_STATUS_BAR_VIEW_ID = R.id.status_bar_view_id;

    public static void setColor(Activity activity, @ColorInt int color) {
        if(activity == null){
            return;
        }
        // On older versions nothing is added, recolored or refitted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView();
            View fakeStatusBarView = contentView.findViewById(FAKE_STATUS_BAR_VIEW_ID);
            if (fakeStatusBarView != null) {
                if (fakeStatusBarView.getVisibility() == View.GONE) {
                    fakeStatusBarView.setVisibility(View.VISIBLE);
                }
                fakeStatusBarView.setBackgroundColor(color);
            } else {
                contentView.addView(createStatusBarView(activity, color));
            }

            setRootView(activity, true);
        }
    }

    public static void hideFakeStatusBarView(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // The fake view stays attached and is only set GONE, so a later setColor makes it visible
        // again with the new color.
        setRootView(activity, false);
        View fakeStatusBarView = decorView.findViewById(FAKE_STATUS_BAR_VIEW_ID);
        if (fakeStatusBarView != null) {
            fakeStatusBarView.setVisibility(View.GONE);
        }

    }

    private static View createStatusBarView(Activity activity, @ColorInt int color) {
        // 绘制一个和状态栏一样高的矩形
        View statusBarView = new View(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                getStatusBarHeight(activity));
        statusBarView.setLayoutParams(layoutParams);
        statusBarView.setBackgroundColor(color);
        statusBarView.setId(FAKE_STATUS_BAR_VIEW_ID);
        statusBarView.setVisibility(View.VISIBLE);
        return statusBarView;
    }

    private static void setRootView(Activity activity, boolean needFit) {
        ViewGroup parent = activity.findViewById(android.R.id.content);
        // Only direct children of the content frame that are ViewGroups get the flag; plain views
        // are skipped.
        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
            View childView = parent.getChildAt(i);
            if (childView instanceof ViewGroup) {
                childView.setFitsSystemWindows(needFit);
            }
        }
    }


    public static int getStatusBarHeight(Context context) {
        // Reads the platform's own status_bar_height dimension, converted to pixels for the
        // current display.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    public static void setColor(Activity activity, @ColorInt int color, int statusBarAlpha) {

        if(activity == null){
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView();
            View fakeStatusBarView = contentView.findViewById(FAKE_STATUS_BAR_VIEW_ID);

            if (fakeStatusBarView != null) {
                if (fakeStatusBarView.getVisibility() == View.GONE) {
                    fakeStatusBarView.setVisibility(View.VISIBLE);
                }

                // The alpha-adjusted color is used both when recoloring an existing view and when
                // creating a new one.
                fakeStatusBarView.setBackgroundColor(calculateStatusColor(color, statusBarAlpha));
            } else {
                contentView.addView(createStatusBarView(activity,calculateStatusColor(color, statusBarAlpha)));
            }

            setRootView(activity, true);
        }
    }

    /**
     * The alpha byte of color is dropped and replaced. E.g. color 0xFF3366CC with alpha 128 gives
     * red 51, green 102 and blue 204, and returns 0x803366CC.
     */
    public static int calculateStatusColor(int color, int alpha) {
        int red = (color & 0xff0000) >> 16;
        int green = (color & 0x00ff00) >> 8;
        int blue = (color & 0x0000ff);
        return Color.argb(alpha, red, green, blue);
    }

    public static int gradient(
            float fraction,
            int startValue,
            int endValue
    ) {
        // A fraction of 0 returns startValue and 1 returns endValue, with each ARGB channel
        // blended in between.
        ArgbEvaluator argbEvaluator = new ArgbEvaluator();
        return (Integer) argbEvaluator.evaluate(fraction, startValue, endValue);
    }

}
