/*
 * Downloads an update package from a started service and shows its progress in an ongoing
 * notification. onCreate must run first, because it builds the notification manager, the shared
 * builder and the single listener. onStartCommand then passes the intent's "url" extra and that
 * listener to FileDownloadManager. The listener callbacks update the shared builder and re-post
 * the notification under one id. On finish it posts a sticky AppInstallEvent and makes the
 * notification broadcast the file details to AppUpdateBroadcastReceiver when tapped. On error it
 * removes the notification; in both cases the service then stops.
 */
package com.garvabex.scratchJr.request;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.garvabex.framwork.request.download.FileDownloadListener;
import com.garvabex.framwork.request.download.FileDownloadManager;
import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.bean.AppInstallEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Desc: 升级服务
 */
public class AppUpdateServer extends Service {

    private final String CHANNEL_ID = "com.garvabex.scratchJr.appUpdate";
    /**
     * Every post and cancel uses this id, and downloadFinish also sends it as the "type" extra.
     */
    private final int NOTIFY_ID = 66;

    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;

    private FileDownloadListener listener;
    private boolean isFinish;

    /**
     * Holds the time of the last progress post, so onProgress can throttle updates to about one
     * per second.
     */
    private long lastSendTime = 0L;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns null; the service is only used in started mode.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        createNotificationManage();
        builder = createNotification();
        FileDownloadManager.getInstance();
        listener = new FileDownloadListener() {
            @Override
            public void onBegin() {
                isFinish = false;
                // A new download resets the finished flag and shows an empty bar straight away,
                // without waiting for the first progress callback.
                notifyNotification(0);
            }

            @Override
            public void onProgress(long downloadProgress, long totalSize) {
                long time = System.currentTimeMillis();
                // If callbacks arrive every 200 ms, only about one in five reaches the
                // notification; the rest are dropped.
                if (time - lastSendTime < 1000) {
                    return;
                }
                lastSendTime = time;
                // For example, 512 of 2048 bytes gives 512 * 100 / 2048 = 25 percent.
                int progress = (int) (downloadProgress * 100.0f / totalSize);
                notifyNotification(progress);
            }

            @Override
            public void onFinish(String filePath, String fileName) {
                downloadFinish(filePath, fileName);
            }

            @Override
            public void onError(String msg) {
                // The notification is ongoing and cannot be swiped away, so it has to be cancelled
                // explicitly here.
                notificationManager.cancel(NOTIFY_ID);
                stopSelf();
            }
        };
    }

    private void createNotificationManage() {
        // Android O and later post notifications only through a channel, so the channel is created
        // before the builder uses CHANNEL_ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "新通知", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        } else {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
    }

    public NotificationCompat.Builder createNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        //设置自动取消消息，为true点击通知后，通知结束
        builder.setAutoCancel(false);
        //设置为true，这通知无法被取消，只能通过NotificationManager.cancel(int id)或者NotificationManager.cancelAll()来清楚通知
        builder.setOngoing(true);
        builder.setShowWhen(true);
        builder.setContentTitle(getString(R.string.app_name));
        // Progress is re-posted many times; this keeps later posts from sounding or vibrating
        // again.
        builder.setOnlyAlertOnce(true);
        builder.setProgress(100, 0, false);
        builder.setContentText("版本更新");
        return builder;
    }

    private void notifyNotification(int progress) {
        if (builder == null || notificationManager == null) {
            return;
        }
        // A negative value re-posts the notification without changing the bar; the callers shown
        // pass only 0 to 100.
        if (progress >= 0) {
            builder.setProgress(100, progress, false);
        }
        Notification notification = builder.build();
        notificationManager.notify(NOTIFY_ID, notification);
    }

    private void downloadFinish(String filePath, String fileName) {
        // A sticky post is kept, so a subscriber that registers after the download ends still
        // receives the install event.
        EventBus.getDefault().postSticky(new AppInstallEvent(filePath, fileName));
        isFinish = true;
        // The new text and the content intent are set on the shared builder before the final post,
        // so the 100 percent notification carries both.
        builder.setContentText("更新完成,点击安装");
        Intent intent = new Intent(this, AppUpdateBroadcastReceiver.class);
        intent.setAction("notification_clicked");
        intent.putExtra("type", NOTIFY_ID);
        intent.putExtra("isFinish", isFinish);
        intent.putExtra("filePath", filePath);
        intent.putExtra("fileName", fileName);
        // FLAG_UPDATE_CURRENT puts this intent's extras into any existing pending broadcast with
        // request code 0; FLAG_IMMUTABLE stops receivers from altering it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pendingIntent);
        notifyNotification(100);
        // The notification was posted with notify rather than startForeground, so it stays visible
        // after the service stops.
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent.getStringExtra("url");
        FileDownloadManager.getInstance().download(this, url, listener);
        // If the process is killed, the system restarts the service and redelivers the last
        // intent, so the same url is downloaded again.
        return Service.START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
