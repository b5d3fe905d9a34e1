/*
 * Adjusts the window's brightness in percent steps, starting from the system brightness setting on
 * a 0–255 scale. updateBrightness adds a delta to a 0–100 progress, maps it back to 0–255 and
 * writes it to the window attributes as a 0–1 fraction. reset restores the starting value. With a
 * null window, the constructor leaves every field unset and updateBrightness does nothing.
 */
package com.garvabex.player.extend.utils;

import android.content.Context;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import java.util.Formatter;

public class BrightnessManage {

    private Window window;
    private float maxBrightness;
    private float defaultBrightness;
    private float currentBrightness;
    private float progress;

    public BrightnessManage(Window window) {
        if (window == null)
            return;
        this.window = window;
        maxBrightness = 255f;
        defaultBrightness = currentBrightness = getScreenBrightness(window.getContext());
        // For example, a system brightness of 102 gives a progress of 102*100/255 = 40.
        progress = (defaultBrightness * 100) / maxBrightness;
    }

    private int getScreenBrightness(Context context) {
        // Falls back to 255, full brightness, when the setting is absent.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    public void updateBrightness(float value) {
        if (window == null)
            return;
        progress += value;
        if (progress > 100f) {
            progress = 100f;
        } else if (progress < 0) {
            progress = 0;
        }
        // Continuing the example, a delta of +15 makes progress 55 and current brightness
        // 255*55/100 = 140.25.
        currentBrightness = (maxBrightness * progress) / 100;
        if (currentBrightness > maxBrightness) {
            currentBrightness = maxBrightness;
        } else if (currentBrightness < 0) {
            currentBrightness = 0;
        }
        setActivityBrightness();
    }

    private int getActivityBrightness() {
        if (window != null) {
            float currBright = window.getAttributes().screenBrightness;
            currBright = currBright > 1 ? 1 : (currBright < 0.1f ? 0.1f : currBright);
            return (int) (currBright * 100);
        }
        return 0;
    }

    private void setActivityBrightness() {
        // Exceptions from reading or writing the window attributes are printed and swallowed.
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            if (currentBrightness == -1) {
                lp.screenBrightness = -1;
            } else {
                // A non-positive value is written as 1/255, so the window is never set to zero
                // brightness. A value of -1 is passed through, which the window treats as
                // following the system preference.
                lp.screenBrightness = (currentBrightness <= 0 ? 1 : currentBrightness) / maxBrightness;
            }
            window.setAttributes(lp);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public int getProgress() {
        return (int) progress;
    }

    public String getProgressText() {
        Formatter foo = new Formatter();
        // Two decimals, so a progress of 55 becomes "55.00".
        foo.format("%.2f", progress);
        return foo.toString();
    }

    public void reset() {
        currentBrightness = defaultBrightness;
        progress = (defaultBrightness * 100) / maxBrightness;
        setActivityBrightness();
    }
}
