/*
 * Starts and cancels app update downloads through the system DownloadManager and remembers the
 * current one in preferences. download first checks that the download provider is enabled, then
 * asks checkDownload whether an earlier download of the same URL already finished, and installs
 * that file instead of fetching it again. A new download's id and URL are saved and the
 * DownloadContentObserver is registered to follow it. DownLoadCompleteReceiver later matches the
 * completion broadcast against the saved id.
 */
package org.cocos2dx.javascript.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

import org.cocos2dx.javascript.service.DownloadContentObserver;
import org.cocos2dx.lib.R;

public class AppUpdateManage {
    /**
     * Preference keys; the id key is also read by DownLoadCompleteReceiver to recognise its own
     * download.
     */
    public final static String APP_UPDATE_DOWNLOAD_ID = "appUpdateDownloadId";
    public final static String APP_UPDATE_DOWNLOAD_URL = "appUpdateDownloadUrl";
    private DownloadContentObserver contentObserver;
    private Context context;

    public AppUpdateManage(Context context) {
        this.context = context;
        contentObserver = new DownloadContentObserver(context);
    }

    /**
     * true 继续下载 false 安装当前版本或地址为空
     */
    private boolean checkDownload(Context context, String downloadUrl) {
        // Outcomes: an empty URL gives false; no saved id or no cursor gives true; a saved
        // download that succeeded from the same URL is installed and gives false; any other
        // status, a different URL or an exception gives true.
        boolean isCreateNew = true;

        if (TextUtils.isEmpty(downloadUrl)) {
            return false;
        }
        long downloadID = PreferenceUtil.getInstance().getLongPreference(APP_UPDATE_DOWNLOAD_ID);
        if (downloadID <= 0) {
            return isCreateNew;
        }
        DownloadManager.Query query = new DownloadManager.Query();
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        query.setFilterById(downloadID);
        Cursor cursor = downloadManager.query(query);
        if (cursor == null) {
            return isCreateNew;
        }
        try {
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                String uri = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_URI));
                if (status == DownloadManager.STATUS_SUCCESSFUL && downloadUrl.equals(uri)) {
                    String fileName = AppUpdateUtils.getApkFile(cursor);
                    AppUpdateUtils.installApk(context, new File(fileName));
                    isCreateNew = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return isCreateNew;
    }

    /**
     * Removes the saved download from DownloadManager and stops observing; the saved id stays in
     * preferences.
     */
    public void cancel(Context context) {
        long downloadID = PreferenceUtil.getInstance().getLongPreference(APP_UPDATE_DOWNLOAD_ID);
        if (downloadID <= 0) {
            return;
        }
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.remove(downloadID);
        context.getContentResolver().unregisterContentObserver(contentObserver);
    }

    public void download(String downloadUrl) {
        if (!AppUpdateUtils.downLoadMangerIsEnable(context)) {
            return;
        }
        //下载已存在
        if (!checkDownload(context, downloadUrl)) {
            return;
        }
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        // The file goes to the app's own external Downloads directory under a fixed name.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "hetao_scratchJr.apk");
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle(context.getResources().getString(R.string.app_name));
        request.setDescription("版本更新");
        // enqueue returns the id that checkDownload, cancel and DownLoadCompleteReceiver later
        // look up; it is saved and handed to the observer before the observer is registered.
        long downloadId = downloadManager.enqueue(request);
        PreferenceUtil.getInstance().savePreference(APP_UPDATE_DOWNLOAD_URL, downloadUrl);
        PreferenceUtil.getInstance().savePreference(APP_UPDATE_DOWNLOAD_ID, downloadId);
        contentObserver.setDownloadId(downloadId);
        // Passing true also delivers changes to descendant URIs, which is how updates to the
        // individual download row reach the observer.
        context.getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, contentObserver);
    }
}
