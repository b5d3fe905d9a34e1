/*
 * Rotates a view through an ObjectAnimator on the rotation property, by default as one linear run
 * from 0 to 1 degree until float values replace it. Repeats come from the animator's own count,
 * or, with a positive interval, from a DelayedAnimationRepeater attached as a listener.
 * setStartDelayTime is not overridden, so it keeps the base class's empty behaviour.
 */
package com.garvabex.scratchJr.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class RotateAnim extends BaseAnim {

    private ObjectAnimator objectAnimator;
    // 间隔重复时的重复器；停止时告知它，间隔中停止也不再重启
    private DelayedAnimationRepeater repeater;

    public RotateAnim(View view) {
        super(view);
        // The "rotation" name maps to View.setRotation, so the values are degrees.
        objectAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, 1f);
        objectAnimator.setRepeatCount(0);
        objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
        objectAnimator.setInterpolator(new LinearInterpolator());
    }


    @Override
    public void setFloatValues(float[] values) {
        if (objectAnimator != null) {
            objectAnimator.setFloatValues(values);
        }
    }

    @Override
    public void setRepeatMode(int value) {
        if (objectAnimator != null) {
            objectAnimator.setRepeatMode(value);
        }
    }

    @Override
    public void setRepeatCount(int value) {
        if (objectAnimator != null) {
            objectAnimator.setRepeatCount(value);
        }
    }

    @Override
    public void setRepeatCount(int count, long intervalTime) {
        // The base call does nothing. A non-positive interval leaves the animator's plain repeat
        // settings unchanged.
        super.setRepeatCount(count, intervalTime);
        if (intervalTime <= 0)
            return;
        //设置间隔执行时间后，需要自己运行多次
        objectAnimator.setRepeatCount(0);
        objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
        repeater = new DelayedAnimationRepeater(count, intervalTime);
        objectAnimator.addListener(repeater);
    }

    @Override
    public void addListener(Animator.AnimatorListener listener) {
        if (objectAnimator != null) {
            objectAnimator.addListener(listener);
        }
    }

    @Override
    public void setInterpolator(TimeInterpolator value) {
        if (objectAnimator != null) {
            objectAnimator.setInterpolator(value);
        }
    }

    @Override
    public void setDuration(long duration) {
        if (objectAnimator != null) {
            objectAnimator.setDuration(duration);
        }
    }

    @Override
    public void startAnim() {
        if (objectAnimator != null) {
            objectAnimator.start();
        }
    }

    @Override
    public void stopAnim() {
        if (objectAnimator != null) {
            objectAnimator.cancel();
            // 两次重复的间隔中动画未运行，cancel 不回调重复器，由此告知
            if (repeater != null) {
                repeater.onAnimationCancel(objectAnimator);
            }
        }
    }

}
