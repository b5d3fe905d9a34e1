/*
 * Chrome client for the X5 view that splits its callbacks two ways. JavaScript alert, confirm and
 * prompt go to an optional inner WebChromeClient set through setWebChromeClient, and fall back to
 * the SDK defaults when none is set. Progress, title and file-chooser events go to the
 * ChromeClientCallback given to the constructor.
 */
package com.garvabex.web.x5;

import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * x5 ui 渲染
 */
public class X5ChromeClient extends com.tencent.smtt.sdk.WebChromeClient {
    /**
     * Optional delegate for JavaScript dialogs; while null, the SDK default dialog handling
     * applies.
     */
    public WebChromeClient webChromeClient;
    /**
     * Receiver of progress, title and file-chooser events; may be null, and each use checks it.
     */
    public ChromeClientCallback callback;

    public X5ChromeClient(ChromeClientCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onJsAlert(com.tencent.smtt.sdk.WebView webView, String s, String s1, JsResult jsResult) {
        if(webChromeClient != null) {
            return webChromeClient.onJsAlert(webView, s, s1, jsResult);
        } else {
            return super.onJsAlert(webView, s, s1, jsResult);
        }
    }

    @Override
    public boolean onJsConfirm(com.tencent.smtt.sdk.WebView webView, String s, String s1, JsResult jsResult) {
        if(webChromeClient != null) {
            return webChromeClient.onJsConfirm(webView,s,s1,jsResult);
        }else {
            return super.onJsConfirm(webView,s,s1,jsResult);
        }
    }

    @Override
    public boolean onJsPrompt(com.tencent.smtt.sdk.WebView webView, String s, String s1, String s2, JsPromptResult jsPromptResult) {
        if(webChromeClient != null) {
            return webChromeClient.onJsPrompt(webView, s, s1, s2, jsPromptResult);
        } else {
            return super.onJsPrompt(webView, s, s1, s2, jsPromptResult);
        }
    }

    @Override
    public void onProgressChanged(com.tencent.smtt.sdk.WebView webView, int i) {
        // The base implementation runs first, then the callback. The inner dialog client never
        // sees progress or title events.
        super.onProgressChanged(webView, i);
        if(callback != null) {
            callback.onProgressChanged(webView, i);
        }
    }

    @Override
    public void onReceivedTitle(com.tencent.smtt.sdk.WebView webView, String s) {
        super.onReceivedTitle(webView, s);
        if(callback != null) {
            callback.onReceivedTitle(webView, s);
        }
    }

    @Override
    public boolean onShowFileChooser(com.tencent.smtt.sdk.WebView arg0, com.tencent.smtt.sdk.ValueCallback<Uri[]> arg1, FileChooserParams arg2) {
        if(callback != null) {
            // When a callback exists, its answer is returned and the SDK default is skipped; the
            // web view and chooser parameters are not passed on. By the WebChromeClient contract,
            // returning true means the receiver must later deliver the result through the
            // ValueCallback.
            return callback.onShowFileChooser(arg1);
        }
        return super.onShowFileChooser(arg0, arg1, arg2);
    }

    /**
     * Lets the owner observe page events without subclassing this client.
     */
    public interface ChromeClientCallback {
        boolean onShowFileChooser(ValueCallback filePathCallback);
        void onProgressChanged(com.tencent.smtt.sdk.WebView webView, int i);
        void onReceivedTitle(com.tencent.smtt.sdk.WebView webView, String s);
    }

    /**
     * Passing null restores the SDK default handling for the three dialog hooks.
     */
    public void setWebChromeClient(WebChromeClient client) {
        this.webChromeClient = client;
    }
}
