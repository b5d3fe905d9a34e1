/*
 * Pools X5WebView instances and also starts the X5 core. getWebView cancels any pending cleanup,
 * then either reuses a pooled view after rebinding its MutableContextWrapper to the caller's
 * context, or builds a new view inside a fresh wrapper. recycleWebView stops loading, blanks the
 * page, rebinds the wrapper to the application context, pools the view and restarts a 60-second
 * timer on the main thread. When that timer fires, the pool is drained and each view is cleared
 * and destroyed. initX5Core is separate from the pool and passes settings to QbSdk before
 * initializing the X5 environment.
 */
package com.garvabex.web;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garvabex.web.x5.X5WebView;
import com.tencent.smtt.sdk.QbSdk;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class X5WebViewFactory {
    public static volatile X5WebViewFactory instance;
    public Object lock = new Object();
    public final Queue<X5WebView> webViewPool = new LinkedBlockingQueue<>();
    public MyHandle handler = new MyHandle(this);

    public static Queue<X5WebView> getPool(X5WebViewFactory factory) {
        return factory.webViewPool;
    }

    /**
     * Double-checked locking: the volatile field and the second check inside the lock ensure only
     * one instance is ever created.
     */
    public static X5WebViewFactory getInstance() {
        if (instance == null) {
            synchronized (X5WebViewFactory.class) {
                if (instance == null) {
                    instance = new X5WebViewFactory();
                }
            }
        }
        return instance;
    }

    public X5WebView getWebView(Context context) {
        // Cancelling first keeps the delayed drain from destroying the views this call may take.
        // It also clears the flag, so a drain already running stops.
        MyHandle.cancelPendingCleanup(this.handler);
        X5WebView pullWebView = this.webViewPool.poll();
        // The cast holds because only views with a MutableContextWrapper context are ever pooled.
        if (pullWebView != null) {
            ((MutableContextWrapper) pullWebView.getContext()).setBaseContext(context);
            return pullWebView;
        }
        synchronized (this.lock) {
            pullWebView = new X5WebView(new MutableContextWrapper(context));
        }
        return pullWebView;
    }

    public void initX5Core(final Context context) {
        // A null context is ignored without initializing anything.
        if (context == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        map.put("use_private_classloader", true);
        // The three settings are passed before the environment is initialized, and the environment
        // receives the application context and a null callback.
        QbSdk.initTbsSettings(map);
        QbSdk.initX5Environment(context.getApplicationContext(), null);
    }

    public void recycleWebView(X5WebView webView) {
        if (webView == null) {
            return;
        }
        try {
            webView.stopLoading();
            webView.loadUrl("about:blank");
            if (webView.getContext() instanceof MutableContextWrapper) {
                MutableContextWrapper contextWrapper = (MutableContextWrapper) webView.getContext();
                // The pooled view is pointed back at the application context, so it no longer
                // refers to the caller's context while idle.
                contextWrapper.setBaseContext(contextWrapper.getApplicationContext());
                this.webViewPool.offer(webView);
                // Every recycle pushes the drain back by a full 60 seconds. A view with any other
                // context type is left as it is.
                MyHandle.scheduleCleanup(this.handler);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class MyHandle extends Handler {
        /**
         * If the factory has been collected, drainPool returns at once.
         */
        public WeakReference<X5WebViewFactory> factoryRef;
        // false 表示清理已被取消
        public boolean canceled;

        public MyHandle(X5WebViewFactory factory) {
            // The drain always runs on the main thread.
            super(Looper.getMainLooper());
            this.factoryRef = new WeakReference<>(factory);
            this.canceled = true;
        }

        public static void cancelPendingCleanup(MyHandle handler) {
            handler.cancel();
        }

        public static void scheduleCleanup(MyHandle handler) {
            handler.schedulePendingCleanup();
        }

        public final void cancel() {
            this.canceled = false;
            // 111 is the only message code this handler acts on.
            removeMessages(111);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 111) {
                drainPool();
            }
        }

        public final void drainPool() {
            WeakReference<X5WebViewFactory> weakReference = this.factoryRef;
            if (weakReference == null || weakReference.get() == null) {
                return;
            }
            Queue<X5WebView> webViews = X5WebViewFactory.getPool(this.factoryRef.get());
            while (!webViews.isEmpty()) {
                // A cancellation during the drain stops the loop, resets the flag and leaves the
                // remaining views pooled.
                if (!this.canceled) {
                    this.canceled = true;
                    return;
                }
                try {
                    X5WebView poll = webViews.poll();
                    if (poll != null) {
                        poll.clearCache();
                        poll.destroy();
                    }
                } catch (Exception e) {
                    // An exception from one view is printed, and draining continues with the rest.
                    e.printStackTrace();
                }
            }
        }

        public final void schedulePendingCleanup() {
            cancel();
            // cancel removed any earlier drain message. The flag is set back to true here so the
            // newly scheduled drain actually runs, 60000 ms later.
            this.canceled = true;
            sendEmptyMessageDelayed(111, 60000L);
        }
    }
}
