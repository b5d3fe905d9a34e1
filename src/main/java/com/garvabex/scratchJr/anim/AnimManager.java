/*
 * Builds and drives one property animation on a view through a fluent Builder. build() creates an
 * AnimManager, whose constructor picks the BaseAnim subclass for the ANIM_TYPE and applies the
 * interpolator and duration. The builder then pushes float values, repeat mode, repeat count,
 * listener and start delay onto that animation. startAnim and stopAnim forward to the animation,
 * and every forwarding method does nothing when no animation was created.
 */
package com.garvabex.scratchJr.anim;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

public class AnimManager {

    public enum ANIM_TYPE {
        ZOOM, ROTATE, TRANSLATION_X
    }

    private View view;
    private BaseAnim anim;
    private ANIM_TYPE animType;
    private TimeInterpolator value;
    private long duration;

    private AnimManager(View view, ANIM_TYPE animType, TimeInterpolator value, long duration) {
        this.view = view;
        this.animType = animType;
        this.value = value;
        this.duration = duration;
        //创建动画适配类
        createAnim();
        setValue();
    }

    /**
     * 创建动画适配类
     */
    private void createAnim() {
        switch (animType) {
            case ZOOM:
                anim = new ZoomAnim(view);
                break;
            case ROTATE:
                anim = new RotateAnim(view);
                break;
            case TRANSLATION_X:
                anim = new TranslationXAnim(view);
                break;
            default:
                break;
        }
    }


    public void setStartDelayTime(long startDelayTime) {
        if (anim != null) {
            anim.setStartDelayTime(startDelayTime);
        }
    }

    /**
     * 设置插值器
     * 设置动画持续时长
     */
    private void setValue() {
        // The interpolator is applied only when one was set, so RotateAnim and TranslationXAnim
        // otherwise keep their linear default. The duration is always applied, so an unset builder
        // duration becomes 0.
        if (anim == null) {
            return;
        }
        if (value != null) {
            anim.setInterpolator(value);
        }
        anim.setDuration(duration);
    }

    private void setFloatValues(float[] floatValues) {
        if (anim != null) {
            anim.setFloatValues(floatValues);
        }
    }

    private void addListener(Animator.AnimatorListener listener) {
        if (anim != null && listener != null) {
            anim.addListener(listener);
        }
    }

    private void setRepeatMode(int value) {
        if (anim != null) {
            anim.setRepeatMode(value);
        }
    }

    private void setRepeatCount(int value) {
        if (anim != null) {
            anim.setRepeatCount(value);
        }
    }

    private void setRepeatCount(int repeatCount, long intervalTime) {
        if (anim != null) {
            anim.setRepeatCount(repeatCount, intervalTime);
        }
    }

    /**
     * 启动动画
     */
    public void startAnim() {
        if (anim != null) {
            anim.startAnim();
        }
    }

    /**
     * 停止动画
     */
    public void stopAnim() {
        if (anim != null) {
            anim.stopAnim();
        }
    }


    public static Builder build(View view, ANIM_TYPE animType) {
        return new Builder(view, animType);
    }

    public static class Builder {
        private View view;
        //动画类型
        private ANIM_TYPE animType;
        //插值器
        private TimeInterpolator value;
        //持续时间
        private long duration;
        //属性值数组
        private float[] floatValues;
        //动画监听器
        private Animator.AnimatorListener listener;

        //动画模式
        private int repeatMode = ValueAnimator.REVERSE;
        //动画循环次数
        private int repeatCount = ValueAnimator.INFINITE;
        //动画开始延迟
        private long startDelay = 0;
        //动画间隔执行时间
        private long intervalTime = 0;

        /**
         * With no setters called, the builder produces an animation that repeats forever in
         * REVERSE mode, with no start delay and no interval.
         */
        public Builder(View view, ANIM_TYPE animType) {
            this.view = view;
            this.animType = animType;
        }

        /**
         * 添加动画监听回调
         */
        public Builder addListener(Animator.AnimatorListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 设置动画重复的模式 RESTART/REVERSE
         */
        public Builder setRepeatMode(int mode) {
            this.repeatMode = mode;
            return this;
        }

        /**
         * 设置动画运行的次数
         */
        public Builder setRepeatCount(int count) {
            // Passes an interval of 0, so build() uses the animator's own repeat count rather than
            // the delayed repeater.
            return setRepeatCount(count, 0);
        }


        /**
         * 设置动画运行的次数
         */
        public Builder setRepeatCount(int count, long intervalTime) {
            // On the plain path, count keeps ValueAnimator's meaning. With a positive interval it
            // becomes the total number of runs counted by DelayedAnimationRepeater, where INFINITE
            // never stops.
            this.repeatCount = count;
            this.intervalTime = intervalTime;
            return this;
        }


        /**
         * 设置插值器
         */
        public Builder setInterpolator(TimeInterpolator value) {
            this.value = value;
            return this;
        }


        /**
         * 动画持续时间
         */
        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }


        /**
         * 设置动画执行的目标属性数据
         */
        public Builder setFloatValues(float... values) {
            this.floatValues = values;
            return this;
        }

        public Builder setStartDelayTime(long delayTime) {
            this.startDelay = delayTime;
            return this;
        }

        /**
         * 创建动画管理类AnimManager
         */
        public AnimManager build() {
            // Repeat mode is set before repeat count because the interval variant then overrides
            // both, to RESTART and zero, so that the repeater alone drives repetition.
            AnimManager anim = new AnimManager(view, animType, value, duration);
            anim.setFloatValues(floatValues);
            anim.setRepeatMode(repeatMode);
            // For example, setRepeatCount(3, 1000) takes this branch and gives three runs with one
            // second between them. setRepeatCount(3) instead lets the animator repeat three more
            // times back to back.
            if (intervalTime > 0) {
                anim.setRepeatCount(repeatCount, intervalTime);
            } else {
                anim.setRepeatCount(repeatCount);
            }
            anim.addListener(listener);
            anim.setStartDelayTime(startDelay);
            return anim;
        }
    }

}
