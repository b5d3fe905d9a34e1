/*
 * Callbacks that the dialog classes fire when their animation starts and when it finishes or is
 * cancelled.
 */
package org.cocos2dx.lib.anim;

public interface CocosAnimListener {

    void onAnimationStart();

    void onAnimationEnd();

}
