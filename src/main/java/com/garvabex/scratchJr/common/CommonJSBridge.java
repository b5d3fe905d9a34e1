/*
 * Lets page script close the host activity, or first log the user out for a deleted account,
 * through postMessage.
 */
package com.garvabex.scratchJr.common;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.garvabex.scratchJr.mvp.view.course.LoginoutEvent;
import com.garvabex.scratchJr.utils.UserHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 网页里的 garvabex 对象：garvabex.postMessage("DELETED ACCOUNT") 账号已注销，退出登录并关闭页面；
 * garvabex.postMessage("EXIT") 关闭页面
 */
public class CommonJSBridge {
    private final Activity activity;

    public CommonJSBridge(Activity activity) {
        this.activity = activity;
    }

    /**
     * Script calls arrive off the UI thread, so the work is posted with runOnUiThread. Logout and
     * the LoginoutEvent come before finish, so listeners hear of it while the page closes. Any
     * other string, including null, matches neither branch and is ignored.
     */
    @JavascriptInterface
    public void postMessage(String msg) {
        activity.runOnUiThread(() -> {
            if ("DELETED ACCOUNT".equals(msg)) {
                UserHelper.getInstance().loginOut();
                EventBus.getDefault().post(new LoginoutEvent());
                activity.finish();
            } else if ("EXIT".equals(msg)) {
                activity.finish();
            }
        });
    }
}
