/*
 * Static helpers that read screen size, status-bar height and the current process name from a
 * Context.
 */
package com.garvabex.scratchJr.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.util.DisplayMetrics;

import java.util.List;

/**
 * 设备与进程信息
 */
public class AppUtil {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * 屏幕宽高(px)
     */
    public static int[] getWH(Context context) {
        // Values are pixels for the current orientation, so width and height swap when the device
        // rotates.
        DisplayMetrics metrics = getDisplayMetrics(context);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * 状态栏高度(px)
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimen by name; getIdentifier returns 0 when it is absent, and the
        // height then falls back to 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 当前进程名
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        // Returns null if the service is missing, its list is null, or no entry matches this pid.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        // Matches by pid because the running list can hold several processes of the app.
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
}
