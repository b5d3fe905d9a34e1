/*
 * Declares a single cancel operation for presenter listeners to implement.
 */
package org.cocos2dx.javascript.network.base;

public interface BasePresenterListener {
    void cancel();
}
