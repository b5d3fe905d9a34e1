/*
 * Returns the OAID read by the analytics SDK's OaidHelper for the given context.
 */
package com.garvabex.data_track.util;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.util.OaidHelper;

public class OAIDUtils {

    /**
     * 读取 OAID（交给神策 SDK），设备没有匿名设备标识服务时返回空串
     */
    public static String getOAID(Context context) {
        return OaidHelper.getOAID(context);
    }
}
