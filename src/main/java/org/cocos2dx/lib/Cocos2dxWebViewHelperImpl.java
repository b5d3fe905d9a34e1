/*
 * Creates and manages pooled DSWebView instances inside a parent FrameLayout, and relays their
 * page events to native code keyed by an integer index. setViewParent must run before
 * createWebView. createWebView tags each view with its index, attaches the shared SysWebCallBack
 * and a CommonJS bridge, and adds the view hidden at zero size. Later calls resize, show, load and
 * script that view, and removeWebView detaches it and hands it back to the factory. Finished
 * pages, scheme-matched URLs, load errors, render crashes and page messages all reach
 * Cocos2dxWebViewHelper under the index stored on the view.
 */
package org.cocos2dx.lib;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.garvabex.web.sys.SysWebCallBack;
import com.garvabex.webFactory.HTWebViewFactory;
import com.garvabex.webFactory.dsbridge.DSWebView;
import com.garvabex.webFactory.dsbridge.helper.DSBridgeHelper;

import java.util.Objects;

import org.cocos2dx.lib.videoplayer.util.ToastUtils;
import org.cocos2dx.lib.web.CocosJsObject;
import org.cocos2dx.lib.web.WebTipsView;
import org.json.JSONObject;

public class Cocos2dxWebViewHelperImpl {
    /**
     * Used to build the CocosJsObject bridge object and to post work to the GL thread; when it is
     * null, runGLThread drops tasks.
     */
    private Cocos2dxActivity activity;
    /**
     * Parent that receives every created view; it is set through setViewParent, and createWebView
     * fails while it is null.
     */
    private FrameLayout frameLayout;
    /**
     * Index of the view most recently created; removeWebView resets it to -1.
     */
    private int currIndex;
    /**
     * Overlay most recently found or created by showCustomView, one field shared by all views;
     * onReceivedError writes its text right after showCustomView sets it, and removeWebView clears
     * it.
     */
    private WebTipsView tipsView;

    public Cocos2dxWebViewHelperImpl(Cocos2dxActivity activity) {
        this.activity = activity;
    }

    public void setViewParent(FrameLayout viewParent) {
        this.frameLayout = viewParent;
    }

    /**
     * Requires setViewParent first: with a null parent, requireNonNull throws a
     * NullPointerException carrying a fixed message before any view is made.
     */
    public DSWebView createWebView(final int index) {
        Objects.requireNonNull(frameLayout,"请设置ParentView");
        currIndex = index;
        DSWebView webView = HTWebViewFactory.getInstance().getWebView(frameLayout.getContext());
        webView.isAllowFileAccess(true);
        // Each view gets its own CommonJS bound to this index, so page messages are routed without
        // reading the view tag.
        webView.addJavascriptInterface(new CommonJS(index), "garvabex");
        webView.setOnSysWebCallBack(callBack);
        // This Integer tag is how every callback, including the shared callBack, maps a view back
        // to its index; the (Integer) casts in those callbacks depend on it.
        webView.setTag(index);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                ToastUtils.show("页面出错啦,请退出重试");
                Cocos2dxWebViewHelper._onJsCallback((Integer) webView.getTag(), "{\n" +
                        "\"functionName\": \"io_save_track\",\n" +
                        "\"params\": {\n" +
                        "\"json\": {\n" +
                        "\"name\": \"jr_web_error\",\n" +
                        "\"content\": {\n" +
                        "\"url\": " + JSONObject.quote(view.getUrl()) + ",\n" +
                        "\"code\": " + 1122 + ",\n" +
                        "\"description\": \"渲染线程错误\"\n" +
                        "}\n" +
                        "}\n" +
                        "},\n" +
                        "\"options\": {}\n" +
                        "}");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // 渲染进程退出时移除并销毁WebView
                    if (view != null) {
                        // The cast and removal sit inside try, so a view without a ViewGroup
                        // parent logs the failure instead of throwing out of the callback.
                        try {
                            ViewGroup parent = (ViewGroup) view.getParent();
                            parent.removeView(view);
                            view.destroy();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }
                return true;
            }
        });
        // The bridge helper is pointed at this view before CocosJsObject is registered through it
        // with an empty namespace.
        DSBridgeHelper.getInstance().setWebView(webView);
        DSBridgeHelper.getInstance().addJavascriptObject(new CocosJsObject(activity, webView), "");
        // Added at 0x0 and GONE; setWebViewRect and setVisible later give the view a size and show
        // it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0,0);
        webView.setVisibility(View.GONE);
        frameLayout.addView(webView, params);
        return webView;
    }

    /**
     * Undoes createWebView. It detaches the view from the parent, drops the tips overlay, and
     * clears the index tag and callback. It then unregisters the view from the bridge helper, and
     * only after that hands it to the factory for reuse, so the recycled view carries none of this
     * helper's state.
     */
    public void removeWebView(DSWebView webView) {
        if (webView != null) {
            if (frameLayout != null)frameLayout.removeView(webView);
            currIndex = -1;
            webView.removeView(findTipsView(webView));
            tipsView = null;
            webView.setTag(null);
            webView.setOnSysWebCallBack(null);
            DSBridgeHelper.getInstance().removeWebView(webView);
            HTWebViewFactory.getInstance().recycleWebView(webView);
        }
    }

    public void setVisible(final DSWebView webView, final boolean visible) {
        if (webView != null) {
            webView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Positions the view by margins inside the FrameLayout: left 100, top 50, width 640, height
     * 360 places a 640x360 view 100 px from the left and 50 px from the top. It casts the existing
     * layout params, so the view must already sit in the FrameLayout, as createWebView leaves it.
     */
    public void setWebViewRect(final DSWebView webView, int left, int top, int width, int height) {
        if (webView != null) {
            final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) webView.getLayoutParams();
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.leftMargin = left;
            layoutParams.topMargin = top;
            layoutParams.width = width;
            layoutParams.height = height;
            webView.setLayoutParams(layoutParams);
        }
    }

    public void setBackgroundTransparent(final DSWebView webView, final boolean transparent) {
        if (webView != null) {
            // In ARGB, 0 is fully transparent and 0xFFFFFFFF is opaque white; the background
            // drawable's alpha is then set to match.
            webView.setBackgroundColor(transparent ? 0 : 0xFFFFFFFF);
            webView.getBackground().setAlpha(transparent ? 0 : 255);
        }
    }

    public void setJavascriptInterfaceScheme(final DSWebView webView, final String scheme) {
        // A null or empty scheme is ignored, keeping any scheme set earlier.
        if (webView != null && !TextUtils.isEmpty(scheme)) {
            webView.setTag(R.id.tag_scheme, scheme);
        }
    }

    public void loadDataWithBaseURL(final DSWebView webView, final String data, final String mime, final String encoding, final String baseURL) {
        if (webView != null) {
            webView.loadDataWithBaseURL(baseURL, data, mime, encoding, null);
        }
    }

    public void loadUrl(final DSWebView webView, String url) {
        if (TextUtils.isEmpty(url)) return;
        if (url.startsWith("javascript:")) {
            // substring(11) strips the 11-character javascript: prefix and evaluateJS adds it
            // back, so javascript:alert(1) is evaluated as javascript:alert(1); the null check on
            // webView happens inside evaluateJS.
            evaluateJS(webView,url.substring(11));
            return;
        } else if (url.startsWith("app://")) {
            url = "file:///android_asset/" + url.substring(6);
        } else if (url.startsWith("file://")) {
            url = "file://" + url.substring(7);
        }

        if (webView != null) {
            webView.loadUrl( url);
        }
    }

    public void stopLoading(final DSWebView webView) {
        if (webView != null) {
            webView.stopLoading();
        }
    }

    public void reload(final DSWebView webView) {
        if (webView != null) {
            webView.reload();
        }
    }

    public boolean canGoBack(final DSWebView webView) {
        return webView != null && webView.canGoBack();
    }

    public boolean canGoForward(final DSWebView webView) {
        return webView != null && webView.canGoForward();
    }

    public void goBack(final DSWebView webView) {
        if (webView != null && canGoBack(webView)) {
            webView.goBack();
        }
    }

    public void goForward(final DSWebView webView) {
        if (webView != null && canGoForward(webView)) {
            webView.goForward();
        }
    }

    public void evaluateJS(final DSWebView webView, final String js) {
        if (webView != null) {
            // Passing a null result callback discards whatever value the script returns.
            webView.evaluateJavascript("javascript:" + js, null);
        }
    }

    public void setScalesPageToFit(final DSWebView webView, final boolean scalesPageToFit) {
        if (webView != null) {
            // Only toggles zoom support; no other scaling setting is changed here.
            webView.getSettings().setSupportZoom(scalesPageToFit);
        }
    }

    /**
     * One instance is shared by every view this helper creates, so each handler tells views apart
     * by their Integer tag.
     */
    SysWebCallBack callBack = new SysWebCallBack() {

        @Override
        public void onPageStarted(WebView view, String url) {

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                if (url.startsWith(view.getTag(R.id.tag_scheme).toString())) {
                    Cocos2dxWebViewHelper._onJsCallback((Integer) view.getTag(), url);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {

        }

        // Reports the finished URL to native under the view's index.
        @Override
        public void onPageFinished(WebView view, String url) {
            Cocos2dxWebViewHelper._didFinishLoading((Integer) view.getTag(), url);
        }

        // Shows the overlay with type 2, whose confirm button reloads, and fills it with the error
        // code. It then sends the same tracking event as a render crash, with the real code and
        // description, and finally reports the failure to native.
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            showCustomView(view,2);
            if (tipsView != null) tipsView.setTextInfo("加载失败","错误码："+errorCode+"\n加载失败，请重试或联系老师");
            Cocos2dxWebViewHelper._onJsCallback((Integer) view.getTag(), "{\n" +
                    "\"functionName\": \"io_save_track\",\n" +
                    "\"params\": {\n" +
                    "\"json\": {\n" +
                    "\"name\": \"jr_web_error\",\n" +
                    "\"content\": {\n" +
                    "\"url\": " + JSONObject.quote(failingUrl) + ",\n" +
                    "\"code\": " + errorCode + ",\n" +
                    "\"description\": " + JSONObject.quote(description) + "\n" +
                    "}\n" +
                    "}\n" +
                    "},\n" +
                    "\"options\": {}\n" +
                    "}");
            Cocos2dxWebViewHelper._didFailLoading((Integer) view.getTag(), description);
        }

        @Override
        public boolean onShowFileChooser(ValueCallback callback) {
            return false;
        }
    };

    /**
     * Reuses an overlay already attached as a child of the web view, otherwise creates one whose
     * confirm button reloads the page; either way tipsView points at it and its type is updated.
     * Without a parent layout it returns before touching tipsView.
     */
    public void showCustomView(final WebView webView, final int type) {
        if (frameLayout == null) return;
        tipsView = findTipsView(webView);
        if (tipsView == null) {
            tipsView = new WebTipsView(frameLayout.getContext());
            tipsView.setCallback(new WebTipsView.TipsCallback() {
                @Override
                public void sure() {
                    webView.reload();
                }

                @Override
                public void cancel() {
                }
            });
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) webView.getLayoutParams();
            tipsView.setLayoutParams(layoutParams);
            // The overlay becomes a child of the web view itself, filling it, so it hides along
            // with the view and findTipsView can find it later.
            webView.addView(tipsView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        tipsView.setShowType(type);
    }

    /**
     * Linear scan of direct children that returns the first WebTipsView, or null when there is
     * none.
     */
    private WebTipsView findTipsView(WebView webView) {
        for (int i = 0; i < webView.getChildCount(); i++) {
            View child = webView.getChildAt(i);
            if (child instanceof WebTipsView) return (WebTipsView) child;
        }
        return null;
    }

    /**
     * 在GLThread执行任务
     *
     * @param runnable 任务
     */
    public void runGLThread(Runnable runnable) {
        // Tasks given while activity is null are dropped silently.
        if (activity != null) activity.runOnGLThread(runnable);
    }

    /**
     * Bound to one view's index and exposed to page JavaScript; its annotated method is called on
     * a WebView background thread, not the UI thread.
     */
    class CommonJS {
        private final int index;

        CommonJS(int index) {
            this.index = index;
        }

        @JavascriptInterface
        public void postMessage(String msg) {
            // Only the exact strings DELETED ACCOUNT and EXIT map to the native commands
            // deleteUser and closeWebView; any other message, including null, is ignored.
            if("DELETED ACCOUNT".equals(msg)){
                Cocos2dxWebViewHelper._onJsCallback(index, "{\n"+"\"functionName\": \"deleteUser\"\n}");
            }else if("EXIT".equals(msg)){
                Cocos2dxWebViewHelper._onJsCallback(index, "{\n"+"\"functionName\": \"closeWebView\"\n}");
            }
        }
    }

}
