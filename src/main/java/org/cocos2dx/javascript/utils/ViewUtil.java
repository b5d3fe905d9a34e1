/*
 * Converts between pixels and dp or sp using the DisplayMetrics from AppUtil, and adds small
 * helpers for touch tests, hiding the keyboard and resource URIs. The dp and sp to px conversions
 * go through applyDimension, and the reverse conversions divide by density or scaledDensity.
 * isHideInput tests whether a touch falls outside an EditText, and HideSoftInput closes the
 * keyboard for a given window token.
 */
package org.cocos2dx.javascript.utils;

import android.content.Context;
import android.net.Uri;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class ViewUtil {
    /**
     * dp转换px
     *
     * @param dpValue 输入dp值
     * @return px值
     */
    public static float dip2px(Context context, float dpValue) {
        return applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, AppUtil.getDisplayMetrics(context));
    }

    /**
     * px转换dp
     *
     * @param pxValue 输入px值
     * @return dp值
     */
    public static float px2dip(Context context, float pxValue) {
        DisplayMetrics metrics = AppUtil.getDisplayMetrics(context);
        // No rounding: 300 px at density 2.0 gives 150.0 dp, and 301 px gives 150.5.
        return pxValue / metrics.density;
    }

    /**
     * sp转换px
     *
     * @param spValue 输入sp值
     * @return px值
     */
    public static float sp2px(Context context, float spValue) {
        return applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
                AppUtil.getDisplayMetrics(context));
    }

    /**
     * px转换sp
     *
     * @param pxValue 输入px值
     * @return sp值
     */
    public static float px2sp(Context context, float pxValue) {
        DisplayMetrics metrics = AppUtil.getDisplayMetrics(context);
        return (pxValue / metrics.scaledDensity);
    }

    /**
     * 返回数值 v 在单位 unit 下的像素值
     */
    public static float applyDimension(int unit, float v, DisplayMetrics m) {
        // Points are 1/72 inch and millimetres 1/25.4 inch, and all physical units scale by the
        // horizontal dpi; for example 10 dp at density 3.0 gives 30 px.
        switch (unit) {
            case TypedValue.COMPLEX_UNIT_PX:
                return v;
            case TypedValue.COMPLEX_UNIT_DIP:
                return v * m.density;
            case TypedValue.COMPLEX_UNIT_SP:
                return v * m.scaledDensity;
            case TypedValue.COMPLEX_UNIT_PT:
                return v * m.xdpi * (1.0f / 72);
            case TypedValue.COMPLEX_UNIT_IN:
                return v * m.xdpi;
            case TypedValue.COMPLEX_UNIT_MM:
                return v * m.xdpi * (1.0f / 25.4f);
        }
        // An unit not listed gives 0 rather than an error, so callers can't tell it apart from a
        // zero input.
        return 0;
    }


    /**
     * 判断触摸点是否在输入框之外
     * @param v 当前输入框
     * @param event 当前触摸事件
     * @return 是或者不是
     */
    public static boolean isHideInput(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] l;
            int left = 0;
            int top = 0;
            int bottom;
            int right;

            l = new int[] { 0, 0 };
            // The bounds are in window coordinates, so the event's x and y must be in that same
            // space for the test to be right.
            v.getLocationInWindow(l);
            left = l[0];
            top = l[1];
            bottom = top + v.getHeight();
            right = left + v.getWidth();

            // Edges count as outside: a touch exactly at left or top returns true. Any view that
            // is not an EditText returns false.
            return event.getX() <= left || event.getX() >= right
                    || event.getY() <= top || event.getY() >= bottom;
        }

        return false ;
    }

    public static void HideSoftInput(IBinder token, Context context) {
        // With a null token nothing happens.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
            im.hideSoftInputFromWindow(token,InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    public static Uri getDrawableUri(int id, Context context) {
        String packageName = context.getPackageName();
        return Uri.parse("res://" + packageName + "/" + id);
    }
}
