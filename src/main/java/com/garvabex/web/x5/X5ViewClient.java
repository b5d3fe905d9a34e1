/*
 * Web view client for the X5 view that routes each event to one of two places. Navigation
 * decisions, page start and finish, and load errors go to the ViewClientCallback given to the
 * constructor. Most other hooks go to an optional inner WebViewClient set through
 * setWebViewClient, or to the SDK default when it is null, and some of those forwards depend on
 * the device API level. SSL errors are cancelled whatever either delegate is. The request-based
 * onReceivedError is turned into the older code, description and URL form, so the callback sees
 * errors in one shape.
 */
package com.garvabex.web.x5;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;

import com.tencent.smtt.export.external.interfaces.ClientCertRequest;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * web显示
 */
public class X5ViewClient extends com.tencent.smtt.sdk.WebViewClient {
    /**
     * Optional inner client for the forwarded hooks; while null, the SDK defaults run.
     */
    public WebViewClient webViewClient;
    /**
     * Owner's receiver for navigation, page lifecycle and errors; may be null.
     */
    public ViewClientCallback callback;

    public X5ViewClient(ViewClientCallback callback) {
        this.callback = callback;
    }

    @Override
    public void doUpdateVisitedHistory(com.tencent.smtt.sdk.WebView webView, String s, boolean b) {
        // Delegate-or-default pattern used by most hooks below: a set inner client replaces the
        // base behaviour rather than adding to it.
        if(webViewClient != null) {
            webViewClient.doUpdateVisitedHistory(webView, s, b);
        } else {
            super.doUpdateVisitedHistory(webView, s, b);
        }
    }

    @Override
    public void onFormResubmission(com.tencent.smtt.sdk.WebView webView, Message message, Message message1) {
        if(webViewClient != null) {
            webViewClient.onFormResubmission(webView, message, message1);
        } else {
            super.onFormResubmission(webView, message, message1);
        }
    }

    @Override
    public void onLoadResource(com.tencent.smtt.sdk.WebView webView, String s) {
        if(webViewClient != null) {
            webViewClient.onLoadResource(webView, s);
        } else {
            super.onLoadResource(webView, s);
        }
    }

    @Override
    public void onPageCommitVisible(com.tencent.smtt.sdk.WebView webView, String s) {
        // Below API 23 the inner client is bypassed even when set, and only the base method runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(webViewClient != null) {
                webViewClient.onPageCommitVisible(webView, s);
                return;
            }
        }
        super.onPageCommitVisible(webView, s);
    }

    @Override
    public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String s) {
        // For page start and finish the base runs before the callback, and the inner client never
        // receives these events.
        super.onPageFinished(webView, s);
        if(callback != null) {
            callback.onPageFinished(webView, s);
        }
    }

    @Override
    public void onPageStarted(com.tencent.smtt.sdk.WebView webView, String s, Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
        if(callback != null) {
            callback.onPageStarted(webView, s, bitmap);
        }
    }

    @Override
    public void onReceivedClientCertRequest(com.tencent.smtt.sdk.WebView webView, ClientCertRequest request) {
        // Below API 21 client-certificate requests always go to the base and never to the inner
        // client.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if(webViewClient != null) {
                webViewClient.onReceivedClientCertRequest(webView, request);
                return;
            }
        }
        super.onReceivedClientCertRequest(webView, request);
    }

    @Override
    public void onReceivedError(com.tencent.smtt.sdk.WebView webView, int i, String s, String s1) {
        // Neither the base nor the inner client is called, so with no callback the error is
        // dropped.
        if(callback != null) {
            callback.onReceivedError(webView, i, s, s1);
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(com.tencent.smtt.sdk.WebView webView, com.tencent.smtt.export.external.interfaces.HttpAuthHandler httpAuthHandler, String s, String s1) {
        if(webViewClient != null) {
            webViewClient.onReceivedHttpAuthRequest(webView, httpAuthHandler, s, s1);
        } else {
            super.onReceivedHttpAuthRequest(webView, httpAuthHandler, s, s1);
        }
    }

    @Override
    public void onReceivedHttpError(com.tencent.smtt.sdk.WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        // HTTP error responses reach the inner client only on API 23 and above; otherwise the base
        // handles them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(webViewClient != null) {
                webViewClient.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                return;
            }
        }
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
    }

    @Override
    public void onReceivedLoginRequest(com.tencent.smtt.sdk.WebView webView, String s, String s1, String s2) {
        if(webViewClient != null) {
            webViewClient.onReceivedLoginRequest(webView, s, s1, s2);
        } else {
            super.onReceivedLoginRequest(webView, s, s1, s2);
        }
    }

    /**
     * Neither the callback nor the inner client is consulted, so no delegate can let the load
     * continue.
     */
    @Override
    public void onReceivedSslError(com.tencent.smtt.sdk.WebView webView, com.tencent.smtt.export.external.interfaces.SslErrorHandler sslErrorHandler, SslError sslError) {
        // 证书校验失败时不继续加载
        sslErrorHandler.cancel();
    }

    @Override
    public void onScaleChanged(com.tencent.smtt.sdk.WebView webView, float v, float v2) {
        if(webViewClient != null) {
            webViewClient.onScaleChanged(webView, v, v2);
        } else {
            super.onScaleChanged(webView, v, v2);
        }
    }

    @Override
    public void onTooManyRedirects(com.tencent.smtt.sdk.WebView webView, Message message, Message message1) {
        if(webViewClient != null) {
            webViewClient.onTooManyRedirects(webView, message, message1);
        } else {
            super.onTooManyRedirects(webView, message, message1);
        }
    }

    @Override
    public void onUnhandledKeyEvent(com.tencent.smtt.sdk.WebView webView, KeyEvent keyEvent) {
        if(webViewClient != null) {
            webViewClient.onUnhandledKeyEvent(webView, keyEvent);
        } else {
            super.onUnhandledKeyEvent(webView, keyEvent);
        }
    }


    @Override
    public com.tencent.smtt.export.external.interfaces.WebResourceResponse shouldInterceptRequest(com.tencent.smtt.sdk.WebView webView, String s) {
        // The inner client may return a replacement response; by the WebViewClient contract a null
        // return lets the request proceed normally.
        if(webViewClient != null)
            return webViewClient.shouldInterceptRequest(webView, s);
        else {
            return super.shouldInterceptRequest(webView, s);
        }
    }

    @Override
    public boolean shouldOverrideKeyEvent(com.tencent.smtt.sdk.WebView webView, KeyEvent keyEvent) {
        if(webViewClient != null)
            return webViewClient.shouldOverrideKeyEvent(webView, keyEvent);
        else {
            return super.shouldOverrideKeyEvent(webView, keyEvent);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String s) {
        // The callback's answer is final when a callback is set; the inner client is never
        // consulted for navigation.
        if(callback != null)
            return callback.shouldOverrideUrlLoading(view, s);
        else {
            return super.shouldOverrideUrlLoading(view, s);
        }
    }

    /**
     * All four methods are called only from the matching overrides in this class, each after a
     * null check on the callback.
     */
    public interface ViewClientCallback{
        boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url);
        void onPageStarted(com.tencent.smtt.sdk.WebView webView, String s, Bitmap bitmap);
        void onPageFinished(com.tencent.smtt.sdk.WebView webView, String s);
        void onReceivedError(com.tencent.smtt.sdk.WebView webView, int i, String s, String s1);
    }

    @Override
    public void onReceivedError(com.tencent.smtt.sdk.WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        // Reduces the resource error to its code, description text and request URL, then calls the
        // legacy overload, so the callback handles both forms in one method.
        onReceivedError(webView, webResourceError.getErrorCode(), webResourceError.getDescription().toString(), webResourceRequest.getUrl().toString());
    }

    @Override
    public com.tencent.smtt.export.external.interfaces.WebResourceResponse shouldInterceptRequest(com.tencent.smtt.sdk.WebView webView, WebResourceRequest webResourceRequest) {
        // Below API 21 the request-based intercept always uses the base, even with an inner client
        // set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if(webViewClient != null)
                return webViewClient.shouldInterceptRequest(webView, webResourceRequest);
            else
                return super.shouldInterceptRequest(webView, webResourceRequest);
        }
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    /**
     * Null returns the forwarded hooks to their SDK defaults; the constructor callback is
     * unaffected.
     */
    public void setWebViewClient(WebViewClient client) {
        this.webViewClient = client;
    }
}
