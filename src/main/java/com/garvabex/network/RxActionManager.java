/*
 * Cancellation contract for running Rx work keyed by a tag of type T.
 */
package com.garvabex.network;

/**
 * rx事件manage类接口
 *
 */
public interface RxActionManager<T> {
    void cancel(T tag);

    void cancelAll();
}
