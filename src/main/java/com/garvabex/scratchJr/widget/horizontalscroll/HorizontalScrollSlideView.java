/*
 * Horizontal scroller around a single row that adds an elastic pull past the right end. Touch
 * handling tracks the finger's x in lastX; once the row is scrolled to its end, further leftward
 * drag grows pullDistance and shifts the row left by half that amount. On release, a pull above
 * 60dp goes to the listener and the row stays shifted until slideOver is called, while a shorter
 * pull springs back at once.
 */
package com.garvabex.scratchJr.widget.horizontalscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.garvabex.utils.helper.LocalDisplayHelper;

import java.util.List;

/**
 * 横向滑动列表：滑到末尾后继续左拉超过一段距离松手，回调 OnSlideBottomListener；
 * slideOver 让拉出的内容回弹
 */
public class HorizontalScrollSlideView extends HorizontalScrollView {

    /**
     * The scroller's only direct child; HorizontalScrollView accepts just one, so items go in here
     * through setContentViews or getContentContainer.
     */
    private final LinearLayout contentContainer;
    private OnSlideBottomListener onSlideBottomListener;
    //末尾继续左拉的距离
    private float pullDistance;
    private float lastX;

    public HorizontalScrollSlideView(Context context) {
        this(context, null);
    }

    public HorizontalScrollSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Edge glow is turned off so the custom pull is the only feedback at the end.
        setOverScrollMode(OVER_SCROLL_NEVER);
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(contentContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public ViewGroup getContentContainer() {
        return contentContainer;
    }

    public void setContentViews(List<View> views) {
        // Replaces any items added before.
        contentContainer.removeAllViews();
        // Every item, the first included, gets a 12dp left margin and no right margin.
        int space = LocalDisplayHelper.getSingle().dp2px(12);
        for (View view : views) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = space;
            contentContainer.addView(view, params);
        }
    }

    public void setOnSlideBottomListener(OnSlideBottomListener listener) {
        this.onSlideBottomListener = listener;
    }

    /**
     * 拉出的内容回弹
     */
    public void slideOver() {
        // pullDistance is cleared at once, before the 200ms animation back to 0 finishes.
        pullDistance = 0;
        contentContainer.animate().translationX(0).setDuration(200).start();
    }

    private boolean isAtEnd() {
        // True when the visible right edge reaches the row's right edge; a row narrower than the
        // view counts as at the end from the start.
        return getScrollX() + getWidth() >= contentContainer.getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Reset here too because once the scroller intercepts a drag, onTouchEvent receives the
        // moves without the down event, so lastX must start from the finger-down point.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = ev.getX();
            pullDistance = 0;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                pullDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive dx means the finger moved left since the last event.
                float dx = lastX - ev.getX();
                lastX = ev.getX();
                // Still handled while a pull is active even if the finger reverses, so dragging
                // right shrinks the pull, clamped at 0.
                if (isAtEnd() && (dx > 0 || pullDistance > 0)) {
                    pullDistance = Math.max(0, pullDistance + dx);
                    // Halving damps the pull: a 120px drag past the end moves the row 60px left.
                    contentContainer.setTranslationX(-pullDistance / 2);
                    // Consuming the move keeps super from scrolling during the pull.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Compared against the raw pullDistance, not the halved shift, so the row has
                // visibly moved only half this far when the callback fires.
                if (pullDistance > LocalDisplayHelper.getSingle().dp2px(60)) {
                    if (onSlideBottomListener != null) {
                        // The row stays shifted here; the listener has to call slideOver to bring
                        // it back.
                        onSlideBottomListener.onSlideBottom();
                    } else {
                        slideOver();
                    }
                    // The release is consumed so super does not fling the scroll.
                    return true;
                } else if (pullDistance > 0) {
                    // A short pull snaps back without notifying anyone.
                    slideOver();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public interface OnSlideBottomListener {
        void onSlideBottom();
    }
}
