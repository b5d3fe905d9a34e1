/*
 * Keeps a process-wide pool of SuperPlayerView instances so one view can be reused across screens.
 * getPlayerView takes a pooled view, or builds one around a MutableContextWrapper, and points its
 * base context at the caller's context. recyclePlayerView resets and detaches a view, moves its
 * base context to the application context and pools it. MyHandle, on the main looper, releases
 * every pooled view 60 seconds after the last recycle, and any getPlayerView call cancels that
 * pending release.
 */
package com.garvabex.player;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class HTPlayerFactory {

    /**
     * Only held while a brand-new view is constructed; pooled views are handed out without it.
     */
    private Object lock = new Object();

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile HTPlayerFactory factory;

    /**
     * Thread-safe queue; poll returns null when it is empty, which is how getPlayerView decides to
     * build a new view.
     */
    private final Queue<SuperPlayerView> mPlayerViews = new LinkedBlockingQueue<>();

    private MyHandle autoRecycle = new MyHandle(this);

    private HTPlayerFactory() {

    }

    public static HTPlayerFactory getInstance() {
        if (factory == null) {
            synchronized (HTPlayerFactory.class) {
                if (factory == null) {
                    factory = new HTPlayerFactory();
                }
            }
        }
        return factory;
    }

    public SuperPlayerView getPlayerView(Context context) {
        // Cancels any pending timed release and clears the release flag before the pool is read,
        // so a view is not released while being handed out.
        autoRecycle.stopRelease();
        SuperPlayerView poll = mPlayerViews.poll();
        if (poll == null) {
            synchronized (lock) {
                // The MutableContextWrapper lets a later reuse swap the base context; only views
                // carrying this wrapper are pooled again by recyclePlayerView.
                return new SuperPlayerView(new MutableContextWrapper(context));
            }
        }
        ((MutableContextWrapper) poll.getContext()).setBaseContext(context);
        poll.reBindRender();
        return poll;
    }

    public void recyclePlayerView(SuperPlayerView playerView) {
        if (playerView == null) {
            return;
        }
        try {
            // The player is reset, the render and extension view are dropped, and only then is the
            // view pooled.
            playerView.reset();
            playerView.releaseRender();
            playerView.releaseExtendView();

            // A view whose context is not a MutableContextWrapper is cleaned up but not pooled.
            if (playerView.getContext() instanceof MutableContextWrapper) {
                MutableContextWrapper wrapper = (MutableContextWrapper) playerView.getContext();
                // The application context replaces the previous caller's context while the view
                // sits in the pool.
                wrapper.setBaseContext(wrapper.getApplicationContext());
                mPlayerViews.offer(playerView);
            }
            // Restarts the 60-second countdown: recycling at 0 s and again at 30 s means the pool
            // is drained at 90 s.
            autoRecycle.startRelease();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static class MyHandle extends Handler {

        private WeakReference<HTPlayerFactory> weakReference;
        private boolean isRelease;

        public MyHandle(HTPlayerFactory factory) {
            // Bound to the main looper, so handleMessage and every release it triggers run on the
            // main thread whatever thread recycled the view.
            super(Looper.getMainLooper());
            weakReference = new WeakReference<>(factory);
            isRelease = true;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0x6f) {
                recycleAll();
            }
        }

        private void stopRelease() {
            isRelease = false;
            removeMessages(0x6f);
        }

        private void startRelease() {
            // Removing the old message first keeps at most one delayed release pending.
            stopRelease();
            isRelease = true;
            sendEmptyMessageDelayed(0x6f, 60 * 1000L);
        }

        /**
         * Polls and releases pooled views until the queue is empty; if isRelease is false when an
         * iteration starts, it sets the flag back to true and returns, leaving the remaining views
         * pooled.
         */
        private void recycleAll() {
            if (weakReference != null && weakReference.get() != null) {
                Queue<SuperPlayerView> mPlayerViews = weakReference.get().mPlayerViews;
                while (!mPlayerViews.isEmpty()) {
                    if (!isRelease) {
                        isRelease = true;
                        return;
                    }
                    SuperPlayerView playerView = mPlayerViews.poll();
                    if (playerView != null) {
                        playerView.release();
                    }
                }
            }
        }

    }

}
