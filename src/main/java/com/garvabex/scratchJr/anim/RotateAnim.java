package com.garvabex.scratchJr.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class RotateAnim extends BaseAnim {

    private ObjectAnimator objectAnimator;

    public RotateAnim(View view) {
        super(view);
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
        super.setRepeatCount(count, intervalTime);
        if (intervalTime <= 0)
            return;
        //设置间隔执行时间后，需要自己运行多次
        objectAnimator.setRepeatCount(0);
        objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
        objectAnimator.addListener(new DelayedAnimationRepeater(count, intervalTime));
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
        }
    }

}
