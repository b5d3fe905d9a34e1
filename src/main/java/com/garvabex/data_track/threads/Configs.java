/*
 * Mutable holder of a thread's name, delay, callbacks and delivery executor, read by the wrappers'
 * constructors.
 */
package com.garvabex.data_track.threads;

import java.util.concurrent.Executor;

/**
 * 线程配置信息
 */
public final class Configs {
    public String name;
    public long delay;
    public Callback callback;
    public Executor deliver;
    public AsyncCallback asyncCallback;
}
