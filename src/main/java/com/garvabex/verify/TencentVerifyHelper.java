/*
 * Sets up a WebView to show a captcha page from the server named by the app.server system
 * property, and passes the page's messages back to native callbacks. init configures the settings
 * and navigation, registers a JsBridge under the name "jsBridge", then loads the page. The page
 * reads the caller's parameters as JSON through getParams and reports outcomes through
 * postMessage. postMessage parses that JSON into WxVerifyResult and picks a callback. Links on the
 * captcha host stay in the WebView, while other http or https links open in an external activity.
 */
package com.garvabex.verify;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class TencentVerifyHelper {

    /**
     * Built once when the class loads, so the app.server property must be set before this class is
     * first used.
     */
    private static final String VERIFY_URL = System.getProperty("app.server") + "/captcha/verifycode.html";

    public static class JsBridge {
        VerifyCallback verifyCallback;
        VerifyCloseCallback verifyCloseCallback;

        HashMap<String, Object> paramMap;
        Gson gson;

        WebView webView;

        public JsBridge(VerifyCallback verifyCallback, VerifyCloseCallback verifyCloseCallback, HashMap<String, Object> paramMap, WebView webView) {
            this.verifyCallback = verifyCallback;
            this.verifyCloseCallback = verifyCloseCallback;
            this.webView = webView;
            this.paramMap = paramMap;
            gson = new Gson();
        }

        @JavascriptInterface
        public void log(String message) {
            Log.e("csTest-log", message);
        }

        /**
         * paramMap is serialized again on each call, and it is the same map object the caller
         * passed to init, so later changes to that map reach the page.
         */
        @JavascriptInterface
        public String getParams() {
            return gson.toJson(paramMap);
        }

        /**
         * A message of type "result" maps data.status 0 to success, 1 to failure with the error
         * code and message, and any other status (for example 2) to close. Any other type is
         * treated as a tracking event.
         */
        @JavascriptInterface
        public void postMessage(String data) {

            Log.e("csTest", data);

            WxVerifyResult result = jsonToResult(data);
            if (result.type.equals("result")) {
                if (result.data.status == 0) {
                    verifyCallback.verifySuccess();
                } else if (result.data.status == 1) {
                    verifyCallback.verifyFailed(result.data.errorCode, result.data.errorMessage);
                } else {
                    verifyCloseCallback.close();
                }
            } else {
                verifyCallback.track(result.data.event_name, result.data.property.getMap());
            }

        }
    }

    public static void init(WebView webView,
                            HashMap<String, Object> paramMap,
                            VerifyCallback verifyCallback,
                            VerifyCloseCallback verifyCloseCallback,
                            WebviewCallback webviewCallback) {

        // Zero is a fully transparent color, so the host layout shows behind the page.
        webView.setBackgroundColor(0);

        WebSettings webSettings=webView.getSettings();
        // Mixed-content mode exists only from API 21, which is why the version is checked.
        if(Build.VERSION.SDK_INT>=21){
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        if (Build.VERSION.SDK_INT >= 16) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(new WebViewClient() {

            // Every branch returns true, so the WebView never navigates on its own. A URL whose
            // scheme and host match VERIFY_URL is loaded explicitly in place, an http or https URL
            // on another host goes to an ACTION_VIEW activity, and any other scheme is dropped.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                String verifyHost = Uri.parse(VERIFY_URL).getHost();
                if (Uri.parse(VERIFY_URL).getScheme().equalsIgnoreCase(scheme) && verifyHost != null
                        && verifyHost.equalsIgnoreCase(uri.getHost())) {
                    webView.loadUrl(url);
                } else if ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme)) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // This flag lets startActivity work when the WebView's context is not an
                        // Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        webView.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.e("csTest", "no activity for " + url);
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs for every finished load, including the same-host loads started above.
                webviewCallback.pageLoadFinish();
            }

        });

        // JavaScript is enabled and the bridge added before loadUrl, so the page can reach
        // jsBridge from its first script.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsBridge(verifyCallback, verifyCloseCallback, paramMap, webView), "jsBridge");
        webView.loadUrl(VERIFY_URL);

    }

    /**
     * Gson fills public fields by matching JSON keys, so the keys must match the field names in
     * WxVerifyResult, WxVerifyData and WxTrackProperty exactly.
     */
    public static WxVerifyResult jsonToResult(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, WxVerifyResult.class);
    }

    public interface VerifyCallback {

        void verifySuccess();

        void verifyFailed(int code, String msg);

        void track(String event, Map<String, String> map);
    }

    public interface VerifyCloseCallback {
        void close();
    }

    public interface WebviewCallback {
        void pageLoadFinish();
    }

}
