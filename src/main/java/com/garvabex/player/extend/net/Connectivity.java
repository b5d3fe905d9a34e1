/*
 * Snapshot of the network type, taken once at creation. When create is told the device is
 * disconnected, it skips the system lookup and yields -1.
 */
package com.garvabex.player.extend.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前网络的类型：ConnectivityManager.TYPE_*，未连接时为 -1
 */
public class Connectivity {

    private final int type;

    private Connectivity(int type) {
        this.type = type;
    }

    public static Connectivity create(boolean connected, Context context) {
        if (!connected) {
            return new Connectivity(-1);
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Also gives -1 when the service or the active network is missing, or when the active
        // network is not connected. A connected flag of true therefore does not guarantee a type.
        return new Connectivity(info != null && info.isConnected() ? info.getType() : -1);
    }

    public int type() {
        return type;
    }
}
