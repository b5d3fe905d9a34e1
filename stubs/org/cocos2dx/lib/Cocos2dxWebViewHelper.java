/*
 * Stand-in for the engine's Cocos2dxWebViewHelper. The engine drives in-game web pages through the
 * static calls below (a view per index, run on the UI thread), which hand them to the app's
 * Cocos2dxWebViewHelperImpl. What the pages send back (_onJsCallback, _didFinishLoading,
 * _didFailLoading) would go to the engine's natives; here each is recorded in the engine's log
 * (Cocos2dxHelper.getEngineCalls) as "webview <index> <event> <text>".
 */
package org.cocos2dx.lib;

import android.util.SparseArray;
import android.widget.FrameLayout;

import com.garvabex.webFactory.dsbridge.DSWebView;

public class Cocos2dxWebViewHelper {
    private static Cocos2dxActivity sActivity;
    private static Cocos2dxWebViewHelperImpl sImpl;
    private static final SparseArray<DSWebView> sWebViews = new SparseArray<>();
    private static int sViewTag = 0;

    public Cocos2dxWebViewHelper(Cocos2dxActivity activity, FrameLayout layout) {
        sActivity = activity;
        sImpl = new Cocos2dxWebViewHelperImpl(activity);
        sImpl.setViewParent(layout);
        sWebViews.clear();
    }

    public static int createWebView() {
        final int index = sViewTag++;
        sActivity.runOnUiThread(() -> sWebViews.put(index, sImpl.createWebView(index)));
        return index;
    }

    public static void removeWebView(final int index) {
        sActivity.runOnUiThread(() -> {
            sImpl.removeWebView(sWebViews.get(index));
            sWebViews.remove(index);
        });
    }

    public static void setVisible(final int index, final boolean visible) {
        sActivity.runOnUiThread(() -> sImpl.setVisible(sWebViews.get(index), visible));
    }

    public static void setWebViewRect(final int index, final int left, final int top, final int maxWidth, final int maxHeight) {
        sActivity.runOnUiThread(() -> sImpl.setWebViewRect(sWebViews.get(index), left, top, maxWidth, maxHeight));
    }

    public static void setJavascriptInterfaceScheme(final int index, final String scheme) {
        sActivity.runOnUiThread(() -> sImpl.setJavascriptInterfaceScheme(sWebViews.get(index), scheme));
    }

    public static void loadUrl(final int index, final String url) {
        sActivity.runOnUiThread(() -> sImpl.loadUrl(sWebViews.get(index), url));
    }

    public static void evaluateJS(final int index, final String js) {
        sActivity.runOnUiThread(() -> sImpl.evaluateJS(sWebViews.get(index), js));
    }

    public static void _onJsCallback(int index, String message) {
        Cocos2dxHelper.record("webview " + index + " jsCallback " + message);
    }

    public static void _didFinishLoading(int index, String url) {
        Cocos2dxHelper.record("webview " + index + " didFinishLoading " + url);
    }

    public static void _didFailLoading(int index, String url) {
        Cocos2dxHelper.record("webview " + index + " didFailLoading " + url);
    }
}
