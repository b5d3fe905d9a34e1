/*
 * Callback that a SysWebView uses to report page start and finish, load progress, the title, load
 * errors and file-chooser requests. It also lets the host claim a URL: returning true from
 * shouldOverrideUrlLoading stops the view from loading it.
 */
package com.garvabex.web.sys;

import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * Page events of a {@link SysWebView} (the android.webkit twin of X5WebCallBack).
 */
public interface SysWebCallBack {
    void onPageStarted(WebView webView, String url);

    void onPageFinished(WebView webView, String url);

    void onProgressChanged(WebView webView, int newValue);

    void onReceivedTitle(WebView webView, String title);

    void onReceivedError(WebView webView, int errorCode, String description, String failingUrl);

    boolean onShowFileChooser(ValueCallback filePathCallback);

    boolean shouldOverrideUrlLoading(WebView webView, String url);
}
