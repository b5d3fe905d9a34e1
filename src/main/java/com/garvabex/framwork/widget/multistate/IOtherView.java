package com.garvabex.framwork.widget.multistate;

import android.content.Context;
import android.view.View;

/**
 * Base for the state views other than loading. It keeps the context, the shared ViewConfig and a
 * click listener for subclasses to attach to their controls. Subclasses update tip text, button
 * text and the tip resource through the two changeData overloads.
 */
public abstract class IOtherView implements IMultiView {

    protected Context context;
    protected View.OnClickListener clickListener;
    protected ViewConfig viewConfig;

    public IOtherView(Context context) {
        this.context = context;
    }

    @Override
    public void setDefaultConfig(ViewConfig viewConfig) {
        this.viewConfig = viewConfig;
    }

    /**
     * Stored only, so it takes effect only where a subclass attaches it to its views.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public abstract void changeData(String tips, int tipResId);

    public abstract void changeData(String tips, String btnTips, int tipResId);
}
