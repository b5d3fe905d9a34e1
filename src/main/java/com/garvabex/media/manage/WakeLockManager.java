/*
 * Holds a partial wake lock, which keeps the CPU running, only while both enabled and stayAwake
 * are true. Either setter records its flag and then recomputes whether the lock is acquired or
 * released.
 */
package com.garvabex.media.manage;

import android.content.Context;
import android.os.PowerManager;

/**
 * 播放时保持 CPU 唤醒：启用且需要保持唤醒时持有一个 PARTIAL_WAKE_LOCK，否则释放
 */
public class WakeLockManager {

    private final PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    private boolean enabled;
    private boolean stayAwake;

    public WakeLockManager(Context context) {
        powerManager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
    }

    public void setEnabled(boolean enabled) {
        if (enabled && wakeLock == null && powerManager != null) {
            // The lock is created once, on the first enable, and kept after a disable. It is not
            // reference counted, so one release undoes any number of acquire calls.
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SimplePlayerView:WakeLock");
            wakeLock.setReferenceCounted(false);
        }
        this.enabled = enabled;
        updateWakeLock();
    }

    public void setStayAwake(boolean stayAwake) {
        this.stayAwake = stayAwake;
        updateWakeLock();
    }

    private void updateWakeLock() {
        // Before the first enable, or when the power service is missing, the flags are only
        // recorded and nothing is acquired.
        if (wakeLock == null) {
            return;
        }
        if (enabled && stayAwake) {
            wakeLock.acquire();
        } else {
            wakeLock.release();
        }
    }
}
