/*
 * Slides a view along X through an ObjectAnimator on translationX, by default from 1 to 0 pixels,
 * restarting endlessly with linear timing. A positive start delay holds back the first run, and
 * with a positive interval DelayedAnimationRepeater restarts the animator after each end. For
 * example, a delay of 500 and an interval of 1000 start the first run after 500 ms and each later
 * run 1000 ms after the previous end.
 */
package com.garvabex.scratchJr.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class TranslationXAnim extends BaseAnim {

    private ObjectAnimator translationAnim;
    // 间隔重复时的重复器；停止时告知它，间隔中停止也不再重启
    private DelayedAnimationRepeater repeater;

    public TranslationXAnim(View view) {
        super(view);
        translationAnim = ObjectAnimator.ofFloat(view, "translationX", 1f, 0f);
        translationAnim.setRepeatCount(ObjectAnimator.INFINITE);
        translationAnim.setRepeatMode(ObjectAnimator.RESTART);
        translationAnim.setInterpolator(new LinearInterpolator());
    }

    @Override
    public void setFloatValues(float[] values) {
        if (translationAnim != null) {
            translationAnim.setFloatValues(values);
        }
    }

    @Override
    public void setStartDelayTime(long delayTime) {
        super.setStartDelayTime(delayTime);
        // A zero or negative delay is skipped, which leaves the animator's current start delay in
        // place.
        if (delayTime <= 0)
            return;
        translationAnim.setStartDelay(delayTime);
    }

    @Override
    public void setRepeatMode(int value) {
        translationAnim.setRepeatMode(value);
    }

    @Override
    public void setRepeatCount(int value) {
        translationAnim.setRepeatCount(value);
    }

    @Override
    public void setRepeatCount(int count, long intervalTime) {
        super.setRepeatCount(count, intervalTime);
        if (intervalTime <= 0)
            return;
        //设置间隔执行时间后，需要自己运行多次
        translationAnim.setRepeatCount(0);
        translationAnim.setRepeatMode(ObjectAnimator.RESTART);
        repeater = new DelayedAnimationRepeater(count, intervalTime);
        translationAnim.addListener(repeater);
    }

    @Override
    public void addListener(Animator.AnimatorListener listener) {
        translationAnim.addListener(listener);
    }

    @Override
    public void setDuration(long duration) {
        if (translationAnim != null) {
            translationAnim.setDuration(duration);
        }
    }

    @Override
    public void setInterpolator(TimeInterpolator value) {
        if (translationAnim != null) {
            translationAnim.setInterpolator(value);
        }
    }


    @Override
    public void startAnim() {
        if (translationAnim != null) {
            translationAnim.start();
        }
    }

    @Override
    public void stopAnim() {
        if (translationAnim != null) {
            translationAnim.cancel();
            // 两次重复的间隔中动画未运行，cancel 不回调重复器，由此告知
            if (repeater != null) {
                repeater.onAnimationCancel(translationAnim);
            }
        }
    }

}
