/*
 * A singleton wrapper over the app's default SharedPreferences. Its Context is the application
 * context of AppActivity._activity. Every getter and setter checks that context first: when it is
 * null, writes are dropped and reads return fixed defaults (empty string, 0, a null set or the
 * boolean passed in). getInstance builds a new instance while the context is null, so calls made
 * after the activity exists can succeed even if earlier calls did not.
 */
package org.cocos2dx.javascript.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;

import org.cocos2dx.javascript.AppActivity;

/**
 * configuration tool
 */

public class PreferenceUtil {

    public final Context context;
    private static volatile PreferenceUtil mInstance;

    private PreferenceUtil(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking on the volatile mInstance; the re-check inside the lock keeps two
     * threads from each building an instance.
     */
    public static PreferenceUtil getInstance() {
        if (null == mInstance || null == mInstance.context) {
            synchronized (PreferenceUtil.class) {
                if (null == mInstance || null == mInstance.context) {
                    Context activity = AppActivity._activity;
                    mInstance = new PreferenceUtil(null == activity ? null : activity.getApplicationContext());
                }
            }
        }
        return mInstance;
    }
    
    public void clearPreference() {
        if (null == context) {
            return;
        }
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // apply() writes to disk asynchronously, so this returns before the file changes; reads
        // from the same preferences see the change at once.
        sp.edit().clear().apply();
    }

    public void clearPreference(String key) {
        if (null == context) {
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(key).apply();
    }

    public void savePreference(String key, String value) {
        if (null == context) {
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public void savePreference(String key, int value) {
        if (null == context) {
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

    public void savePreference(String key, long value) {
        if (null == context) {
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).apply();
    }

    
    public String getStringPreference(String key) {
        if (null == context) {
            return "";
        }
        // A missing key returns an empty string, the same as a null context, so callers cannot
        // tell an absent value from an empty one.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }
    public Set<String> getListPreference(String key) {
        if (null == context) {
            return null;
        }
        // Unlike the other getters, this returns null both for a missing key and for a missing
        // context.
        return  PreferenceManager.getDefaultSharedPreferences(context).getStringSet(key,null);
    }


    public int getIntPreference(String key) {
        return getIntPreference(key, 0);
    }

    /**
     * The public getter goes through this overload, so its default is always 0.
     */
    private int getIntPreference(String key, int defaultValue) {
        if (null == context) {
            return defaultValue;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }

    public boolean getBooleanPreference(String key, boolean defualt) {
        if (null == context) {
            return defualt;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defualt);
    }

    public void saveBooleanPreference(String key, boolean value) {
        if (null == context) {
            return;
        }
        // commit() writes synchronously and returns whether it succeeded, unlike the apply() used
        // by the other setters; the result is ignored here.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }

    public long getLongPreference(String key) {
        if (null == context) {
            return 0l;
        }
        // A missing key gives 0, the same as a null context.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, 0l);
    }
}
