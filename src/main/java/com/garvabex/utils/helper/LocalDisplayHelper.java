/*
 * Stores screen size, density and a width-based scale factor in the "Display_Info" preferences,
 * and converts sizes between px, dp and sp from those stored values. The singleton first writes
 * defaults for a 720x1280 screen at density 2.0, and initDisplay then overwrites them with the
 * real display metrics. All reads and writes go through PreferencesHelper, so nothing is stored
 * until its initContext has run; before that every getter returns its default.
 */
package com.garvabex.utils.helper;

import android.content.Context;
import android.util.DisplayMetrics;

public class LocalDisplayHelper {
    private  final String sharedName            = "Display_Info";
    private  final String WIDTH_PIXELS          = "widthPixels";
    private  final String HEIGHT_PIXELS         = "heightPixels";
    private  final String SCALE                 = "scale";
    private  final String DENSITY               = "density";
    private  final String SCALED_DENSITY        = "scaledDensity";

    /**
     * volatile lets the double-checked locking in getSingle publish a fully built instance.
     */
    private static volatile LocalDisplayHelper displayHelper;

    public static LocalDisplayHelper getSingle() {
        if (displayHelper == null) {
            synchronized (LocalDisplayHelper.class) {
                if (displayHelper == null) displayHelper = new LocalDisplayHelper();
            }
        }
        return displayHelper;
    }

    private LocalDisplayHelper() {
        initData();
    }

    /**
     * Runs each time the singleton is created and resets the stored values to the 720x1280
     * defaults before initDisplay is called.
     */
    private void initData() {
        PreferencesHelper.getSingle().setParam(sharedName, WIDTH_PIXELS, 720);
        PreferencesHelper.getSingle().setParam(sharedName, HEIGHT_PIXELS, 1280);
        PreferencesHelper.getSingle().setParam(sharedName, SCALE, 1.0f);
        PreferencesHelper.getSingle().setParam(sharedName, DENSITY, 2.0f);
        PreferencesHelper.getSingle().setParam(sharedName, SCALED_DENSITY, 2.0f);
    }


    public void initDisplay(Context context) {
        try {
            if (context == null)
                throw new Exception("请先初始化,调用initDisplay()方法");
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // The scale is the width relative to a 720-pixel design. A 1080-pixel-wide screen
            // gives 1.5, so getBestSize(40) returns 60.
            float scale = (float) ((dm.widthPixels / 720d) * 1.0);
            PreferencesHelper.getSingle().setParam(sharedName, WIDTH_PIXELS, dm.widthPixels);
            PreferencesHelper.getSingle().setParam(sharedName, HEIGHT_PIXELS, dm.heightPixels);
            // A zero width would give a scale of 0, which is stored as 1.0 instead.
            PreferencesHelper.getSingle().setParam(sharedName, SCALE, scale <= 0 ? 1.0f : scale);
            PreferencesHelper.getSingle().setParam(sharedName, DENSITY, dm.density);
            PreferencesHelper.getSingle().setParam(sharedName, SCALED_DENSITY, dm.scaledDensity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 适配控件的倍数
     */
    public float getScale() {
        return (float) PreferencesHelper.getSingle().getParam(sharedName, SCALE, 1.0f);
    }

    /**
     * 正在使用的手机屏幕宽度
     */
    public int getScreenWidth() {
        return (int) PreferencesHelper.getSingle().getParam(sharedName, WIDTH_PIXELS, 720);
    }

    /**
     * 正在使用的手机屏幕高度
     */
    public int getScreenHeight() {
        return (int) PreferencesHelper.getSingle().getParam(sharedName, HEIGHT_PIXELS, 1280);
    }

    /**
     * 获取适配的尺寸
     */
    public int getBestSize(int size) {
        return Math.round(size * getScale());
    }

    /**
     * px转dp
     */
    public int px2dp(float pxValue) {
        float density;
        try {
            density = (float) PreferencesHelper.getSingle().getParam(sharedName, DENSITY, 2.0f);
        } catch (Exception e) {
            // Catches a stored value of another type that fails the cast; the input is then
            // returned unchanged.
            return (int) pxValue;
        }
        // Adding 0.5 before truncating rounds positive values to the nearest integer: 75 px at
        // density 2.0 is 37.5 + 0.5, which gives 38 dp.
        return (int) (pxValue / density + 0.5f);
    }

    /**
     * dp转px
     */
    public int dp2px(float dpValue) {
        float density;
        try {
            density = (float) PreferencesHelper.getSingle().getParam(sharedName, DENSITY, 2.0f);
        } catch (Exception e) {
            return (int) dpValue;
        }
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * px转sp
     */
    public int px2sp(float pxValue) {
        final float fontScale = (float) PreferencesHelper.getSingle().getParam(sharedName, SCALED_DENSITY, 2.0f);
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * sp转px
     */
    public int sp2px(float spValue) {
        float fontScale;
        try {
            fontScale = (float) PreferencesHelper.getSingle().getParam(sharedName, SCALED_DENSITY, 2.0f);
        } catch (Exception e) {
            return (int) spValue;
        }
        // The scaled density includes the user's font size setting; at 2.0, 14 sp becomes 28.5,
        // which gives 28 px.
        return (int) (spValue * fontScale + 0.5f);
    }
}
