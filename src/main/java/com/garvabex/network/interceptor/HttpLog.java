/*
 * Gates Http-tagged info logging behind one static flag shared by the whole process.
 */
package com.garvabex.network.interceptor;

import android.util.Log;

/**
 * http日志打印
 *
 */
public class HttpLog {

    private static boolean isShow;

    /**
     * LogInterceptor's constructor sets this, so the most recently built interceptor decides.
     */
    public static void setShow(boolean show) {
        isShow = show;
    }

    public static void i(String info) {
        if (isShow) {
            Log.i("Http", info);
        }
    }

}
