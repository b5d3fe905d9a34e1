/*
 * Wraps a GestureDetector on one view and sorts each touch sequence into a tap, a double tap or
 * one kind of scroll. The kind is chosen at the first step past the touch slop: horizontal, or
 * vertical on the left third or the rest of the width. scrollType keeps that choice until the next
 * accepted touch-down resets it, so one drag cannot switch from seeking to volume. Up and cancel
 * are reported from the touch listener before the detector sees the event.
 */
package com.garvabex.player.extend.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.garvabex.player.extend.log.HTLog;

public class GestureControl {
    private View mGesturebleView;
    private boolean isGestureEnable = true;
    /**
     * Platform distance in pixels that a move must exceed on some axis before it counts as a
     * scroll.
     */
    private int touchSlop;

    private enum ScrollType {
        NONE, Horizontal, Right, Left
    }

    private ScrollType scrollType;
    private GestureDetector mGestureDetector;
    private GestureListener mGestureListener;
    private final GestureDetector.OnGestureListener mOnGestureListener = new GestureDetector.OnGestureListener() {
        // X at touch-down, kept to pick the left or right side once the scroll direction is
        // decided.
        private float mXDown;

        @Override
        public boolean onDown(MotionEvent e) {
            this.mXDown = e.getX();
            float mYDown = e.getY();
            // Edge band check: on a 1000x500 view, a down event is accepted only when x lies in
            // 50–950 and y in 25–475. Otherwise scrollType is not reset and the listener gets no
            // onDown.
            if (mXDown < mGesturebleView.getWidth() * 0.05F || mXDown > mGesturebleView.getWidth() * 0.95F ||
                    mYDown < mGesturebleView.getHeight() * 0.05F || mYDown > mGesturebleView.getHeight() * 0.95F) {
                return false;
            }

            scrollType = ScrollType.NONE;
            // 手势监听
            if (mGestureListener != null) {
                mGestureListener.onDown(e.getX(), e.getY());
            }
            // The listener still gets onDown when gestures are disabled; only the return value
            // changes.
            return isGestureEnable;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!isGestureEnable) {
                return false;
            }

            if (mGestureListener == null) {
                return false;
            }
            // Travel is measured from the down event rather than per step, so a slow drag counts
            // once its total travel reaches touchSlop on either axis.
            if (Math.abs(e2.getX() - e1.getX()) < touchSlop && Math.abs(e2.getY() - e1.getY()) < touchSlop) {
                return false;
            }

            if (scrollType == ScrollType.NONE) {
                //如果没有移动过，那么先判断大致移动的方向，竖向旋转角度 小于等于45度认为是竖直方向滑动
                double degree = Math.toDegrees(Math.atan(Math.abs((e2.getX() - e1.getX()) / (e2.getY() - e1.getY()))));
                if (degree <= 45) {
                    // The left third of the width is Left, and the remaining two thirds are Right.
                    if (isInLeft((int) mXDown)) {
                        scrollType = ScrollType.Left;
                    } else {
                        scrollType = ScrollType.Right;
                    }
                } else {
                    scrollType = ScrollType.Horizontal;
                }
            }

            if (scrollType == ScrollType.Horizontal) {
                //水平移动
                mGestureListener.onHorizontalDistance(distanceX);
            } else {
                if (scrollType == ScrollType.Left) {
                    mGestureListener.onLeftVerticalDistance(distanceY);
                } else {
                    mGestureListener.onRightVerticalDistance(distanceY);
                }
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    };

    public GestureControl(View mGesturebleView) {
        if (mGesturebleView == null) {
            HTLog.e("请设置播放器控制层");
            // Fails at construction, so the detector and edge checks always have a view.
            throw new NullPointerException("gestureView is null");
        }
        this.mGesturebleView = mGesturebleView;
        this.touchSlop = ViewConfiguration.get(mGesturebleView.getContext()).getScaledTouchSlop();
        init();
    }

    private void init() {
        mGestureDetector = new GestureDetector(mGesturebleView.getContext(), mOnGestureListener);
        // Replaces any touch listener already on the view.
        mGesturebleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Both UP and CANCEL fire onUp before the detector runs, so release is reported
                // whatever the detector returns.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        if (mGestureListener != null) {
                            mGestureListener.onUp(event.getX(), event.getY());
                        }
                        break;
                }
                // The detector's result becomes the listener's result, so a false from onDown
                // leaves the down event to the view's own handling.
                return mGestureDetector.onTouchEvent(event);
            }
        });

        mGestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The detector calls this only when no second tap follows in time, so a double tap
                // never also produces a single tap.
                if (mGestureListener != null) {
                    mGestureListener.onSingleTap();
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mGestureListener != null) {
                    mGestureListener.onDoubleTap();
                }
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {

                return false;
            }
        });
    }

    /**
     * Disabling makes onDown return false and ignores scrolls, but the tap and up callbacks do not
     * check this flag.
     */
    void enableGesture(boolean enable) {
        this.isGestureEnable = enable;
    }

    void setOnGestureControlListener(GestureListener listener) {
        this.mGestureListener = listener;
    }

    private boolean isInLeft(int xPos) {
        // The test is strict less-than: on a 900 px wide view, x = 299 is left and 300 is right.
        return xPos < mGesturebleView.getWidth() / 3f;
    }
}
