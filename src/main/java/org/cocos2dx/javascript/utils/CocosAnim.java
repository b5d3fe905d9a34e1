/*
 * Plays a native animation selected by an integer type and, when it ends, calls back into
 * JavaScript with a script that carries that type.
 */
package org.cocos2dx.javascript.utils;

import android.text.TextUtils;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.lib.anim.AnimHelper;
import org.cocos2dx.lib.anim.CocosAnimListener;

public class CocosAnim {
    /**
     * Type 1 selects the Answer animation; every other value, including 0 and negatives, selects
     * Transition.
     */
    public static void showNativeAnimation(int type, String callback) {
        if (type == 1) {
            AnimHelper.getInstance().startAnim(AnimHelper.AnimType.Answer, new AnimListener(type, callback));
        } else {
            AnimHelper.getInstance().startAnim(AnimHelper.AnimType.Transition, new AnimListener(type, callback));
        }
    }

    private static class AnimListener implements CocosAnimListener{
        String script;
        public AnimListener(int type, String callback) {
            // The script is built once here: for example, callback "onDone" with type 2 gives
            // onDone({'type':2}).
            script = callback + "({'type':" + type + "})";
        }

        @Override
        public void onAnimationStart() {

        }

        @Override
        public void onAnimationEnd() {
            if (TextUtils.isEmpty(script)) {
                return;
            }
            // Evaluation is queued onto the GL thread rather than run on whichever thread reports
            // the end of the animation.
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString(script);
                }
            });
        }
    }
}
