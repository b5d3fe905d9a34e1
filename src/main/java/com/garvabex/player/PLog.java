/*
 * Thin wrappers over android.util.Log under a single tag; setting the public LOG_OPEN flag to
 * false silences both debug and error output.
 */
package com.garvabex.player;

import android.util.Log;

public class PLog {
    static final String TAG = "Player";

    public static boolean LOG_OPEN = true;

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
