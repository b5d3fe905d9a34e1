/*
 * Watches the system download provider and unregisters itself once the tracked download has ended.
 * AppUpdateManage sets the download id and registers the observer. Each change notification calls
 * updateView, which reads the download's row through getBytesAndStatus and stops watching on
 * success, failure or a missing row.
 */
package org.cocos2dx.javascript.service;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;

/**
 * downloadProvider内容观察者
 */
public class DownloadContentObserver extends ContentObserver {
    private Context context;
    private long downloadId;

    /**
     * 创建一个新的ContentObserver.
     *
     */
    public DownloadContentObserver(Context context) {
        // No Handler is passed, so onChange is called directly on the thread that delivers the
        // notification instead of being posted to a looper.
        super(null);
        this.context = context;
    }

    /**
     * Any exception from unregistering is caught and logged, so it does not escape onChange.
     */
    private void stop() {
        try {
            context.getContentResolver().unregisterContentObserver(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void updateView() {
        // An id that was never set (0 by default) or is not positive leaves nothing to follow, so
        // watching stops at once.
        if (downloadId <= 0) {
            stop();
            return;
        }

        int[] bytesAndStatus = getBytesAndStatus(downloadId);
        int currentProgress = bytesAndStatus[0];
        int totalProgress = bytesAndStatus[1];
        int status = bytesAndStatus[2];
        if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED || status == 0) {
            stop();
        }
    }

    /**
     * 通过queryId查询下载状况，包括已下载数据和总数据大小
     */
    public int[] getBytesAndStatus(long downloadId) {
        // These defaults are returned when no row matches: -1 for both byte counts and 0 for
        // status, which updateView treats as finished. For example, a removed download gives {-1,
        // -1, 0} and the observer unregisters.
        int[] bytesAndStatus = new int[]{-1, -1, 0};
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return bytesAndStatus;
    }

    /**
     * 当所观察Uri发生变化时，回调此方法
     *
     * @param selfChange
     */
    @Override
    public void onChange(boolean selfChange) {
        updateView();
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }
}
