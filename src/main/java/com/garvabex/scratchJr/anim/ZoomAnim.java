/*
 * Scales a view uniformly by animating scaleX with one ObjectAnimator and copying each animated
 * value to scaleY. Setters pass straight through to that animator. A positive start delay or
 * repeat interval is also recorded by the base class, and an interval moves repetition to a
 * DelayedAnimationRepeater registered as a listener.
 */
package com.garvabex.scratchJr.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 缩放动画：scaleX与scaleY取同一值
 */
public class ZoomAnim extends BaseAnim {

    private ObjectAnimator zoomAnim;
    // 间隔重复时的重复器；停止时告知它，间隔中停止也不再重启
    private DelayedAnimationRepeater repeater;

    public ZoomAnim(View view) {
        super(view);
        // Starts as a linear grow from 0 to 1 with no repeats. setFloatValues replaces both ends,
        // and scaleY follows them through the update listener.
        zoomAnim = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f);
        zoomAnim.addUpdateListener(animation -> view.setScaleY((float) animation.getAnimatedValue()));
        zoomAnim.setRepeatCount(0);
        zoomAnim.setRepeatMode(ObjectAnimator.RESTART);
        zoomAnim.setInterpolator(new LinearInterpolator());
    }

    @Override
    public void setFloatValues(float[] values) {
        if (zoomAnim != null) {
            zoomAnim.setFloatValues(values);
        }
    }

    @Override
    public void setStartDelayTime(long delayTime) {
        super.setStartDelayTime(delayTime);
        // A zero or negative delay still reaches the base class but leaves the animator's own
        // delay as it was.
        if (delayTime <= 0)
            return;
        zoomAnim.setStartDelay(delayTime);
    }

    @Override
    public void setRepeatMode(int value) {
        zoomAnim.setRepeatMode(value);
    }

    @Override
    public void setRepeatCount(int value) {
        zoomAnim.setRepeatCount(value);
    }

    @Override
    public void setRepeatCount(int count, long intervalTime) {
        super.setRepeatCount(count, intervalTime);
        // Without a positive interval only the base class records the count; the animator's repeat
        // settings are left untouched.
        if (intervalTime <= 0)
            return;
        //设置间隔执行时间后，需要自己运行多次
        zoomAnim.setRepeatCount(0);
        zoomAnim.setRepeatMode(ObjectAnimator.RESTART);
        repeater = new DelayedAnimationRepeater(count, intervalTime);
        zoomAnim.addListener(repeater);
    }

    @Override
    public void addListener(Animator.AnimatorListener listener) {
        zoomAnim.addListener(listener);
    }

    @Override
    public void setInterpolator(TimeInterpolator value) {
        zoomAnim.setInterpolator(value);
    }

    @Override
    public void setDuration(long duration) {
        zoomAnim.setDuration(duration);
    }

    @Override
    public void startAnim() {
        zoomAnim.start();
    }

    @Override
    public void stopAnim() {
        zoomAnim.cancel();
        // 两次重复的间隔中动画未运行，cancel 不回调重复器，由此告知
        if (repeater != null) {
            repeater.onAnimationCancel(zoomAnim);
        }
    }
}
