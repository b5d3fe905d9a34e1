/*
 * Runs submitted tasks on a cached pool of daemon threads with a fixed priority. Builder collects
 * the name, priority and callback, build creates the pool, and each execute wraps the task in a
 * RunnableWrapper given a new Configs holding the default name and callback.
 */
package com.garvabex.data_track.threads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 线程池封装：任务包装为 {@link RunnableWrapper}，按配置的名称、优先级和回调执行
 */
public final class HTThread {

    /**
     * A cached pool makes a new thread when none is idle and reuses idle ones, so the thread count
     * has no upper bound.
     */
    public ExecutorService pool;
    public String defName;
    public Callback defCallback;

    private HTThread(String name, int priority, Callback callback) {
        this.defName = name;
        this.defCallback = callback;
        // The priority is applied in DefaultFactory when each thread is made, so a value outside
        // Thread's allowed range fails there, not in build.
        this.pool = Executors.newCachedThreadPool(new DefaultFactory(priority));
    }

    /**
     * 执行任务
     */
    public void execute(Runnable runnable) {
        // A new Configs per task, so each wrapper gets its own settings object.
        Configs configs = new Configs();
        configs.name = defName;
        configs.callback = defCallback;
        pool.execute(new RunnableWrapper(configs).setRunnable(runnable));
    }

    public static class Builder {
        public String name;
        /**
         * Defaults to normal priority, while name and callback default to null.
         */
        public int priority = Thread.NORM_PRIORITY;
        public Callback callback;

        public static Builder createCacheable() {
            return new Builder();
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public HTThread build() {
            return new HTThread(name, priority, callback);
        }
    }

    static class DefaultFactory implements ThreadFactory {
        private final int priority;

        DefaultFactory(int priority) {
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable);
            // Daemon threads do not keep the JVM from exiting, so queued work can be lost when it
            // shuts down.
            thread.setDaemon(true);
            thread.setPriority(priority);
            return thread;
        }
    }
}
