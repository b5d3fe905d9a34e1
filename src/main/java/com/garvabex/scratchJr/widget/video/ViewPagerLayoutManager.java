/*
 * Makes a LinearLayoutManager page one item at a time and reports page events to a listener. A
 * PagerSnapHelper, attached when the RecyclerView attaches this manager, settles every scroll on a
 * single child. When scrolling goes idle the snapped child is reported as selected. A child attach
 * and detach listener reports the first page and each page leaving the screen, with mDrift,
 * recorded by the two scroll overrides, giving the direction.
 */
package com.garvabex.scratchJr.widget.video;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 整页滑动的竖直列表：每次停在一页上，首页显示、选中、离开时通知 OnViewPagerListener
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper mPagerSnapHelper;
    private OnViewPagerListener mOnViewPagerListener;
    //最近一次滑动的位移，>=0 为向下一页
    private int mDrift;

    public ViewPagerLayoutManager(Context context) {
        this(context, RecyclerView.VERTICAL, false);
    }

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        mPagerSnapHelper = new PagerSnapHelper();
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        mOnViewPagerListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mPagerSnapHelper.attachToRecyclerView(view);
        // Removing before adding keeps a repeated attach from registering the listener twice and
        // sending each event twice.
        view.removeOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
        view.addOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only the idle state counts, so a page is reported once the snap has settled, not during
        // drag or fling.
        if (state != RecyclerView.SCROLL_STATE_IDLE || mOnViewPagerListener == null) {
            return;
        }
        View view = mPagerSnapHelper.findSnapView(this);
        // With no children, as for an empty adapter, no snap view exists and nothing is reported.
        if (view == null) {
            return;
        }
        int position = getPosition(view);
        // The flag is true only for the last adapter position, e.g. position 4 of 5 items.
        mOnViewPagerListener.onPageSelected(position, position == getItemCount() - 1, view);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The sign is kept for the detach callback; in a vertical list a positive dy moves toward
        // later items.
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    private final RecyclerView.OnChildAttachStateChangeListener mChildAttachStateChangeListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(@NonNull View view) {
                    //列表里只有这一页：首次显示或数据重置后
                    if (mOnViewPagerListener != null && getChildCount() == 1) {
                        mOnViewPagerListener.onInitComplete();
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(@NonNull View view) {
                    if (mOnViewPagerListener != null) {
                        // Example: a swipe with dy = 30 leaves mDrift at 30, so the page leaving
                        // the screen is released with true; zero also counts as forward.
                        mOnViewPagerListener.onPageRelease(mDrift >= 0, getPosition(view), view);
                    }
                }
            };
}
