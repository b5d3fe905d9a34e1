/*
 * Reports whether an activity window has a display cutout, and sets how that window lays out
 * around it. Both methods do nothing, or answer false, below Android 9 (API 28) or when the
 * context does not wrap an Activity.
 */
package com.garvabex.videoplayer.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.garvabex.videoplayer.util.PlayerUtils;

/**
 * 刘海屏（Android 9 起的 DisplayCutout）适配
 */
public class CutoutUtil {

    /** 窗口所在屏幕有刘海，内容可以延伸进去 */
    public static boolean allowDisplayToCutout(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        Activity activity = PlayerUtils.scanForActivity(context);
        if (activity == null) {
            return false;
        }
        // getRootWindowInsets is null while the decor view is not attached, so a call made before
        // attachment reports no cutout.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    /** true：内容延伸到刘海两侧；false：不进入刘海区域 */
    public static void adaptCutoutAboveAndroidP(Context context, boolean isAdapt) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        Activity activity = PlayerUtils.scanForActivity(context);
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // SHORT_EDGES lets content extend into the cutout on the short edges; NEVER keeps the
        // window out of the cutout area.
        params.layoutInDisplayCutoutMode = isAdapt
                ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
        // The attributes are written back so the window applies the changed mode.
        activity.getWindow().setAttributes(params);
    }
}
