/*
 * Static helpers read this app's package version, give a device id, and send an APK to the system
 * installer through an ACTION_VIEW intent.
 */
package com.garvabex.utils.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.UUID;

public class PhoneUtils {

    private PhoneUtils() {
    }

    /**
     * The lookup is for the app's own package name, so the checked exception is rethrown as an
     * unchecked one.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getVersionName(Context context) {
        return packageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        return packageInfo(context).versionCode;
    }

    /**
     * @return the device's ANDROID_ID, or a random id where the device has none
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A random id is made on each call where ANDROID_ID is empty, so two calls can return
        // different ids unless the caller stores the first one.
        return TextUtils.isEmpty(id) ? UUID.randomUUID().toString().replace("-", "") : id;
    }

    /**
     * Asks the system installer to install the APK; from Android 7 the file is shared through
     * the app's FileProvider (authority: package name + ".fileprovider").
     */
    public static void installApk(Context context, File apk) {
        // Returns without doing anything when the context or file is null or the file does not
        // exist.
        if (context == null || apk == null || !apk.exists()) return;
        Uri uri;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity context, such as the application, start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
