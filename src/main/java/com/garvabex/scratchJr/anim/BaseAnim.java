/*
 * Defines the contract for the animations AnimManager drives. The constructor ignores its view,
 * and setFloatValues, setStartDelayTime and the interval form of setRepeatCount have empty
 * defaults, so a subclass that does not override them ignores those settings.
 */
package com.garvabex.scratchJr.anim;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.view.View;

public abstract class BaseAnim {

    public BaseAnim(View view) {
    }

    public void setFloatValues(float[] values) {

    };

    public void setStartDelayTime(long delayTime) {

    };

    public abstract void setRepeatMode(int value);

    public abstract void setRepeatCount(int value);

    public void setRepeatCount(int count, long intervalTime) {

    };

    public abstract void addListener(Animator.AnimatorListener listener);

    public abstract void setInterpolator(TimeInterpolator value);

    public abstract void setDuration(long duration);

    public abstract void startAnim();

    public abstract void stopAnim();


}
