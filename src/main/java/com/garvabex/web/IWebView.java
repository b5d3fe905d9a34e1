/*
 * Declares the web view operations callers rely on: posting a runnable, managing JavaScript
 * interfaces, loading URLs, evaluating scripts and reading the context.
 */
package com.garvabex.web;

import android.content.Context;
import android.webkit.ValueCallback;

public interface IWebView {

    boolean post(Runnable action);

    void addJavascriptInterface(Object obj, String interfaceName);

    void removeJavascriptInterface(String interfaceName);

    void loadUrl(String url);

    Context getContext();

    void evaluateJavascript(String script, ValueCallback<String> resultCallback);
}
