/*
 * An ImageView whose setScaleX and setTranslationX overrides only delegate to the parent, keeping
 * these setters declared on this class for property animators that target them by name.
 */
package org.cocos2dx.lib.anim;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 只用于属性动画
 */
public class AnimImageView extends ImageView {

    public AnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public AnimImageView(Context context) {
        super(context);
    }
    public AnimImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScaleX(float x) {
        super.setScaleX(x);
    }

    public void setTranslationX(float x) {
        super.setTranslationX(x);
    }

}
