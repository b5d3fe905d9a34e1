/*
 * Keeps the fixed fields sent with each event in a process-wide singleton: initBasicInfo fills
 * project and platform fields and starts a new session, initDeviceId adds device fields, and
 * setUserId and setGPSLocation update the rest. buildBasicData copies the map for one event and
 * adds userId and a persisted, increasing eventSeq. The synchronized methods lock the same
 * instance, so a build never sees a half-applied update from them.
 */
package com.garvabex.data_track.report;

import android.content.Context;
import android.text.TextUtils;

import com.garvabex.data_track.DataTrackConstants;
import com.garvabex.data_track.util.AppInfoUtils;
import com.garvabex.data_track.util.DeviceUtils;
import com.garvabex.data_track.util.PreferencesHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 事件的基础信息(basic)：项目、会话、用户、平台与设备
 */
public class BasicDataManage {

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    public static volatile BasicDataManage instance;

    public Context context;

    /** 不随事件变化的基础信息 */
    public Map<String, Object> basicInfo = new HashMap<>();

    /**
     * Stays -1 until setUserId is called.
     */
    public int userId = -1;

    public static BasicDataManage getInstance() {
        if (instance == null) {
            synchronized (BasicDataManage.class) {
                if (instance == null) {
                    instance = new BasicDataManage();
                }
            }
        }
        return instance;
    }

    /**
     * 项目、平台信息，并开始一个新会话
     */
    public synchronized void initBasicInfo(Context context, String serviceVersion, String productName) {
        // Keeps the application context, so holding it in the singleton does not keep an activity
        // alive.
        this.context = context.getApplicationContext();
        basicInfo.put("env", "product");
        basicInfo.put("product", productName);
        basicInfo.put("stack", "frontend");
        basicInfo.put("serviceVersion", serviceVersion);
        basicInfo.put("appVersion", AppInfoUtils.getAppVersionName(context));
        basicInfo.put("os", "android");
        basicInfo.put("osVersion", DeviceUtils.getOSVersion());
        // "pad" from getOSType becomes "androidpad"; any other value becomes "android".
        basicInfo.put("platform", "pad".equals(DeviceUtils.getOSType(context)) ? "androidpad" : "android");

        PreferencesHelper sp = PreferencesHelper.getInstance();
        // The session number persists across runs: a stored 4 becomes 5 and is saved back, and a
        // missing value counts as 0, so the first session is 1. Each call also starts a session
        // with a fresh random UUID.
        int sessionSeq = (Integer) sp.getParam(this.context, DataTrackConstants.SP_SESSION_SEQ, 0) + 1;
        String sessionId = UUID.randomUUID().toString();
        sp.setParam(this.context, DataTrackConstants.SP_SESSION_SEQ, sessionSeq);
        sp.setParam(this.context, DataTrackConstants.SP_SESSION_ID, sessionId);
        basicInfo.put("sessionSeq", sessionSeq);
        basicInfo.put("sessionId", sessionId);
    }

    /**
     * 设备信息，允许数据采集后读取
     */
    public synchronized void initDeviceId(Context context) {
        basicInfo.put("deviceId", DeviceUtils.getDeviceId(context));
        basicInfo.put("uuid", DeviceUtils.getUUID(context));
        basicInfo.put("brand", DeviceUtils.getBrand());
        basicInfo.put("manufacturer", DeviceUtils.getManufacturer());
        basicInfo.put("model", DeviceUtils.getModel(context));
        int[] size = DeviceUtils.getDeviceSize(context);
        // getDeviceSize returns the width at index 0 and the height at index 1.
        basicInfo.put("screenWidth", size[0]);
        basicInfo.put("screenHeight", size[1]);
        String harmonyVersion = DeviceUtils.getHarmonyOSVersion();
        // The key is left out, not set empty, when the version string is null or empty.
        if (!TextUtils.isEmpty(harmonyVersion)) {
            basicInfo.put("harmonyOSVersion", harmonyVersion);
        }
    }

    public synchronized void setUserId(int userId) {
        this.userId = userId;
    }

    public synchronized void setGPSLocation(String lat, String lon) {
        basicInfo.put("lat", lat);
        basicInfo.put("lon", lon);
    }

    /**
     * 本次事件的基础信息，事件序号递增
     */
    public synchronized Map<String, Object> buildBasicData() {
        // A copy, so later changes to basicInfo and to the returned map do not affect each other.
        Map<String, Object> map = new HashMap<>(basicInfo);
        map.put("userId", userId);
        // eventSeq is added only after initBasicInfo has set the context; like the session number
        // it is read, incremented and saved, e.g. a stored 9 gives this event 10, and the lock
        // keeps concurrent calls from reusing a number.
        if (context != null) {
            int eventSeq = (Integer) PreferencesHelper.getInstance().getParam(context, DataTrackConstants.SP_EVENT_SEQ, 0) + 1;
            PreferencesHelper.getInstance().setParam(context, DataTrackConstants.SP_EVENT_SEQ, eventSeq);
            map.put("eventSeq", eventSeq);
        }
        return map;
    }
}
