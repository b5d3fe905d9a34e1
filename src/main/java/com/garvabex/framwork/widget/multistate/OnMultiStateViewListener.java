package com.garvabex.framwork.widget.multistate;

import android.view.View;

/**
 * Callback that receives the view clicked inside a multi-state view.
 */
public interface OnMultiStateViewListener {
    void onMultiStateViewClick(View view);
}
