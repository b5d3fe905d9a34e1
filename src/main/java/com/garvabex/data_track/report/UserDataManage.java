/*
 * Holds public properties in a process-wide singleton: setPublicProperties stores the caller's
 * object as given, and getPublicProperties hands out a copy, so callers can add to the copy
 * without changing what later readers receive.
 */
package com.garvabex.data_track.report;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共属性：设置后所有埋点事件的 data 中自动带上
 */
public class UserDataManage {

    public static volatile UserDataManage instance;

    public JSONObject publicProperties;

    public static UserDataManage getInstance() {
        if (instance == null) {
            synchronized (UserDataManage.class) {
                if (instance == null) {
                    instance = new UserDataManage();
                }
            }
        }
        return instance;
    }

    public synchronized void setPublicProperties(JSONObject properties) {
        this.publicProperties = properties;
    }

    /**
     * @return 公共属性的副本，未设置时为 null
     */
    public synchronized JSONObject getPublicProperties() {
        // Copies by serializing and reparsing, which copies nested objects and arrays too; a parse
        // failure is printed and gives null.
        if (publicProperties == null) {
            return null;
        }
        try {
            return new JSONObject(publicProperties.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
