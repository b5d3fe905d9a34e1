/*
 * Counts down on a button-like TextView for an SMS code: it disables the view and shows the
 * remaining seconds, then re-enables it and restores the prompt text. The view is held weakly, so
 * the timer does not keep it alive.
 */
package com.garvabex.scratchJr.utils;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class SMSCodeTimer extends CountDownTimer {

    private final WeakReference<TextView> weakReference;

    public SMSCodeTimer(long millisInFuture, long countDownInterval, TextView weakReference) {
        super(millisInFuture, countDownInterval);
        this.weakReference = new WeakReference<>(weakReference);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onTick(long millisUntilFinished) {
        if (weakReference != null && weakReference.get() != null) {
            TextView title = weakReference.get();
            title.setEnabled(false);
            // Integer division rounds down, so 59500 ms left shows as 59s.
            String timeFormat = String.format("%ds重新获取", millisUntilFinished / 1000);
            title.setText(timeFormat);
        }
    }

    @Override
    public void onFinish() {
        TextView title = weakReference.get();
        if (title != null) {
            title.setEnabled(true);
            title.setText("获取验证码");
        }
    }

    /**
     * Cancels the ticks and restores the view at once, instead of waiting for the countdown to
     * end.
     */
    synchronized public final void stop() {
        cancel();
        onFinish();
    }

}
