/*
 * Download listener for the X5 web engine that downloads nothing itself: it hands the URL to any
 * app that can view it. userAgent, content disposition, MIME type and length are ignored.
 * FLAG_ACTIVITY_NEW_TASK lets the stored context start the activity even if it is not an Activity.
 * When no app can handle the URL, the exception is printed.
 */
package com.garvabex.web.x5;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.DownloadListener;

/**
 * Hands a download that a page starts to the system (a browser or download app).
 */
public class X5DownLoadListener implements DownloadListener {
    private final Context context;

    public X5DownLoadListener(Context context) {
        this.context = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                String mimeType, long contentLength) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
