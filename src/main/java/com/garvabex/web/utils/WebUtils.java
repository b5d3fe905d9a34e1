/*
 * Static helpers for the web layer. They open the dialer for a phone number, check whether a Wi‑Fi
 * or mobile network is connected, split a fully qualified class name into package and simple name,
 * and delete files or whole directory trees. The methods keep no state. deleteDir(String) hands
 * off to deleteDir(File), which recurses into subdirectories, uses deleteFile for plain files and
 * stops at the first failure.
 */
package com.garvabex.web.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

public class WebUtils {
    /**
     * Opens the system dialer prefilled with the number; it does not place the call. A null or
     * empty number does nothing.
     */
    public static void dial(Context context, String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }

        Uri uri = Uri.parse("tel:" + phoneNumber);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        // NEW_TASK lets startActivity work when the context passed in is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * @param context 上下文
     * @return boolean
     * @brief 判断网络是否可用
     */
    public static boolean isNetWorkConnected(Context context) {
        // Any exception thrown while querying connectivity is swallowed, and control falls through
        // to the final false.
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getApplicationContext().getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = null;
            NetworkInfo mobileInfo = null;
            // With no connectivity service available, the method reports the network as usable.
            if (connMgr == null) {
                return true;
            }

            wifiInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            mobileInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo.State mobile = NetworkInfo.State.UNKNOWN;
            NetworkInfo.State wifi = NetworkInfo.State.UNKNOWN;

            NetworkInfo info = connMgr.getActiveNetworkInfo();

            if (mobileInfo != null) {
                mobile = mobileInfo.getState();
            }
            if (wifiInfo != null) {
                wifi = wifiInfo.getState();
            }
            // Both conditions must hold: Wi‑Fi or mobile is CONNECTED, and there is an active
            // network that is connected or connecting. For example, Wi‑Fi CONNECTED with no active
            // network gives false, and neither type connected also gives false via the last
            // return.
            if ((NetworkInfo.State.CONNECTED == mobile) || (NetworkInfo.State.CONNECTED == wifi)) {
                if (info != null && info.isConnectedOrConnecting()) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }


    /**
     * @param namespace 完整类名
     * @return 包名和类名
     * @brief 解析命名空间
     */
    public static String[] parseNamespace(String namespace) {
        // Splits at the last dot. "a.b.C" gives {"a.b", "C"}, "C" gives {"", "C"} and "a.b." gives
        // {"a.b", ""}; a null argument throws on lastIndexOf.
        String pkg = "";
        String className = "";
        int lastDotIndex = namespace.lastIndexOf('.');
        if (lastDotIndex != -1) {
            pkg = namespace.substring(0, lastDotIndex);
            className = namespace.substring(lastDotIndex + 1);
        } else {
            className = namespace;
        }

        return new String[]{pkg, className};
    }
    /**
     * 根据路径删除指定的目录或文件，无论存在与否
     *
     * @param filePath 要删除的目录或文件
     * @return 删除成功返回 true，否则返回 false。
     */
    public static boolean deleteDir(String filePath) {
        // A null or empty path returns false, whereas deleteDir(File) treats a null file as
        // already gone and returns true.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        return deleteDir(new File(filePath));
    }

    /**
     * deleteDir 删除目录（文件夹）以及目录下的文件
     *
     * @param dir 被删除目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    public static boolean deleteDir(File dir) {
        // A null or absent target counts as success, so a repeated call on the same path still
        // returns true.
        if (dir == null || !dir.exists()) {
            return true;
        }
        if (!dir.isDirectory()) {
            return deleteFile(dir);
        }

        boolean result = true;
        // listFiles returns null for an unreadable directory; the loop is then skipped and
        // dir.delete() alone decides the result.
        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            // Depth first, so each child goes before its parent. The first failed child returns
            // false and leaves the remaining entries in place; entries that are neither file nor
            // directory are skipped.
            for (File file : files) {
                if (file.isFile()) {
                    result = deleteFile(file);
                    if (!result) {
                        return false;
                    }
                } else if (file.isDirectory()) {
                    result = deleteDir(file);
                    if (!result) {
                        return false;
                    }
                }
            }
        }
        if (result) {
            // The directory itself is deleted last because delete only succeeds on an empty
            // directory.
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * deleteFile 根据路径删除指定的文件
     *
     * @param file 要删除的文件
     * @return 文件删除成功返回 true，否则返回 false。
     */
    public static boolean deleteFile(File file) {
        // True when the file no longer exists. False for null and for an existing directory, since
        // only regular files are deleted here.
        return file != null && (!file.exists() || file.isFile() && file.delete());
    }

}
