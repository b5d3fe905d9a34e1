/*
 * Sends log output under one fixed tag, but only while a flag is set. The flag is read from
 * VideoViewManager's config once, when L is first loaded. After that, only setDebug changes it,
 * and every call checks it.
 */
package com.garvabex.videoplayer.util;

import android.util.Log;

import com.garvabex.videoplayer.player.VideoViewManager;

public class L {
    private static final String TAG = "HTPlayer";
    private static boolean isDebug = VideoViewManager.getConfig().mIsEnableLog;

    public static void d(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (isDebug) {
            Log.e(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (isDebug) {
            Log.i(TAG, msg);
        }
    }

    public static void w(Throwable e) {
        if (isDebug) {
            Log.w(TAG, e);
        }
    }

    public static void setDebug(boolean isDebug) {
        L.isDebug = isDebug;
    }


}
