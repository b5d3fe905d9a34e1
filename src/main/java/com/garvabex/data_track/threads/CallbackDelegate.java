/*
 * Puts a thread Callback and an AsyncCallback behind one object: each event goes to its target
 * only when that target is non-null, run through the deliver Executor or, when deliver is null, on
 * the calling thread. onError feeds both sides, reporting onFailed to the async callback first and
 * then onError to the thread callback.
 */
package com.garvabex.data_track.threads;

import java.util.concurrent.Executor;

/**
 * 回调代理：将线程回调与异步回调通过 deliver 分发，deliver 为空时在当前线程直接回调
 */
public final class CallbackDelegate implements Callback, AsyncCallback {

    public Callback callback;
    public AsyncCallback asyncCallback;
    public Executor deliver;

    public CallbackDelegate(Callback callback, Executor deliver, AsyncCallback asyncCallback) {
        this.callback = callback;
        this.deliver = deliver;
        this.asyncCallback = asyncCallback;
    }

    @Override
    public void onSuccess(final Object result) {
        // A null async callback drops the event without touching the executor.
        if (asyncCallback == null) return;
        deliver(new Runnable() {
            @Override
            public void run() {
                asyncCallback.onSuccess(result);
            }
        });
    }

    @Override
    public void onFailed(final Throwable error) {
        if (asyncCallback == null) return;
        deliver(new Runnable() {
            @Override
            public void run() {
                asyncCallback.onFailed(error);
            }
        });
    }

    @Override
    public void onStart(final String thread) {
        if (callback == null) return;
        deliver(new Runnable() {
            @Override
            public void run() {
                callback.onStart(thread);
            }
        });
    }

    @Override
    public void onError(final String thread, final Throwable error) {
        // Called before the null check on callback, so the async failure is reported even when no
        // thread callback is set.
        onFailed(error);
        if (callback == null) return;
        deliver(new Runnable() {
            @Override
            public void run() {
                callback.onError(thread, error);
            }
        });
    }

    @Override
    public void onCompleted(final String thread) {
        if (callback == null) return;
        deliver(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(thread);
            }
        });
    }

    /**
     * With an executor the runnable runs on its schedule, so callbacks may arrive after the
     * calling method returns; without one they run synchronously.
     */
    private void deliver(Runnable runnable) {
        if (deliver == null) {
            runnable.run();
        } else {
            deliver.execute(runnable);
        }
    }
}
