/*
 * Stand-in for the Tencent push (TPNS) SDK's configuration: keeps the settings PushManager
 * passes in this process, so they can be read back (get). No keys are checked.
 */
package com.tencent.android.tpush;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class XGPushConfig {
    private static final Map<String, Object> SETTINGS = new HashMap<>();

    private XGPushConfig() {
    }

    private static synchronized void put(String key, Object value) {
        SETTINGS.put(key, value);
    }

    /** the stand-in's record of a setting, by the name of its setter without "set"/"enable" */
    public static synchronized Object get(String key) {
        return SETTINGS.get(key);
    }

    public static void setAccessId(Context context, long accessId) {
        put("AccessId", accessId);
    }

    public static void setAccessKey(Context context, String accessKey) {
        put("AccessKey", accessKey);
    }

    public static void setOppoPushAppId(Context context, String appId) {
        put("OppoPushAppId", appId);
    }

    public static void setOppoPushAppKey(Context context, String appKey) {
        put("OppoPushAppKey", appKey);
    }

    public static void setMiPushAppId(Context context, String appId) {
        put("MiPushAppId", appId);
    }

    public static void setMiPushAppKey(Context context, String appKey) {
        put("MiPushAppKey", appKey);
    }

    public static void enableDebug(Context context, boolean debug) {
        put("Debug", debug);
    }

    public static void enablePullUpOtherApp(Context context, boolean enable) {
        put("PullUpOtherApp", enable);
    }

    public static void enableOtherPush(Context context, boolean enable) {
        put("OtherPush", enable);
    }
}
