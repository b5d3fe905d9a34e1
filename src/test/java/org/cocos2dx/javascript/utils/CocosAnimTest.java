package org.cocos2dx.javascript.utils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CocosAnimTest {

    /** waits (up to 5 s) for the GL thread to hand the engine the given script */
    private static boolean engineEvaluates(String script) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            if (Cocos2dxHelper.getEngineCalls().contains("eval " + script)) return true;
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void transitionAnimationEndsInTheEnginesCallback() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();

        // the engine's script asks for the transition animation (any type but 1) and names its callback
        CocosAnim.showNativeAnimation(2, "cc.onNativeAnim");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2_100));
        assertTrue(engineEvaluates("cc.onNativeAnim({'type':2})"));
    }
}
