/*
 * Callback contract for view-level events: preparation, state, video size, loading, completion,
 * errors as a type plus action text, and progress.
 */
package com.garvabex.media.listeners;

public interface OnPlayerViewListener {
    void onPrepared();

    void onStateChanged(int state);

    void onVideoSizeChanged(int width, int height);

    void onLoadingState(boolean loading);

    void onCompletion();

    void onError(int type, String action);

    void onProgress(long currentPosition, long bufferPosition);
}
