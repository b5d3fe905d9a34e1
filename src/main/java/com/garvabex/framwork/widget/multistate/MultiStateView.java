/*
 * Switches a frame between three stacked layers: the content child, and the loading and other
 * views that a MultiStateConfig supplies. Every setter that changes a layer or the state ends by
 * calling applyState. That call makes only the layer for viewState visible, so setContentView,
 * setMultiStateConfig and the show calls can come in any order. The other view's button click goes
 * to whichever listener is set when the click happens, not the one set when the config was
 * applied.
 */
package com.garvabex.framwork.widget.multistate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows one of three states over a content view: the content itself, the loading view or the
 * other (empty / error) view of a {@link MultiStateConfig}. The content is the view given to
 * {@link #setContentView(View)}, or the first child declared in a layout. The other view's
 * button click goes to the {@link OnMultiStateViewListener}.
 */
public class MultiStateView extends FrameLayout {
    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_LOADING = 1;
    public static final int VIEW_STATE_OTHER = 2;

    private View contentView;
    private ILoadingView loadingView;
    private IOtherView otherView;
    private OnMultiStateViewListener listener;
    /**
     * Starts as content, so before any show call only the content layer is visible.
     */
    private int viewState = VIEW_STATE_CONTENT;

    public MultiStateView(Context context) {
        super(context);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Takes the first declared child as the content only when setContentView has not already
        // supplied one.
        if (contentView == null && getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    public void setContentView(View view) {
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        if (view != null) {
            // Index 0 keeps the content beneath the loading and other views, which are appended
            // after it and so draw on top.
            addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        applyState();
    }

    /**
     * Puts the config's loading and other views over the content and gives them its defaults.
     */
    public void setMultiStateConfig(MultiStateConfig config) {
        // Old state views are removed first, so applying a second config does not leave stale
        // layers stacked in the frame.
        if (loadingView != null) removeView(loadingView.getView());
        if (otherView != null) removeView(otherView.getView());
        loadingView = config == null ? null : config.getLoadingView();
        otherView = config == null ? null : config.getOtherView();
        if (loadingView != null) {
            loadingView.setDefaultConfig(config.getViewConfig());
            addView(loadingView.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (otherView != null) {
            otherView.setDefaultConfig(config.getViewConfig());
            // The lambda reads the listener field on each click, so a listener set after the
            // config still receives clicks.
            otherView.setClickListener(v -> {
                if (listener != null) listener.onMultiStateViewClick(v);
            });
            addView(otherView.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        applyState();
    }

    public void setOnMultiStateViewListener(OnMultiStateViewListener listener) {
        this.listener = listener;
    }

    public void showContent() {
        viewState = VIEW_STATE_CONTENT;
        applyState();
    }

    public void showLoading() {
        viewState = VIEW_STATE_LOADING;
        applyState();
    }

    public void showOther(String tip, int imgRes) {
        // The data changes before the state switch, so the new tip is already in place when the
        // view is shown. With no other view, this call only hides the content and loading layers.
        if (otherView != null) otherView.changeData(tip, imgRes);
        viewState = VIEW_STATE_OTHER;
        applyState();
    }

    public void showOther(String tip, String btnTip, int imgRes) {
        if (otherView != null) otherView.changeData(tip, btnTip, imgRes);
        viewState = VIEW_STATE_OTHER;
        applyState();
    }

    public void setTextColor(int color) {
        if (loadingView != null) loadingView.setTextColor(color);
        if (otherView != null) otherView.setTextColor(color);
    }

    /**
     * @return {@link #VIEW_STATE_CONTENT}, {@link #VIEW_STATE_LOADING} or {@link #VIEW_STATE_OTHER}
     */
    public int getViewState() {
        return viewState;
    }

    /**
     * Content is toggled with GONE directly, while the state views go through their own show and
     * hide. Hide is skipped when a view is already GONE, so repeated state changes do not hide a
     * hidden view again.
     */
    private void applyState() {
        if (contentView != null) {
            contentView.setVisibility(viewState == VIEW_STATE_CONTENT ? VISIBLE : GONE);
        }
        if (loadingView != null) {
            if (viewState == VIEW_STATE_LOADING) loadingView.show();
            else if (loadingView.getView().getVisibility() != GONE) loadingView.hide();
        }
        if (otherView != null) {
            if (viewState == VIEW_STATE_OTHER) otherView.show();
            else if (otherView.getView().getVisibility() != GONE) otherView.hide();
        }
    }
}
