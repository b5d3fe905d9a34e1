package com.garvabex.mvp.presenter;

import android.os.Bundle;

/**
 * Base presenter: created once for its view, then given the view with takeView and released
 * with dropView. Subclasses override the on* hooks.
 *
 * @param <V> the view type
 */
public class Presenter<V> {

    private V view;

    /**
     * Called once, when the view creates its presenter.
     *
     * @param savedState the state saved by {@link #save(Bundle)}, or null
     */
    public final void create(Bundle savedState) {
        onCreate(savedState);
    }

    public final void save(Bundle state) {
        onSave(state);
    }

    public final void takeView(V view) {
        this.view = view;
        onTakeView(view);
    }

    public final void dropView() {
        onDropView();
        this.view = null;
    }

    public final void destroy() {
        onDestroy();
    }

    /**
     * @return the attached view, or null when none is attached
     */
    public V getView() {
        return view;
    }

    protected void onCreate(Bundle savedState) {
    }

    protected void onSave(Bundle state) {
    }

    protected void onTakeView(V view) {
    }

    protected void onDropView() {
    }

    protected void onDestroy() {
    }
}
