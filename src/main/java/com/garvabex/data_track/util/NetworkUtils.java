/*
 * Pass-through to the analytics SDK's NetworkUtils for network availability, the current network
 * type string, and whether that type is allowed by a flush policy; each method only forwards its
 * arguments and result.
 */
package com.garvabex.data_track.util;

import android.content.Context;

/**
 * 网络状态与上传策略，交给神策 SDK 的同名工具
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return com.sensorsdata.analytics.android.sdk.util.NetworkUtils.isNetworkAvailable(context);
    }

    /**
     * @return NULL、WIFI、2G、3G、4G、5G
     */
    public static String networkType(Context context) {
        return com.sensorsdata.analytics.android.sdk.util.NetworkUtils.networkType(context);
    }

    /**
     * 当前网络类型是否在上传策略内
     */
    public static boolean isShouldFlush(String networkType, int flushNetworkPolicy) {
        // flushNetworkPolicy is interpreted by the SDK, and networkType is expected in the form
        // networkType returns.
        return com.sensorsdata.analytics.android.sdk.util.NetworkUtils.isShouldFlush(networkType, flushNetworkPolicy);
    }
}
