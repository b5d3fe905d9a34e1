/*
 * Stand-in for the engine's Cocos2dxHelper. runOnGLThread hands work to the running activity's GL
 * thread. Without the engine's native library, whatever the Java side hands to the engine (web
 * view and video events, edit box input, scripts to evaluate, unlinked natives) is recorded here in
 * order, one line each; getEngineCalls returns a copy of that log.
 */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxHelper {
    private static final String TAG = "Cocos2dxHelper";
    private static final List<String> sEngineCalls = new ArrayList<>();
    private static Cocos2dxActivity sActivity;

    static void init(Cocos2dxActivity activity) {
        sActivity = activity;
    }

    static void release(Cocos2dxActivity activity) {
        if (sActivity == activity) sActivity = null;
    }

    static Cocos2dxActivity getActivity() {
        return sActivity;
    }

    public static void runOnGLThread(Runnable runnable) {
        sActivity.runOnGLThread(runnable);
    }

    static void record(String call) {
        Log.d(TAG, "engine <- " + call);
        synchronized (sEngineCalls) {
            sEngineCalls.add(call);
        }
    }

    public static List<String> getEngineCalls() {
        synchronized (sEngineCalls) {
            return new ArrayList<>(sEngineCalls);
        }
    }
}
