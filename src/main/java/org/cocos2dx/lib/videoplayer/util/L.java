/*
 * Writes to Android's Log under one fixed tag, but each method logs only after setDebug(true).
 */
package org.cocos2dx.lib.videoplayer.util;

import android.util.Log;

public class L {

    private static final String TAG = "HTPlayer";
    /**
     * A static boolean starts false, so all output is dropped until setDebug is called.
     */
    private static boolean isDebug;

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

    public static void w(Throwable throwable) {
        if (isDebug) {
            Log.w(TAG, throwable);
        }
    }

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }
}
