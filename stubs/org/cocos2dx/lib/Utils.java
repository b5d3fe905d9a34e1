/*
 * Stand-in for the engine's Utils: hideVirtualButton puts the running engine activity back into
 * immersive full screen (navigation bar hidden).
 */
package org.cocos2dx.lib;

import android.view.View;

public class Utils {
    public static void hideVirtualButton() {
        Cocos2dxActivity activity = Cocos2dxHelper.getActivity();
        if (activity == null) return;
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
