/*
 * Gets the process's Application without a Context by calling the hidden
 * ActivityThread.currentApplication through reflection.
 */
package org.cocos2dx.lib.videoplayer.util;

import android.annotation.SuppressLint;
import android.app.Application;

public class PlayerUtils {

    /**
     * 获取当前进程的Application
     */
    @SuppressLint("PrivateApi")
    public static Application getApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            // Any reflection failure is printed and turned into null, so callers must handle a
            // null Application.
            return null;
        }
    }
}
