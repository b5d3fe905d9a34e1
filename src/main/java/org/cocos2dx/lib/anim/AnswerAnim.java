/*
 * Wraps an AnswerDialog built from the given context; a null context leaves both fields null, and
 * startAnim then returns without showing anything.
 */
package org.cocos2dx.lib.anim;

import android.content.Context;

/**
 * 答题完成动画
 */
public class AnswerAnim {

    private Context context;
    private AnswerDialog dialog;

    public AnswerAnim(Context context) {
        if(context==null) return;
        this.context=context;
        dialog=new AnswerDialog(context);
    }

    public void startAnim(CocosAnimListener listener) {
        if(context==null) return;
        dialog.show(listener);
    }
}
