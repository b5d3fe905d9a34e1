/*
 * Static helpers for installing a downloaded APK: checking the permission to install unknown apps,
 * checking that the system download provider is enabled, reading the downloaded file's path from a
 * DownloadManager cursor and launching the package installer.
 */
package org.cocos2dx.javascript.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import java.io.File;

public class AppUpdateUtils {

    /**
     * 判断有没有安装未知应用的权限
     */
    public static void checkPermission(Context context, File apkFile) {
        // From Android O the user must allow this app to install packages; without that a toast is
        // shown and the settings screen for this package is opened, and nothing is installed in
        // that case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean b = context.getPackageManager().canRequestPackageInstalls();
            if (b) {
                installApk(context, apkFile);
            } else {
                ToastUtils.show(context, "未授权,请手动安装应用");
                //请求安装未知应用来源的权限
                Uri packageURI = Uri.parse("package:" + context.getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                // NEW_TASK is required because the context may be an application or receiver
                // context rather than an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else {
            installApk(context, apkFile);
        }
    }

    /**
     * 下载管理器是否开启
     */
    public static boolean downLoadMangerIsEnable(Context context) {
        int state = context.getApplicationContext().getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
        boolean isEnable = true;
        // From API 18, DISABLED_UNTIL_USED also counts as disabled; any other state, such as
        // default or enabled, returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
                isEnable = false;
            }
        } else {
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
                isEnable = false;
            }
        }
        return isEnable;
    }

    /**
     * 获取apk的file
     */
    public static String getApkFile(Cursor cursor) {
        // Above Android M the local_uri column is parsed and its path used, so a file URI yields
        // the plain file path; older versions read the local_filename column directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            return Uri.parse(cursor.getString(cursor.getColumnIndex("local_uri"))).getPath();
        } else {
            return cursor.getString(cursor.getColumnIndex("local_filename"));
        }
    }

    /**
     * 安装应用
     */
    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri apkUri;
        // From Android N a file URI passed to another app is rejected, so a FileProvider content
        // URI with the authority package name plus ".fileprovider" is used, and read access is
        // granted to the installer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } else {
            apkUri = Uri.fromFile(file);
        }
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
