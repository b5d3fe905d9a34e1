/*
 * Lifecycle hooks keyed by thread name: start, error and completion of a task.
 */
package com.garvabex.data_track.threads;

/**
 * 线程回调
 */
public interface Callback {
    void onStart(String thread);

    void onError(String thread, Throwable error);

    void onCompleted(String thread);
}
