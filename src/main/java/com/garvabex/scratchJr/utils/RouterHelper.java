package com.garvabex.scratchJr.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.garvabex.scratchJr.mvp.view.main.MainActivity;

public class RouterHelper {
    private static volatile RouterHelper INSTANCE;

    private RouterHelper() {
    }

    /**
     * Double-checked lazy creation, so all callers share one instance.
     */
    public static RouterHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (RouterHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RouterHelper();
                }
            }
        }
        return INSTANCE;
    }
    public Intent analyzeRoute(Context content, String androidUrl) {
        if (TextUtils.isEmpty(androidUrl)) {
            return null;
        }

        // Links that do not start with the scheme prefix are rejected without being parsed.
        if (!androidUrl.startsWith("htjr://")) {
            return null;
        }
        String routerSubStr = androidUrl.substring("htjr://".length());
        // Splits on a literal question mark; with more than one, only the text between the first
        // and the second is used as the query.
        String[] paramString = routerSubStr.split("\\?");
        String targetParams = paramString.length > 0 ? paramString[0] : null;
        String target = paramString.length > 1 ? paramString[1] : null;
        return getTarget(content, targetParams, target);
    }
    private Intent getTarget(Context content, String targetParams, String target) {
        if (TextUtils.isEmpty(targetParams)) {
            return null;
        }
        Intent intent = new Intent();
        Bundle extras = getBundle(target);
        // Only this path sets a target class; any other non-empty path returns an Intent that
        // carries the extras but names no component.
        if (TextUtils.equals("main/course", targetParams)){
            extras.putInt("pager",1);
            intent.setClass(content, MainActivity.class);
        }

        intent.putExtras(extras);
        return intent;
    }
    private Bundle getBundle(String target) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(target)) {
            String[] params = target.split("&");
            for (String param : params) {
                // Only pairs with exactly one '=' and a non-empty value are kept, so "a=" and
                // "a=b=c" are dropped.
                String[] map = param.split("=");
                if (map.length == 2 && !TextUtils.isEmpty(map[1])) {
                    // Values that parse as int are stored as ints, so "007" becomes 7; values
                    // beyond the int range stay strings.
                    if (isInteger(map[1])) {
                        bundle.putInt(map[0], Integer.parseInt(map[1]));
                    } else {
                        bundle.putString(map[0], map[1]);
                    }

                }
            }
        }
        return bundle;
    }

    private boolean isInteger(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
