/*
 * Wraps a Callable so the thread running it is first passed to Tools.resetThread with the
 * configured name, then the callback hears onStart, the task runs and onCompleted follows. The
 * callback is a CallbackDelegate built from the three callback-related fields of Configs. If the
 * wrapped call throws, the exception propagates out of call() before onCompleted is reached, and
 * onError is never invoked here.
 */
package com.garvabex.data_track.threads;

import java.util.concurrent.Callable;

/**
 * 用于代理 Callable 对象，对于线程内的任务执行，并针对其执行过程中的事件进行阶段性回调
 */
public final class CallableWrapper<T> implements Callable<T> {

    public Callable<T> proxy;
    public Callback callback;
    public String name;

    /**
     * Copies only the name from configs; later changes to that Configs object do not reach this
     * wrapper.
     */
    public CallableWrapper(Configs configs, Callable<T> proxy) {
        this.name = configs.name;
        this.proxy = proxy;
        callback = new CallbackDelegate(
                configs.callback,
                configs.deliver,
                configs.asyncCallback
        );
    }

    @Override
    public T call() throws Exception {
        Tools.resetThread(Thread.currentThread(), name, callback);

        if (callback != null) {
            callback.onStart(name);
        }

        // With no proxy set, the wrapper still fires both callbacks and returns null.
        T result = null;
        if (proxy != null) {
            result = proxy.call();
        }

        if (callback != null) {
            callback.onCompleted(name);
        }
        return result;
    }
}
