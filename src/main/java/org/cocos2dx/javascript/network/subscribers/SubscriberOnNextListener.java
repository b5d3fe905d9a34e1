/*
 * Declares callbacks for a result, for an error code with its message, and for completion.
 */
package org.cocos2dx.javascript.network.subscribers;

public interface SubscriberOnNextListener<T> {
    void onNext(T result);
    void onError(long code, String errorMessage);
    void onCompleted();
}
