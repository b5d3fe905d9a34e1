package com.garvabex.framwork.widget.multistate;

import android.content.Context;

/**
 * Base for a loading-state view. It keeps the context given at construction and the shared
 * ViewConfig handed in through setDefaultConfig, and leaves building the view and changing its
 * loading text to subclasses.
 */
public abstract class ILoadingView implements IMultiView {

    protected Context context;
    protected ViewConfig viewConfig;

    public ILoadingView(Context context) {
        this.context = context;
    }

    @Override
    public void setDefaultConfig(ViewConfig viewConfig) {
        this.viewConfig = viewConfig;
    }

    public abstract void changeData(String loadingTips);
}
