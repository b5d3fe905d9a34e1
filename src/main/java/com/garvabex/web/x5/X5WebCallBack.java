/*
 * Events an owner of the X5 view can receive: page start and finish, progress, title, load errors,
 * file-chooser requests and navigation decisions. The view's internal clients call it only while
 * it is set.
 */
package com.garvabex.web.x5;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

/**
 * web 回调
 */
public interface X5WebCallBack {
    void onPageStarted(WebView webView, String url);
    void onPageFinished(WebView webView, String url);
    void onProgressChanged(WebView webView, int newValue);
    void onReceivedTitle(WebView webView, String title);
    void onReceivedError(WebView webView, int i, String s, String s1);
    boolean onShowFileChooser(ValueCallback filePathCallback);
    boolean shouldOverrideUrlLoading(WebView webView, String url);
}
