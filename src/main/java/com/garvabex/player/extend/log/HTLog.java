/*
 * Writes error-level messages to the Android log under one fixed tag.
 */
package com.garvabex.player.extend.log;

import android.util.Log;

/**
 * 播放器扩展层日志
 */
public class HTLog {
    private static final String TAG = "HTPlayerExtend";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
