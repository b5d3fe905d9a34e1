/*
 * Slides the image of a TransitionDialog across the screen over two seconds by animating its
 * translationX property. The dialog is shown when the animator starts and dismissed when the
 * animator ends or is cancelled, and both events are forwarded to the listener.
 */
package org.cocos2dx.lib.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;

/**
 * 过渡动画
 */
public class TransitionAnim {

    private Context context;
    private TransitionDialog dialog;

    public TransitionAnim(Context context) {
        if(context==null) return;
        this.context=context;
        dialog=new TransitionDialog(context);
    }

    public void startAnim(final CocosAnimListener listener) {
        if(context==null) return;
        // ObjectAnimator finds setTranslationX on TransitionDialog by reflection. The value runs
        // from minus to plus the dialog width, screenHeight*3, for example from -3240 to 3240
        // pixels on a 1080-pixel-tall screen.
        final ObjectAnimator animator=ObjectAnimator.ofFloat(dialog, "translationX", -dialog.getWidth(), dialog.getWidth());
        animator.setDuration(2000);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                dialog.show();
                if(listener!=null) listener.onAnimationStart();
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                dialog.dismiss();
                if(listener!=null) listener.onAnimationEnd();
            }
            @Override
            public void onAnimationCancel(Animator animation) {
                dialog.dismiss();
                if(listener!=null) listener.onAnimationEnd();
            }
            @Override
            public void onAnimationRepeat(Animator animation) { }
        });
        animator.start();
    }
}
