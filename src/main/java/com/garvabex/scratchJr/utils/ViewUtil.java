package com.garvabex.scratchJr.utils;

import android.content.Context;
import android.net.Uri;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * describe ：Tools for UI
 */

public class ViewUtil {

    /**
     * dip转为px
     */
    public static float dip2px(Context context, float dipValue) {
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP; at density 2.0, 10 dp becomes 20 px.
        return applyDimension(1, dipValue, AppUtil.getDisplayMetrics(context));
    }

    /**
     * px转为dip
     */
    public static float px2dip(Context context, float pxValie) {

        return pxValie / AppUtil.getDisplayMetrics(context).density;
    }

    /**
     * sp转为px
     */
    public static float sp2px(Context context, float spValue) {
        // Unit 2 is COMPLEX_UNIT_SP, which also follows the user's font scale through
        // scaledDensity.
        return applyDimension(2, spValue, AppUtil.getDisplayMetrics(context));
    }

    /**
     * px转成sp
     */
    public static float px2sp(Context context, float pxValie) {

        return pxValie / AppUtil.getDisplayMetrics(context).scaledDensity;
    }

    public static float applyDimension(int unit, float value,
                                        DisplayMetrics metrics) {
        // A unit code not listed in the switch falls through and returns 0.
        float dimension = 0.0f;
        switch (unit) {
            case TypedValue.COMPLEX_UNIT_PX:
                dimension = value;
                break;
            case TypedValue.COMPLEX_UNIT_DIP:
                dimension = value * metrics.density;
                break;
            case TypedValue.COMPLEX_UNIT_SP:
                dimension = value * metrics.scaledDensity;
                break;
            case TypedValue.COMPLEX_UNIT_PT:
                // A point is 1/72 inch and a millimetre 1/25.4 inch, each scaled by the horizontal
                // dpi; at 320 xdpi, 72 pt gives 320 px.
                dimension = value * metrics.xdpi * (1.0f / 72);
                break;
            case TypedValue.COMPLEX_UNIT_IN:
                dimension = value * metrics.xdpi;
                break;
            case TypedValue.COMPLEX_UNIT_MM:
                dimension = value * metrics.xdpi * (1.0f / 25.4f);
                break;
        }
        return dimension;
    }

    /**
     * containerView：容器View
     */
    public static boolean isHideInput(View containerView, MotionEvent ev) {
        if (containerView instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取EditText当前位置
            containerView.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + containerView.getHeight();
            int right = left + containerView.getWidth();
            // The bounds checks are strict, so a touch exactly on an edge counts as outside and
            // returns true; any view that is not an EditText returns false.
            return !(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    /**
     * 隐藏控件，基本配合WindowToken使用
     */
    public static void HideSoftInput(IBinder token, Context context) {
        // A null token does nothing. HIDE_NOT_ALWAYS leaves a keyboard open if it was shown with
        // SHOW_FORCED.
        if (token != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);

        }

    }

    public static Uri getDrawableUri(int resId, Context context) {
        return Uri.parse("res://" + context.getPackageName() + "/" + resId);
    }
}
