/*
 * Wraps SharedPreferences so callers can save and read String, Integer, Boolean, Float and Long
 * values under a named file through one process-wide instance. initContext must be called first
 * with any Context. Until then setParam and clearAllData do nothing, and getParam returns the
 * given default.
 */
package com.garvabex.utils.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Objects;

/**
 * SharedPreferences数据保存
 *
 */

public class PreferencesHelper {
    private static volatile PreferencesHelper instance;
    /**
     * Holds the application context rather than the caller's, so an Activity passed to initContext
     * is not kept alive.
     */
    private Context context;

    private PreferencesHelper() {
    }

    public static PreferencesHelper getSingle() {
        if (instance == null) {
            synchronized (PreferencesHelper.class) {
                if (instance == null) instance = new PreferencesHelper();
            }
        }
        return instance;
    }

    public void initContext(Context context) {
        Objects.requireNonNull(context, "context is null");
        this.context = context.getApplicationContext();
    }

    /**
     * 保存数据
     */

    public void setParam(String sharedName, String key, Object object) {
        // The value's runtime class picks the editor method. Null is treated as a String, and
        // putString with null removes the key. Other types, such as Double, match no branch, so
        // nothing is written even though apply still runs.
        String type = object == null ? "String" : object.getClass().getSimpleName();
        if (this.context == null) return;
        SharedPreferences sp = this.context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if ("String".equals(type)) {
            editor.putString(key, (String) object);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) object);
        }
        // apply writes to disk asynchronously, but later reads see the new value at once.
        editor.apply();
    }

    /**
     * 获取保存的数据
     */
    public Object getParam(String sharedName, String key, Object defaultObject) {
        // The default's class picks the getter, so it must match the stored type or the getter
        // throws ClassCastException. A default of an unlisted type makes this return null.
        String type = defaultObject == null ? "String" : defaultObject.getClass().getSimpleName();
        if (this.context == null) return defaultObject;
        SharedPreferences sp = this.context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        Object result = null;
        if ("String".equals(type)) {
            result = sp.getString(key, (String) defaultObject);
        } else if ("Integer".equals(type)) {
            result = sp.getInt(key, (Integer) defaultObject);
        } else if ("Boolean".equals(type)) {
            result = sp.getBoolean(key, (Boolean) defaultObject);
        } else if ("Float".equals(type)) {
            result = sp.getFloat(key, (Float) defaultObject);
        } else if ("Long".equals(type)) {
            result = sp.getLong(key, (Long) defaultObject);
        }
        return result;
    }

    /**
     * 清除所有数据
     */
    public void clearAllData(String sharedName) {
        if (this.context == null) return;
        SharedPreferences sp = this.context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        // Removes every key in the named file only; other preference files are untouched.
        sp.edit().clear().apply();
    }
}
