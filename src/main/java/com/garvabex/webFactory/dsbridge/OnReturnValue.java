package com.garvabex.webFactory.dsbridge;

/**
 * Receives the value a page returns for a call from native code.
 */
public interface OnReturnValue<T> {
    void onValue(T retValue);
}
