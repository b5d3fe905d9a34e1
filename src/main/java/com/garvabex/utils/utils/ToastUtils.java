/*
 * Both show and cancelAll change the static toast only from the main thread, so no lock is needed.
 */
package com.garvabex.utils.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts, shown on the main thread whatever thread asks; a new toast replaces the last.
 */
public class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast toast;

    private ToastUtils() {
    }

    public static void show(Context context, String msg) {
        if (context == null) return;
        // The application context is used so that a pending toast does not hold on to an activity.
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        Runnable show = () -> {
            // The previous toast is cancelled first, so fast repeated calls show only the latest
            // message.
            if (toast != null) toast.cancel();
            toast = Toast.makeText(app, msg, Toast.LENGTH_SHORT);
            toast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) show.run();
        else MAIN.post(show);
    }

    public static void cancelAll() {
        // This is posted even when called on the main thread, so a show posted before it is
        // cancelled as well.
        MAIN.post(() -> {
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
        });
    }
}
