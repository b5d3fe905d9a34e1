/*
 * ViewPager that keeps its parent from intercepting mostly horizontal drags and reports a tap on
 * the current page to an OnSingleClickListener. dispatchTouchEvent sums raw movement over the
 * whole gesture to make the intercept decision. onTouchEvent measures movement from the down point
 * to decide whether the up counts as a tap.
 */
package com.garvabex.widget.view_pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.view.ViewConfigurationCompat;
import androidx.viewpager.widget.ViewPager;

/**
 * 说明：支持单击回调的ViewPager
 */

public class MyViewPager extends ViewPager {

    private OnSingleClickListener onSingleClickListener;
    /**
     * Raw coordinates of the previous move event.
     */
    private int lastX = -1;
    private int lastY = -1;

    /**
     * Sum of absolute raw movement since the last down.
     */
    int dealtX = 0;
    int dealtY = 0;
    /**
     * 0 while the gesture still counts as a tap, -1 once it has moved too far.
     */
    private int touchFlag = 0;

    private float x = 0.0f;
    private float y = 0.0f;
    private int mTouchSlop;

    public MyViewPager(Context context) {
        super(context);
        init();
    }


    public MyViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }


    private void init() {
        ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
        // Moves shorter than this paging slop still count as a tap.
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(viewConfiguration);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Totals restart on each down, and the parent is blocked at first so this pager
                // receives the move events.
                dealtX = 0;
                dealtY = 0;
                lastX = (int) ev.getRawX();
                lastY = (int) ev.getRawY();
                // 保证子View能够接收到Action_move事件
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) ev.getRawX();
                int moveY = (int) ev.getRawY();
                // The angle of the summed movement decides. At or below 45 degrees horizontal
                // travel dominates and the parent is kept out, e.g. dealtX 30 and dealtY 20 give
                // about 0.59 rad, under pi/4 (about 0.79).
                dealtX += Math.abs(ev.getRawX() - lastX);
                dealtY += Math.abs(ev.getRawY() - lastY);
                // 这里是够拦截的判断依据是左右滑动，读者可根据自己的逻辑进行是否拦截
                if (Math.atan2(dealtY, dealtX) <= Math.PI / 4) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                lastX = moveX;
                lastY = moveY;
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchFlag = 0;
                x = ev.getX();
                y = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - x);
                float dy = Math.abs(ev.getY() - y);
                // Measured from the down point each time; once cancelled the gesture stays
                // cancelled, and any move more vertical than horizontal cancels it.
                if (touchFlag == -1 || dx >= mTouchSlop || dx < dy) {
                    touchFlag = -1;
                } else {
                    touchFlag = 0;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchFlag == 0 && getChildCount() > 0) {
                    onSingleClick(this, getCurrentItem());
                    // A tap is consumed here, so the up is not passed to ViewPager.
                    return true;
                }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Public, so a tap can also be reported directly; does nothing without a listener.
     */
    public void onSingleClick(View view, int index) {
        if (onSingleClickListener != null) {
            onSingleClickListener.onSingleClick(view, index);
        }
    }

    public void setOnSingleClickListener(OnSingleClickListener onSingleClickListener) {
        this.onSingleClickListener = onSingleClickListener;
    }

    public interface OnSingleClickListener {
        void onSingleClick(View view, int index);
    }
}
