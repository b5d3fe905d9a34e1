/*
 * Stand-in for the engine's Cocos2dxEditBox. It builds the app's Cocos2dxEditBoxImpl when the
 * engine starts; the engine opens and closes the native edit box through showNative/hideNative
 * (run on the UI thread). The text the Impl hands back on the GL thread (input, confirm, complete)
 * would go to the engine's natives; here each is recorded in the engine's log
 * (Cocos2dxHelper.getEngineCalls) as "editbox <event> <text>".
 */
package org.cocos2dx.lib;

import android.widget.FrameLayout;

public class Cocos2dxEditBox {
    private static Cocos2dxActivity sActivity;
    private static Cocos2dxEditBoxImpl sImpl;

    public Cocos2dxEditBox(Cocos2dxActivity activity, FrameLayout layout) {
        sActivity = activity;
        sImpl = new Cocos2dxEditBoxImpl(activity, layout);
    }

    public static void showNative(final String defaultValue, final int maxLength, final boolean isMultiline,
                                  final boolean confirmHold, final String confirmType, final String inputType) {
        sActivity.runOnUiThread(() -> sImpl.showNative(defaultValue, maxLength, isMultiline, confirmHold, confirmType, inputType));
    }

    public static void hideNative() {
        sActivity.runOnUiThread(() -> sImpl.hideNative());
    }

    static void onKeyboardInputNative(String text) {
        Cocos2dxHelper.record("editbox input " + text);
    }

    static void onKeyboardConfirmNative(String text) {
        Cocos2dxHelper.record("editbox confirm " + text);
    }

    static void onKeyboardCompleteNative(String text) {
        Cocos2dxHelper.record("editbox complete " + text);
    }
}
