/*
 * Reads the app's version name from the package manager, returning "" on a null context, a null
 * version name, or any exception, which is logged.
 */
package com.garvabex.data_track.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.garvabex.data_track.TrackLog;

public class AppInfoUtils {

    /**
     * 获取应用版本名，取不到时返回空串
     */
    public static String getAppVersionName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            // Flags 0 asks only for basic package info, which includes versionName.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName == null ? "" : packageInfo.versionName;
        } catch (Exception e) {
            TrackLog.printStackTrace(e);
        }
        return "";
    }
}
