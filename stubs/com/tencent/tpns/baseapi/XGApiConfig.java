/*
 * Stand-in for the Tencent push (TPNS) SDK's registration state: registered once the
 * XGPushManager stand-in has made a token.
 */
package com.tencent.tpns.baseapi;

import android.content.Context;

import com.tencent.android.tpush.XGPushManager;

public class XGApiConfig {
    private XGApiConfig() {
    }

    public static boolean isRegistered(Context context) {
        return XGPushManager.getToken(context) != null;
    }
}
