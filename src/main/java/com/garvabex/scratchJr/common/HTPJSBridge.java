package com.garvabex.scratchJr.common;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.garvabex.scratchJr.mvp.view.ShareActivity;
import com.garvabex.scratchJr.mvp.view.WebActivity;
import com.garvabex.utils.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页里的 htp 对象：htp.postMessage(JSON.stringify({scope: "View", method, id, data}))，data 为对象或其 JSON 串
 * <ul>
 * <li>method "share"：data {channel: "wxSession" 分享图片到微信会话, 其它为保存图片; media "img:…"/"img-data:…"
 * (微信) 或 img_url/img_data (保存)}，打开 ShareActivity，结果由 WebActivity 以
 * window.htp.notify({scope: "View", method: "shareCallback", id, data: "{channel, isSuccess, errMsg}", code: 200}) 回传</li>
 * <li>method "close"：关闭页面</li>
 * </ul>
 */
public class HTPJSBridge {
    private final Activity activity;

    public HTPJSBridge(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void postMessage(String message) {
        try {
            JSONObject json = new JSONObject(message);
            JSONObject data = new JSONObject(json.optString("data", "{}"));
            switch (json.optString("method")) {
                case "share":
                    Intent intent = new Intent(activity, ShareActivity.class);
                    intent.putExtra("type", "wxSession".equals(data.optString("channel")) ? 1 : 0);
                    intent.putExtra("params", data.toString());
                    activity.runOnUiThread(() -> activity.startActivityForResult(intent, WebActivity.SHARE_CODE));
                    break;
                case "close":
                    activity.runOnUiThread(activity::finish);
                    break;
                default:
                    LogUtils.i("htp: unknown message " + message);
                    break;
            }
        } catch (JSONException e) {
            LogUtils.i("htp: bad message " + message);
        }
    }
}
