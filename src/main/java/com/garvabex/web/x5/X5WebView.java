/*
 * X5 web view that configures itself on construction and owns a fixed pair of internal clients.
 * Every constructor runs initView, which sets the view's look, settings, cache paths and download
 * listener, then installs an X5ViewClient and an X5ChromeClient whose callbacks forward to the
 * optional X5WebCallBack. The overridden setWebViewClient and setWebChromeClient do not replace
 * those internal clients; they pass the given client to them as an inner delegate. The callback is
 * read again on each event, so it may be set or cleared at any time, and destroy detaches the
 * view, clears its state and drops the callback before the SDK teardown.
 */
package com.garvabex.web.x5;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.webkit.ValueCallback;

import com.garvabex.web.IWebView;
import com.garvabex.web.R;
import com.garvabex.web.utils.WebUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * x5 recreate webview
 */
public class X5WebView extends com.tencent.smtt.sdk.WebView implements IWebView{
    /**
     * Owner's event receiver, set by setOnX5WebCallBack; may be null, and every forward checks it.
     */
    public X5WebCallBack callBack;
    /**
     * Shared directory for app cache and databases; the name is appended with no separator, e.g.
     * "/x/files" becomes "/x/filesHTWebCache".
     */
    public String cachePath;
    /**
     * Internal clients created in initClients; the overridden setters check them for null, so
     * calls made before then are ignored.
     */
    public X5ViewClient viewClient;
    public X5ChromeClient chromeClient;
    public X5WebView(Context context) {
        super(context);
        initView(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public X5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Clears history and form data, removes the named database and deletes the cache directory
     * tree; any exception is printed and swallowed.
     */
    public void clearCache() {
        try {
            super.clearHistory();
            super.clearFormData();
            getContext().deleteDatabase("webview.db");
            getContext().deleteDatabase("webview.db");
            WebUtils.deleteDir(cachePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        // The view is removed from its parent first, so it leaves the layout before the engine is
        // torn down.
        ViewParent parent = getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(this);
        }
        stopLoading();
        getSettings().setJavaScriptEnabled(false);
        stopLoading();
        clearHistory();
        clearView();
        removeAllViews();
        // These calls go through the overrides below, so they only clear the inner delegates; the
        // internal clients stay installed.
        setWebChromeClient(null);
        setWebViewClient(null);
        QbSdk.clearAllWebViewCache(getContext(), true);
        // The callback is dropped before super.destroy so events arriving during teardown are not
        // forwarded.
        callBack = null;
        super.destroy();
    }

    @Override
    public void evaluateJavascript(String jsAction, ValueCallback<String> valueCallback) {
        // Wraps the platform ValueCallback in the SDK callback type; with a null platform callback
        // the script still runs but its result is discarded.
        super.evaluateJavascript(jsAction, new com.tencent.smtt.sdk.ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                if (valueCallback != null) {
                    valueCallback.onReceiveValue(s);
                }
            }
        });
    }

    @Override
    public void evaluateJavascript(String script, com.tencent.smtt.sdk.ValueCallback<String> resultCallback) {
        super.evaluateJavascript(script, resultCallback);
    }

    /**
     * Acts only for an Activity context. On every layout pass of the window's decor view it
     * searches for views showing a fixed label text and hides the first match.
     */
    public final void hideQqBrowserTip(Context context) {
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            final Window window = ((Activity) getContext()).getWindow();
            window.getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                        int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // The search is by displayed text, so the label can only be hidden after it
                    // has been laid out, which is why it runs on each layout change.
                    ArrayList<View> outView = new ArrayList<View>();
                    window.getDecorView()
                            .findViewsWithText(outView, "QQ浏览器", View.FIND_VIEWS_WITH_TEXT);
                    if (outView.size() > 0) {
                        View view = outView.get(0);
                        view.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    public final void initView(Context context) {
        setId(R.id.x5_web_view_id);
        hideQqBrowserTip(context);
        // Computed before initSettings runs, because setCache reads it for the cache and database
        // paths.
        cachePath = context.getFilesDir().getAbsolutePath() + "HTWebCache";
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Settings come before the clients. During this step viewClient and chromeClient are still
        // null, so any call to the overridden setters would be ignored.
        initSettings();
        initClients();
        setDownloadListener(new X5DownLoadListener(getContext()));
        // The white background resource set on the next line replaces this transparent colour, so
        // the view ends up white.
        setBackgroundColor(getResources().getColor(android.R.color.transparent));
        setBackgroundResource(android.R.color.white);
    }

    public final void initClients() {
        setDownloadListener(new X5DownLoadListener(getContext()));
        // super.setWebViewClient is needed because this class's own override would only set an
        // inner delegate.
        super.setWebViewClient(viewClient = new X5ViewClient(new X5ViewClient.ViewClientCallback() {
            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String s) {
                // Handling order: tel: links open the dialer, then the callback sees the
                // percent-decoded URL and may claim it, then http and https URLs load in this
                // view. Every path returns true, so the engine never navigates on its own and
                // other schemes go nowhere.
                if (!TextUtils.isEmpty(s)) {
                    if (s.startsWith("tel:")) {
                        WebUtils.dial(webView.getContext(), s.substring(4));
                        return true;
                    }

                    // If decoding throws, the raw URL is passed on. URLDecoder also turns "+" into
                    // a space, so "a%20b+c" becomes "a b c".
                    String decoded = s;
                    try {
                        decoded = URLDecoder.decode(s, "utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(getCallBack(X5WebView.this) != null) {
                        if (getCallBack(X5WebView.this).shouldOverrideUrlLoading(webView, decoded))
                            return true;
                    }
                }
                // Also reached when the callback declines; the raw, undecoded URL is the one
                // loaded.
                if (s.startsWith("http://") || s.startsWith("https://")) {
                    webView.loadUrl(s);
                    return true;
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                if(getCallBack(X5WebView.this) != null) {
                    getCallBack(X5WebView.this).onPageStarted(webView, s);
                }
            }

            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String s) {
                try {
                    if(getCallBack(X5WebView.this) != null) {
                        getCallBack(X5WebView.this).onPageFinished(webView, s);
                    }

                    // Turns images back on after a page finishes, undoing the pre-KitKat setting
                    // in initSettings that holds images back until load completes.
                    if (!webView.getSettings().getLoadsImagesAutomatically()) {
                        webView.getSettings().setLoadsImagesAutomatically(true);
                    }
                    if (webView.getSettings().getBlockNetworkImage()) {
                        webView.getSettings().setBlockNetworkImage(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView webView, int i, String s, String s1) {
                if(getCallBack(X5WebView.this) != null) {
                    getCallBack(X5WebView.this).onReceivedError(webView, i, s, s1);
                }
            }
        }));
        super.setWebChromeClient(chromeClient = new X5ChromeClient(new X5ChromeClient.ChromeClientCallback() {
            @Override
            public boolean onShowFileChooser(com.tencent.smtt.sdk.ValueCallback arg1) {
                // With no callback the chooser is declined by returning false.
                if(getCallBack(X5WebView.this) != null) {
                    return getCallBack(X5WebView.this).onShowFileChooser(arg1);
                }
                return false;
            }

            @Override
            public void onProgressChanged(com.tencent.smtt.sdk.WebView webView, int i) {
                if(getCallBack(X5WebView.this) != null) {
                    getCallBack(X5WebView.this).onProgressChanged(webView, i);
                }
            }

            @Override
            public void onReceivedTitle(com.tencent.smtt.sdk.WebView webView, String s) {
                if(getCallBack(X5WebView.this) != null) {
                    getCallBack(X5WebView.this).onReceivedTitle(webView, s);
                }
            }
        }));
    }

    /**
     * @param allow 是否允许 file 协议页面中的 JavaScript 访问其他文件及任意来源
     */
    public void isAllowFileAccess(boolean allow) {
        // One argument drives both flags; initSettings calls this with false.
        com.tencent.smtt.sdk.WebSettings webSettings = getSettings();
        if (webSettings == null) {
            return;
        }

        webSettings.setAllowFileAccessFromFileURLs(allow);
        webSettings.setAllowUniversalAccessFromFileURLs(allow);
    }

    /**
     * Static accessor used by the anonymous clients. It reads the field on every call, so a
     * callback set after construction still takes effect.
     */
    public static X5WebCallBack getCallBack(X5WebView webView) {
        return webView.callBack;
    }

    public final void initSettings() {
        com.tencent.smtt.sdk.WebSettings webSettings = getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);

        webSettings.setLayoutAlgorithm(com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // disable zoom control.
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportMultipleWindows(false);
        // Wide viewport together with overview mode zooms out to fit the page's layout width to
        // the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setRenderPriority(com.tencent.smtt.sdk.WebSettings.RenderPriority.HIGH);

        // From API 19 images load at once. Older versions block them until onPageFinished turns
        // them back on.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setBlockNetworkImage(false);
        }else {
            webSettings.setLoadsImagesAutomatically(false);
            webSettings.setBlockNetworkImage(true);
        }

        isAllowFileAccess(false);

        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        {
            // Mixed-content mode uses the platform constant and is set only on API 21 and above.
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The settings extension may be null, so it is checked before use.
        if (getSettingsExtension() != null) {
            getSettingsExtension().setDisplayCutoutEnable(true);
        }
        // Called with true during construction, so clearCache does not run here.
        setCache(true);
    }

    public void setCache(boolean cache){
        com.tencent.smtt.sdk.WebSettings webSettings = getSettings();
        int cacheModel;
        // The network check fixes the cache mode once per call: LOAD_DEFAULT when connected,
        // otherwise cached content first with the network as fallback. The mode is not updated
        // when connectivity later changes.
        if (WebUtils.isNetWorkConnected(getContext())) {
            cacheModel = com.tencent.smtt.sdk.WebSettings.LOAD_DEFAULT;
        } else {
            cacheModel = com.tencent.smtt.sdk.WebSettings.LOAD_CACHE_ELSE_NETWORK;
        }
        webSettings.setCacheMode(cacheModel);
        webSettings.setAppCacheEnabled(cache);
        webSettings.setDatabaseEnabled(cache);
        webSettings.setDomStorageEnabled(cache);
        // Long.MAX_VALUE sets no practical cap. The app cache and the database share the directory
        // from initView.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setAppCachePath(cachePath);
        webSettings.setDatabasePath(cachePath);
        // Disabling the cache also wipes history, form data and cached files.
        if(!cache) {
            clearCache();
        }
    }

    public void setOnX5WebCallBack(X5WebCallBack callBack){
        this.callBack = callBack;
    }

    /**
     * Does not replace the internal chrome client; the given client becomes its dialog delegate,
     * and the call is ignored while chromeClient is null.
     */
    @Override
    public void setWebChromeClient(WebChromeClient client) {
        if(chromeClient != null)
            chromeClient.setWebChromeClient(client);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // Same rule as above: the given client becomes the internal view client's inner delegate,
        // and nothing happens before initClients has run.
        if(viewClient != null) {
            viewClient.setWebViewClient(client);
        }
    }

    /**
     * Empty override: visibility changes are not passed on to the superclass.
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {

    }
}
