/*
 * Declares the attach and detach pair a presenter exposes for its view.
 */
package org.cocos2dx.javascript.network.base;

public interface Presenter<V extends BaseViewListener> {
    void attachView(V baseView);

    void detachView();
}
