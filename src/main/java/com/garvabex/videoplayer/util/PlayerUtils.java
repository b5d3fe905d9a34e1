/*
 * Static helpers for the player. They give the status bar height from the system dimension
 * resource, find the Activity behind a context, and report the active network type as one of four
 * int constants. They also hold a process-wide flag saying whether mobile-network playback is
 * still unapproved in this run.
 */
package com.garvabex.videoplayer.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 播放器工具：状态栏高度、找 Activity、网络类型，以及本次运行是否还没同意过用流量播放
 */
public class PlayerUtils {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_OTHER = 3;

    /**
     * Static, so it returns to true only when the process restarts; StatusView sets it to false
     * when the user continues on mobile data.
     */
    private static boolean sFirstUseMobileNetWork = true;

    public static double getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name; an id of 0 means it was not
        // found, and 0 is returned.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static Activity scanForActivity(Context context) {
        // Unwraps ContextWrapper layers until an Activity appears, for example an Activity inside
        // a themed wrapper. An application context ends the loop at its non-wrapper base and
        // yields null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** 本次运行中还没有同意用移动网络播放 */
    public static boolean getIsFirstUseMobileNetWork() {
        return sFirstUseMobileNetWork;
    }

    public static void setIsFirstUseMobileNetWork(boolean firstUse) {
        sFirstUseMobileNetWork = firstUse;
    }

    /** NETWORK_NONE（无网络）、NETWORK_WIFI、NETWORK_MOBILE 或 NETWORK_OTHER */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No active network and a network not yet connected both count as NETWORK_NONE. Connected
        // types other than Wi-Fi and mobile fall to NETWORK_OTHER.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NETWORK_MOBILE;
            default:
                return NETWORK_OTHER;
        }
    }
}
