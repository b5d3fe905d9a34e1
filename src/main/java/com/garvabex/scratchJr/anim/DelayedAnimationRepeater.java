/*
 * Restarts an animator after each end, waiting delayMillis between runs. repeatCount counts the
 * runs left and drops at each start: with 3 the animator runs three times, while -1 never reaches
 * 0 and repeats until cancelled.
 */
package com.garvabex.scratchJr.anim;

import android.animation.Animator;
import android.os.Handler;

public class DelayedAnimationRepeater implements Animator.AnimatorListener {
    private long delayMillis;
    private int repeatCount;
    private Handler handler;
    private boolean isCancel;

    public DelayedAnimationRepeater(long delayMillis) {
        this(-1, delayMillis);
    }

    public DelayedAnimationRepeater(int repeatCount, long delayMillis) {
        this.delayMillis = delayMillis;
        this.repeatCount = repeatCount;
        this.handler = new Handler();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Clearing the flag on start lets an animation that was cancelled and then started again
        // resume repeating.
        isCancel = false;
        if (repeatCount > 0)
            repeatCount--;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        if (handler == null)
            return;
        if (repeatCount == 0)
            return;
        handler.postDelayed(() -> {
            if (animation != null && !isCancel) {
                // Resetting the start delay makes each later run begin exactly delayMillis after
                // the previous end.
                animation.setStartDelay(0);
                animation.start();
            }
        }, delayMillis);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        isCancel = true;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
