/*
 * Keeps one process-wide bridge that binds a single DSWebView to JavaScript-facing objects and
 * acts as the callback those objects use to reach the page. setWebView must run first. It clears
 * the shared object and handler maps, gives the handler map to the view, and registers two
 * interfaces built on the object map. call returns an empty string until then.
 */
package com.garvabex.webFactory.dsbridge.helper;

import android.os.Build;

import com.garvabex.web.sys.SysWebView;
import com.garvabex.webFactory.dsbridge.DSWebView;
import com.garvabex.webFactory.dsbridge.OnReturnValue;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class DSBridgeHelper implements DSBridgeCallback{
    /**
     * volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile DSBridgeHelper ourInstance;
    public static final String TAG = "DSBridge";
    private final String DEFAULT_BRIDGE_NAME = "_dsbridge";

    /**
     * Exposed objects by name; this is the map given to both interfaces built in setWebView.
     */
    private Map<String, Object> jsMap = new HashMap<>();
    private Map<Integer, OnReturnValue> handlerMap = new HashMap<>();

    private DSWebView webView;
    private DefaultJSInterface jsInterface;

    private DSBridgeHelper() {
    }

    public static DSBridgeHelper getInstance() {
        if (ourInstance == null) {
            synchronized (DSBridgeHelper.class) {
                if (ourInstance == null) {
                    ourInstance = new DSBridgeHelper();
                }
            }
        }
        return ourInstance;
    }

    public void setWebView(DSWebView webView) {
        // Empties both maps and drops any prior "_dsbridge" registration on this view, so objects
        // added before this call are lost.
        removeWebView(webView);
        this.webView = Objects.requireNonNull(webView, "WebView is null");
        webView.setHandlerMap(handlerMap);
        jsInterface = new DefaultJSInterface(jsMap);
        jsInterface.setCallback(this);
        webView.addJavascriptInterface(jsInterface, DEFAULT_BRIDGE_NAME);
        // Registered after the clear above so the built-in "_dsb" entry is kept.
        addJavascriptObject(new DSJsInterface(handlerMap, jsMap), "_dsb");
    }

    public void removeWebView(SysWebView webView) {
        if (webView == null) {
            return;
        }
        jsMap.clear();
        handlerMap.clear();
        webView.removeJavascriptInterface(DEFAULT_BRIDGE_NAME);
        jsInterface = null;
        if (this.webView == webView) {
            this.webView = null;
        }
    }

    public void addJavascriptObject(Object object, String name) {
        // A null name uses the same key as the empty string, a null object is ignored, and a
        // repeated name replaces the earlier object.
        if (name == null) {
            name = "";
        }
        if (object != null) {
            jsMap.put(name, object);
        }
    }

    public void removeJavascriptObject(String name) {
        if (name == null) {
            name = "";
        }
        jsMap.remove(name);
    }

    @Override
    public void evaluateJS(final String script) {
        final DSWebView webView = this.webView;
        if (webView != null) {
            // Posted so the script runs on the view's UI thread. Before API 19 it goes through a
            // javascript: URL, and the result is never read.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        webView.evaluateJavascript(script, null);
                    } else {
                        webView.loadUrl("javascript:" + script);
                    }
                }
            });
        }
    }

    public String call(String method, String jsonStr) {
        if (jsInterface != null) {
            return jsInterface.call(method, jsonStr);
        }
        return "";
    }

    @Override
    public void dispatchStartupQueue() {
        if (webView != null) {
            webView.dispatchStartupQueue();
        }
    }

    @Override
    public void closePage() {
        if (webView != null) {
            webView.closePage();
        }
    }

    @Override
    public void alertBoxBlock(boolean isBlock) {
        if (webView != null) {
            webView.setAlertBoxBlock(isBlock);
        }
    }
}
