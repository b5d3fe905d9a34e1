/*
 * WebView subclass that sets its settings once in initView and installs two private clients of its
 * own. Those clients pass events to an outside delegate client and to the SysWebCallBack. URL
 * loading is decided in overrideUrl, and JavaScript dialogs the delegate does not handle go to
 * onJsDialog. After init, setWebViewClient and setWebChromeClient only swap the delegates. destroy
 * detaches the view and drops the callback and delegates before destroying it.
 */
package com.garvabex.web.sys;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvabex.web.IWebView;
import com.garvabex.web.R;
import com.garvabex.web.utils.WebUtils;

/**
 * System web view (the android.webkit twin of X5WebView): JavaScript on, file pages may not
 * reach other files or origins unless allowed, tel: links open the dialer, only http(s) pages load in place. Its own clients report the page
 * events to the {@link SysWebCallBack}; clients set from outside are kept and called by them.
 */
public class SysWebView extends WebView implements IWebView {
    /**
     * Optional host callback. It is null until setOnSysWebCallBack is called and again after
     * destroy, and every use checks for null.
     */
    private SysWebCallBack callBack;
    /**
     * Kept so the overriding setWebViewClient can store an outside client as the delegate instead
     * of replacing this one.
     */
    private SysViewClient viewClient;
    private SysChromeClient chromeClient;

    public SysWebView(Context context) {
        super(context);
        initView();
    }

    public SysWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SysWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Called from each constructor. isAllowFileAccess(false) runs after setAllowFileAccess(true),
     * so file: URLs load but their scripts cannot reach other files or origins.
     */
    private void initView() {
        setId(R.id.sys_web_view_id);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        // With multiple windows off, window.open and target links are handled in this view rather
        // than through onCreateWindow.
        settings.setSupportMultipleWindows(false);
        // Wide viewport together with overview mode lays a page out at its viewport meta width,
        // then zooms out to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        // Compatibility mode lets an https page load some http content, such as images, that the
        // strict mode would block.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // The cache mode is chosen once, at construction. Online, normal HTTP caching applies;
        // offline, cached copies are used even when expired, and the network is tried only when
        // nothing is cached.
        settings.setCacheMode(WebUtils.isNetWorkConnected(getContext())
                ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK);
        isAllowFileAccess(false);
        // Assigning the field here means that from now on the overriding setWebViewClient stores
        // an outside client as the delegate instead of replacing this one.
        super.setWebViewClient(viewClient = new SysViewClient());
        super.setWebChromeClient(chromeClient = new SysChromeClient());
        setBackgroundColor(getResources().getColor(android.R.color.white));
    }

    /**
     * @param allow whether JavaScript of file pages may read other files and any origin
     */
    public void isAllowFileAccess(boolean allow) {
        WebSettings settings = getSettings();
        settings.setAllowFileAccessFromFileURLs(allow);
        settings.setAllowUniversalAccessFromFileURLs(allow);
    }

    /**
     * Pass null to stop reporting; destroy also sets it to null.
     */
    public void setOnSysWebCallBack(SysWebCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * This no-argument overload clears back/forward history, saved form data and the cache
     * including disk files; an exception is printed, not thrown.
     */
    public void clearCache() {
        try {
            clearHistory();
            clearFormData();
            clearCache(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        // WebView must be removed from the view hierarchy before destroy is called, so detaching
        // comes first.
        ViewParent parent = getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(this);
        }
        stopLoading();
        // Stopping the load and turning JavaScript off keep the page from doing further work while
        // the view is torn down.
        getSettings().setJavaScriptEnabled(false);
        clearHistory();
        removeAllViews();
        // The callback and both delegates are dropped, so late engine events reach no host object
        // and those objects are no longer referenced from here.
        callBack = null;
        if (viewClient != null) viewClient.delegate = null;
        if (chromeClient != null) chromeClient.delegate = null;
        super.destroy();
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // After initView, viewClient is set, so an outside client becomes the delegate and the own
        // client stays installed; null simply removes the delegate. super is reached only before
        // initView assigns the field.
        if (viewClient != null) viewClient.delegate = client;
        else super.setWebViewClient(client);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // Same delegate swap as setWebViewClient, for the chrome client.
        if (chromeClient != null) chromeClient.delegate = client;
        else super.setWebChromeClient(client);
    }

    /**
     * Answers a JavaScript alert, confirm or prompt that no outside client handled.
     *
     * @return true when handled here, false to let the system show its dialog
     */
    protected boolean onJsDialog(JsResult result) {
        return false;
    }

    private class SysViewClient extends WebViewClient {
        /**
         * Outside client from setWebViewClient; null when none was set, and cleared by destroy.
         */
        private WebViewClient delegate;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return overrideUrl(view, url, null);
        }

        /**
         * Shared by both shouldOverrideUrlLoading overloads; request is null for the string-only
         * one. A null URL is blocked and tel: goes to the dialer. Next the callback, then the
         * delegate, may claim the URL. Whatever remains loads in the view only if it is http or
         * https, so mailto:x returns true and does not load.
         */
        private boolean overrideUrl(WebView view, String url, WebResourceRequest request) {
            if (url == null) return true;
            if (url.startsWith("tel:")) {
                // substring(4) strips the four characters "tel:", so tel:12345 dials 12345.
                WebUtils.dial(view.getContext(), url.substring(4));
                return true;
            }
            if (callBack != null && callBack.shouldOverrideUrlLoading(view, url)) return true;
            // The delegate gets the overload that matches the one the engine called, so a delegate
            // that overrides only the request form still sees those calls.
            if (delegate != null && (request != null ? delegate.shouldOverrideUrlLoading(view, request)
                    : delegate.shouldOverrideUrlLoading(view, url))) return true;
            // Returning true cancels the navigation, so file:, about: and custom schemes not
            // claimed above are not loaded when a page navigates to them.
            return !(url.startsWith("http://") || url.startsWith("https://"));
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // getUrl returns a Uri; it is turned into a string so both overloads can share
            // overrideUrl.
            return overrideUrl(view, request.getUrl().toString(), request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The delegate runs first, then the callback, the same order as the other forwarding
            // methods.
            if (delegate != null) delegate.onPageStarted(view, url, favicon);
            if (callBack != null) callBack.onPageStarted(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (delegate != null) delegate.onPageFinished(view, url);
            if (callBack != null) callBack.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (delegate != null) delegate.onReceivedError(view, errorCode, description, failingUrl);
            if (callBack != null) callBack.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (delegate != null) delegate.onReceivedError(view, request, error);
            // This form also fires for subresources such as images. Only main-frame failures reach
            // the callback, mapped to its four-argument shape.
            if (request.isForMainFrame() && callBack != null) {
                // getDescription is a CharSequence; String.valueOf turns it into a String, giving
                // "null" when it is null.
                callBack.onReceivedError(view, error.getErrorCode(), String.valueOf(error.getDescription()),
                        request.getUrl().toString());
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // HTTP errors go only to the delegate, because the callback has no method for them.
            if (delegate != null) delegate.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // null lets WebView fetch the resource itself.
            return delegate != null ? delegate.shouldInterceptRequest(view, request) : null;
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Without a delegate, the base class answer is used. It returns false, which by the
            // platform contract ends the app along with the render process.
            return delegate != null ? delegate.onRenderProcessGone(view, detail)
                    : super.onRenderProcessGone(view, detail);
        }
    }

    private class SysChromeClient extends WebChromeClient {
        /**
         * Outside chrome client from setWebChromeClient; null when none was set, and cleared by
         * destroy.
         */
        private WebChromeClient delegate;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (delegate != null) delegate.onProgressChanged(view, newProgress);
            if (callBack != null) callBack.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (delegate != null) delegate.onReceivedTitle(view, title);
            if (callBack != null) callBack.onReceivedTitle(view, title);
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // When the callback is set, it alone handles the chooser and the delegate is not
            // asked. Its return value tells WebView whether filePathCallback will be answered.
            if (callBack != null) return callBack.onShowFileChooser(filePathCallback);
            // With neither handler, false is returned and WebView falls back to its default
            // handling.
            return delegate != null && delegate.onShowFileChooser(view, filePathCallback, fileChooserParams);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // A delegate that returns true has taken charge of result; otherwise onJsDialog
            // decides.
            if (delegate != null && delegate.onJsAlert(view, url, message, result)) return true;
            return onJsDialog(result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            if (delegate != null && delegate.onJsConfirm(view, url, message, result)) return true;
            return onJsDialog(result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                                  JsPromptResult result) {
            // JsPromptResult extends JsResult, so the single onJsDialog hook also receives
            // prompts.
            if (delegate != null && delegate.onJsPrompt(view, url, message, defaultValue, result)) return true;
            return onJsDialog(result);
        }
    }
}
