/*
 * Keeps Wi-Fi in high-performance mode while both enabled and stayAwake are true. It uses a lock
 * created on the first enable, and each setter re-evaluates whether to hold or free it.
 */
package com.garvabex.media.manage;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * 播放网络视频时保持 Wi-Fi 不休眠：启用且需要保持唤醒时持有一个 WifiLock，否则释放
 */
public class WifiLockManager {

    private final WifiManager wifiManager;
    private WifiManager.WifiLock wifiLock;
    private boolean enabled;
    private boolean stayAwake;

    public WifiLockManager(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void setEnabled(boolean enabled) {
        if (enabled && wifiLock == null && wifiManager != null) {
            // Not reference counted, so after several acquire calls a single release frees the
            // lock.
            wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "SimplePlayerView:WifiLock");
            wifiLock.setReferenceCounted(false);
        }
        this.enabled = enabled;
        updateWifiLock();
    }

    public void setStayAwake(boolean stayAwake) {
        this.stayAwake = stayAwake;
        updateWifiLock();
    }

    private void updateWifiLock() {
        if (wifiLock == null) {
            return;
        }
        if (enabled && stayAwake) {
            wifiLock.acquire();
        } else if (wifiLock.isHeld()) {
            wifiLock.release();
        }
    }
}
