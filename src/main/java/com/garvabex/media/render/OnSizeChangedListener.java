/*
 * Callback that both render views call from onSizeChanged with the view's new width and height.
 */
package com.garvabex.media.render;

public interface OnSizeChangedListener {
    void onSizeChanged(int w, int h);
}
