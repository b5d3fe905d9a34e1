/*
 * Receives the outcome of an asynchronous task: its result on success, or the error on failure.
 */
package com.garvabex.data_track.threads;

/**
 * 异步回调
 */
public interface AsyncCallback<T> {
    void onSuccess(T result);

    void onFailed(Throwable error);
}
