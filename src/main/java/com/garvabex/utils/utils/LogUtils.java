/*
 * Writes info-level lines to the Android log under the tag HTLog.
 */
package com.garvabex.utils.utils;

import android.util.Log;

/**
 * Logging under one tag.
 */
public class LogUtils {
    private static final String TAG = "HTLog";

    private LogUtils() {
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
