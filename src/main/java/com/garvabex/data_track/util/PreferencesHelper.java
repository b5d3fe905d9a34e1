/*
 * Stores typed key-value pairs in one private SharedPreferences file through a lazily created
 * shared instance. getParam and setParam choose the typed accessor from the runtime class name of
 * the default or value, so only String, Integer, Boolean, Float and Long are handled.
 */
package com.garvabex.data_track.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHelper {
    public static volatile PreferencesHelper instance;

    /**
     * Name of the single preferences file that holds every key this helper reads or writes.
     */
    public final String NAME;

    public PreferencesHelper() {
        NAME = "android.sdk.HTDataTrackKit";
    }

    public static PreferencesHelper getInstance() {
        // Checked again inside the lock, so two threads racing past the first check create only
        // one instance.
        if (instance == null) {
            synchronized (PreferencesHelper.class) {
                if (instance == null) {
                    instance = new PreferencesHelper();
                }
            }
        }

        return instance;
    }

    public Object getParam(Context context, String key, Object defaultValue) {
        // A null context returns null, not the default.
        if (context == null) {
            return null;
        }

        Object result = null;

        String type;
        // A null default is treated as String. A default of any other type not listed below falls
        // through and returns null.
        if (defaultValue == null)
            type = "String";
        else
            type = defaultValue.getClass().getSimpleName();

        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        if ("String".equals(type)) {
            result = sharedPreferences.getString(key, (String) defaultValue);
        } else if ("Integer".equals(type)) {
            result = sharedPreferences.getInt(key, (Integer) defaultValue);
        } else if ("Boolean".equals(type)) {
            result = sharedPreferences.getBoolean(key, (Boolean) defaultValue);
        } else if ("Float".equals(type)) {
            result = sharedPreferences.getFloat(key, (Float) defaultValue);
        } else if ("Long".equals(type)) {
            result = sharedPreferences.getLong(key, (Long) defaultValue);
        }

        return result;
    }

    public void setParam(Context context, String key, Object object) {
        if (context == null) {
            return;
        }

        String type;
        if (object == null) {
            // A null value goes through putString, which in SharedPreferences removes the key.
            type = "String";
        } else {
            type = object.getClass().getSimpleName();
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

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

        // apply() updates memory at once and writes to disk asynchronously. Unsupported types
        // still reach it with nothing changed.
        editor.apply();
    }
}
