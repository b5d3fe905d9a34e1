/*
 * Turns touch callbacks from a GestureControl on its own view into scaled gesture hooks for
 * subclasses. On bind it clears the lock flag and attaches the detector. It then watches
 * CLICK_LOCK_SCREEN events. While locked it drops scroll and double-tap gestures, but down, up and
 * single taps still reach the subclass. Scroll distances arrive in pixels and leave as percentages
 * of the view size times FRICTION.
 */
package com.garvabex.player.extend.gesture;

import android.content.Context;
import android.os.Bundle;

import com.garvabex.player.extend.container.ui.BaseContainer;
import com.garvabex.player.extend.event.ReceiverEvent;

public abstract class BaseGestureView extends BaseContainer {
    /**
     * Multiplier applied to every scroll distance before it becomes a percentage of the view width
     * or height.
     */
    private final float FRICTION = 1.2f;
    private boolean mIsLocked;

    public BaseGestureView(Context context) {
        super(context);
    }

    @Override
    public void onReceiverBind() {
        mIsLocked = false;
        // A new GestureControl is built on each bind, and it sets its own touch listener on
        // getView(), replacing any earlier one.
        GestureControl gestureControl = new GestureControl(getView());
        gestureControl.setOnGestureControlListener(new GestureListener() {
            @Override
            public void onDown(float x, float y) {
                BaseGestureView.this.onDown();
            }

            @Override
            public void onUp(float x, float y) {
                BaseGestureView.this.onUp();
            }

            @Override
            public void onHorizontalDistance(float distanceX) {
                if (mIsLocked) {
                    return;
                }
                // Pixels become percent of width with friction. For example, a 50 px step on a
                // 1000 px wide view gives 50 * 1.2 * 100 / 1000 = 6.
                BaseGestureView.this.onHorizontalGesture(distanceX * FRICTION * 100 / getWidth());
            }

            @Override
            public void onLeftVerticalDistance(float distanceY) {
                if (mIsLocked) {
                    return;
                }
                // Height scales vertical steps the same way. The sign follows GestureDetector's
                // distanceY, which is positive when the finger moves up.
                BaseGestureView.this.onLeftVerticalGesture(distanceY * FRICTION * 100 / getHeight());
            }

            @Override
            public void onRightVerticalDistance(float distanceY) {
                if (mIsLocked) {
                    return;
                }
                BaseGestureView.this.onRightVerticalGesture(distanceY * FRICTION * 100 / getHeight());
            }

            @Override
            public void onSingleTap() {
                BaseGestureView.this.onSingleTapGesture();
            }

            @Override
            public void onDoubleTap() {
                if (mIsLocked) {
                    return;
                }
                BaseGestureView.this.onDoubleTapGesture();
            }
        });
    }

    @Override
    public void onReceiverUnBind() {
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
        super.onReceiverEvent(eventCode, bundle);
        if (eventCode == ReceiverEvent.CLICK_LOCK_SCREEN) {
            if (bundle == null) {
                return;
            }
            // A missing key counts as unlocked, while a null Bundle leaves the current lock state
            // unchanged.
            mIsLocked = bundle.getBoolean(ReceiverEvent.LOCK_SCREEN_STATUS, false);
        }
    }

    @Override
    public int getViewLevel() {
        return levelLow(2);
    }


    /**
     * 按下
     */
    protected abstract void onDown();

    /**
     * 抬起
     */
    protected abstract void onUp();

    /**
     * 水平方向手势
     */
    protected abstract void onHorizontalGesture(float value);

    /**
     * 左侧垂直方向 手势
     */
    protected abstract void onLeftVerticalGesture(float value);

    /**
     * 右侧垂直方向 手势
     */
    protected abstract void onRightVerticalGesture(float value);

    /**
     * 单击手势
     */
    protected abstract void onSingleTapGesture();

    /**
     * 双击手势
     */
    protected abstract void onDoubleTapGesture();

}
