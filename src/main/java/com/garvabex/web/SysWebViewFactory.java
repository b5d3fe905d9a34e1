/*
 * Pools SysWebView instances so a recycled view can be handed out again instead of being built
 * anew. getWebView first cancels any pending cleanup. It then takes a pooled view and rebinds its
 * MutableContextWrapper to the caller's context, or creates a new view inside a fresh wrapper.
 * recycleWebView stops loading, blanks the page, points the wrapper back at the application
 * context, pools the view and schedules a message on the main thread. If no getWebView call
 * arrives within 60 seconds, that message clears and destroys every pooled view.
 */
package com.garvabex.web;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garvabex.web.sys.SysWebView;

import java.lang.ref.WeakReference;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class SysWebViewFactory {
    public static volatile SysWebViewFactory instance;
    public Object lock = new Object();
    public final Queue<SysWebView> webViewPool = new LinkedBlockingQueue<>();
    public MyHandle handler = new MyHandle(this);

    public static Queue<SysWebView> getPool(SysWebViewFactory factory) {
        return factory.webViewPool;
    }

    /**
     * The outer check skips locking once the instance exists. The inner check keeps two threads
     * that race past the outer check from each creating an instance.
     */
    public static SysWebViewFactory getInstance() {
        if (instance == null) {
            synchronized (SysWebViewFactory.class) {
                if (instance == null) {
                    instance = new SysWebViewFactory();
                }
            }
        }
        return instance;
    }

    public SysWebView getWebView(Context context) {
        // This runs first so a delayed drain cannot destroy the views this call is about to take.
        // cancel removes the queued message and clears the flag, so a drain already running stops
        // before its next view.
        MyHandle.cancelPendingCleanup(this.handler);
        SysWebView pullWebView = this.webViewPool.poll();
        // Pooled views always have a MutableContextWrapper context, because recycleWebView pools
        // only those and new views are created with one, so the cast holds.
        if (pullWebView != null) {
            ((MutableContextWrapper) pullWebView.getContext()).setBaseContext(context);
            return pullWebView;
        }
        synchronized (this.lock) {
            pullWebView = new SysWebView(new MutableContextWrapper(context));
        }
        return pullWebView;
    }

    public void recycleWebView(SysWebView webView) {
        if (webView == null) {
            return;
        }
        try {
            webView.stopLoading();
            // Loading about:blank drops the old page before the view waits in the pool.
            webView.loadUrl("about:blank");
            if (webView.getContext() instanceof MutableContextWrapper) {
                MutableContextWrapper contextWrapper = (MutableContextWrapper) webView.getContext();
                // Rebinding to the application context keeps an idle pooled view from holding on
                // to the caller's context.
                contextWrapper.setBaseContext(contextWrapper.getApplicationContext());
                this.webViewPool.offer(webView);
                // Each recycle restarts the 60-second timer. Views whose context is not a
                // MutableContextWrapper are neither pooled nor destroyed here.
                MyHandle.scheduleCleanup(this.handler);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class MyHandle extends Handler {
        /**
         * Because the handler holds the factory weakly, drainPool does nothing once the factory
         * has been collected.
         */
        public WeakReference<SysWebViewFactory> factoryRef;
        // false 表示清理已被取消
        public boolean canceled;

        public MyHandle(SysWebViewFactory factory) {
            // Tying the handler to the main looper makes the delayed drain run on the main thread,
            // whichever thread scheduled it.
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
            WeakReference<SysWebViewFactory> weakReference = this.factoryRef;
            if (weakReference == null || weakReference.get() == null) {
                return;
            }
            Queue<SysWebView> webViews = SysWebViewFactory.getPool(this.factoryRef.get());
            while (!webViews.isEmpty()) {
                // On cancellation the drain stops and rearms the flag, leaving the remaining views
                // pooled for reuse.
                if (!this.canceled) {
                    this.canceled = true;
                    return;
                }
                try {
                    SysWebView poll = webViews.poll();
                    if (poll != null) {
                        poll.clearCache();
                        poll.destroy();
                    }
                } catch (Exception e) {
                    // A failure on one view is printed, and the loop goes on to the next view.
                    e.printStackTrace();
                }
            }
        }

        public final void schedulePendingCleanup() {
            // Removing the earlier message first keeps only one drain pending. For example,
            // recycles at 0 s and 30 s give a single drain at 90 s. The flag is then set to true
            // so that drain is not stopped.
            cancel();
            this.canceled = true;
            sendEmptyMessageDelayed(111, 60000L);
        }
    }
}
