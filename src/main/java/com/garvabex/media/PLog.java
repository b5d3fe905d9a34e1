/*
 * Static logging helpers that write debug and error messages under one fixed tag, silenced
 * whenever the public LOG_OPEN switch is false.
 */
package com.garvabex.media;

import android.util.Log;

public class PLog {
    public static boolean LOG_OPEN = true;
    static final String TAG = "Player";


    public static void d(String msg) {
        if (!LOG_OPEN) {
            return;
        }
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        if (!LOG_OPEN) {
            return;
        }
        Log.e(TAG, msg);
    }
}
