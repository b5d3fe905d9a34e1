/*
 * Runs either a Runnable or a Callable on the current thread and reports its stages through a
 * CallbackDelegate built from Configs. The thread is passed to Tools.resetThread before onStart,
 * and onCompleted fires last. A Callable's result goes to onSuccess and its exception to onError.
 * The task is attached after construction through chained setters.
 */
package com.garvabex.data_track.threads;

import java.util.concurrent.Callable;

/**
 * 用于代理 Runnable 对象，对于线程内的任务执行，并针对其执行过程中的事件进行阶段性回调
 */
public final class RunnableWrapper implements Runnable {
    public Runnable runnable;
    public Callable callable;

    public String name;
    public CallbackDelegate delegate;

    /**
     * No task is attached here; call setRunnable or setCallable before the wrapper is run.
     */
    public RunnableWrapper(Configs configs) {
        this.name = configs.name;
        delegate = new CallbackDelegate(
                configs.callback,
                configs.deliver,
                configs.asyncCallback
        );
    }

    @Override
    public void run() {
        Tools.resetThread(Thread.currentThread(), name, delegate);
        delegate.onStart(name);

        // If both are set, the runnable wins and the callable is ignored. A runnable's exceptions
        // are not caught, so onCompleted is skipped when it throws.
        if (runnable != null) {
            runnable.run();
        } else if (callable != null) {
            // Only the callable path reports onSuccess or onError. Its exceptions are caught here,
            // so onCompleted still fires afterwards.
            try {
                Object result = callable.call();
                delegate.onSuccess(result);
            } catch (Exception e) {
                delegate.onError(name, e);
            }
        }

        // Also reached when neither task is set, giving onStart followed directly by onCompleted.
        delegate.onCompleted(name);
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public RunnableWrapper setCallable(Callable callable) {
        this.callable = callable;
        return this;
    }

    public RunnableWrapper setRunnable(Runnable runnable) {
        this.runnable = runnable;
        return this;
    }
}
