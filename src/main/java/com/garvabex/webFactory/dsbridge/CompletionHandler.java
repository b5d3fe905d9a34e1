package com.garvabex.webFactory.dsbridge;

/**
 * Given to an asynchronous JavaScript-callable method as its second argument; the method
 * answers the page through it, once or with progress values first.
 */
public interface CompletionHandler<T> {
    /** Answers with a value and ends the call. */
    void complete(T retValue);

    /** Ends the call without a value. */
    void complete();

    /** Answers with a value and keeps the call open for more. */
    void setProgressData(T value);
}
