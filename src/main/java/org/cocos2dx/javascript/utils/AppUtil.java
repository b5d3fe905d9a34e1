/*
 * Device facts for the engine module's request headers (RetrofitUtil). The device number is the
 * app's own: the one LauncherActivity stores under Info/deviceId and the app's requests send as
 * HT_DEVICENO.
 */
package org.cocos2dx.javascript.utils;

import android.os.Build;

import com.garvabex.utils.helper.PreferencesHelper;

public class AppUtil {

    public static String getUUID() {
        return (String) PreferencesHelper.getSingle().getParam("Info", "deviceId", "");
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
