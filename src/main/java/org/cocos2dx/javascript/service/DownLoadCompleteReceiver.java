/*
 * Installs the app update when the system DownloadManager reports that the download started by
 * AppUpdateManage is complete. The download id in the broadcast is compared with the id
 * AppUpdateManage saved in preferences, and then the download's row is queried. Only a successful
 * status leads to resolving the file path with AppUpdateUtils.getApkFile and launching the
 * installer.
 */
package org.cocos2dx.javascript.service;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import java.io.File;

import org.cocos2dx.javascript.utils.AppUpdateManage;
import org.cocos2dx.javascript.utils.AppUpdateUtils;
import org.cocos2dx.javascript.utils.PreferenceUtil;

public class DownLoadCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            // -1 is the fallback when the extra is missing; any id other than the saved one is
            // ignored, so only the update download can trigger an install.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            long downOldId = PreferenceUtil.getInstance().getLongPreference(AppUpdateManage.APP_UPDATE_DOWNLOAD_ID);
            if (downOldId != id) {
                return;
            }
            DownloadManager.Query query = new DownloadManager.Query();
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            query.setFilterById(id);
            Cursor cursor = downloadManager.query(query);
            if (cursor == null) {
                return;
            }
            try {
                if (cursor.moveToFirst()) {
                    //下载成功后安装
                    int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        String fileName = AppUpdateUtils.getApkFile(cursor);
                        AppUpdateUtils.installApk(context, new File(fileName));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The cursor is closed on every path, including when resolving the path or
                // starting the install throws.
                cursor.close();
            }
        }
    }
}
