/*
 * Stand-in for the Tencent push (TPNS) SDK's logger: writes to android.util.Log.
 */
package com.tencent.android.tpush.logging;

import android.util.Log;

public class TLogger {
    private TLogger() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
