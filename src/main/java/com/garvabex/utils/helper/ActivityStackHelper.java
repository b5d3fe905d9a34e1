/*
 * A lazily created singleton keeps a list of activities that callers register and unregister, and
 * exitApp finishes every listed activity and empties the list.
 */
package com.garvabex.utils.helper;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's open activities, so that leaving the app can finish them all.
 */
public class ActivityStackHelper {
    /**
     * volatile makes the double-checked locking in getSingle see a fully built instance.
     */
    private static volatile ActivityStackHelper instance;
    /**
     * Activities are kept in the order they were added, oldest first, and exitApp relies on this
     * order.
     */
    private final List<Activity> activities = new ArrayList<>();

    private ActivityStackHelper() {
    }

    public static ActivityStackHelper getSingle() {
        if (instance == null) {
            synchronized (ActivityStackHelper.class) {
                if (instance == null) instance = new ActivityStackHelper();
            }
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // The contains check keeps each activity in the list once, so a single removeActivity call
        // takes it out completely.
        if (activity != null && !activities.contains(activity)) activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every open activity, newest first.
     */
    public void exitApp() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) activity.finish();
        }
        // Clearing the list afterwards means later removeActivity calls for these activities find
        // nothing and do nothing.
        activities.clear();
    }
}
