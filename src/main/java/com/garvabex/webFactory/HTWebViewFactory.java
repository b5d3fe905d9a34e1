package com.garvabex.webFactory;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Handler;
import android.os.Looper;

import com.garvabex.webFactory.dsbridge.DSWebView;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Pools DSWebView instances like SysWebViewFactory does for SysWebView: getWebView hands out a
 * pooled view rebound to the caller's context, or a new one inside a MutableContextWrapper;
 * recycleWebView blanks the view, binds it to the application context and pools it. Views
 * left in the pool for 60 seconds without a getWebView call are cleared and destroyed.
 */
public class HTWebViewFactory {
    private static final long CLEANUP_DELAY_MS = 60000L;
    private static volatile HTWebViewFactory instance;

    private final Queue<DSWebView> webViewPool = new LinkedBlockingQueue<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable drainPool = this::drainPool;

    private HTWebViewFactory() {
    }

    public static HTWebViewFactory getInstance() {
        if (instance == null) {
            synchronized (HTWebViewFactory.class) {
                if (instance == null) {
                    instance = new HTWebViewFactory();
                }
            }
        }
        return instance;
    }

    public DSWebView getWebView(Context context) {
        handler.removeCallbacks(drainPool);
        DSWebView webView = webViewPool.poll();
        if (webView != null) {
            ((MutableContextWrapper) webView.getContext()).setBaseContext(context);
            return webView;
        }
        return new DSWebView(new MutableContextWrapper(context));
    }

    public void recycleWebView(DSWebView webView) {
        if (webView == null) {
            return;
        }
        try {
            webView.stopLoading();
            webView.loadUrl("about:blank");
            if (webView.getContext() instanceof MutableContextWrapper) {
                MutableContextWrapper wrapper = (MutableContextWrapper) webView.getContext();
                wrapper.setBaseContext(wrapper.getApplicationContext());
                webViewPool.offer(webView);
                handler.removeCallbacks(drainPool);
                handler.postDelayed(drainPool, CLEANUP_DELAY_MS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void drainPool() {
        DSWebView webView;
        while ((webView = webViewPool.poll()) != null) {
            try {
                webView.clearCache();
                webView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
