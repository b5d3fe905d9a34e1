/*
 * Broadcast receiver for update-notification clicks that installs the downloaded APK when the
 * click reports a finished download.
 */
package com.garvabex.scratchJr.request;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garvabex.utils.utils.FileUtils;
import com.garvabex.utils.utils.PhoneUtils;

/**
 * Desc: 升级通知点击，下载完成时安装
 */
public class AppUpdateBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or any action other than notification_clicked is ignored.
        if (intent == null || !"notification_clicked".equals(intent.getAction())) {
            return;
        }
        // Unless isFinish is true the click does nothing; the APK file is built from the filePath
        // and fileName extras.
        if (intent.getBooleanExtra("isFinish", false)) {
            PhoneUtils.installApk(context, FileUtils.getFile(intent.getStringExtra("filePath"), intent.getStringExtra("fileName")));
        }
    }
}
