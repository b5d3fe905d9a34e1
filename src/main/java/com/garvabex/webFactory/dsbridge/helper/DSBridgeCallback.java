/*
 * Callbacks through which the JavaScript bridge acts on its hosting page.
 */
package com.garvabex.webFactory.dsbridge.helper;

public interface DSBridgeCallback {
    void evaluateJS(String execString);

    void dispatchStartupQueue();

    void closePage();

    void alertBoxBlock(boolean isBlock);
}
