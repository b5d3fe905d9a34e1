/*
 * Shows a native text input over the GL view and passes its events on to native code. showNative
 * builds a Cocos2dxEditText, adds it to the frame layout, stops the GL surface from handling touch
 * and key events and opens the keyboard; hideNative undoes each step. A global layout listener,
 * set up in the constructor, works out keyboard visibility from the visible window height. It
 * moves the input when the keyboard opens and closes the input when the keyboard goes away. Text
 * events are sent to native code on the GL thread.
 */
package org.cocos2dx.lib;

import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class Cocos2dxEditBoxImpl implements Cocos2dxEditText.EditTextListener {
    /**
     * Keyboard state as of the last layout pass; only a change from true to false closes the
     * input.
     */
    private boolean keyboardVisible;
    /**
     * Visible height seen on the last handled pass, used to skip passes where it did not change.
     */
    private int usableHeightPrevious;

    private Cocos2dxActivity activity;
    private FrameLayout frameLayout;
    private Cocos2dxEditText editText;

    public Cocos2dxEditBoxImpl(Cocos2dxActivity activity, FrameLayout frameLayout) {
        this.activity = activity; this.frameLayout = frameLayout;

        registerKeyboardVisible();
    }

    public void showNative(String defaultValue, int maxLength, boolean isMultiline, boolean confirmHold ,String confirmType, String inputType) {
        // Only one input exists at a time; the old one is closed, which also sends its complete
        // event, before a new one is built.
        if (editText != null) {
            hideNative();
        }

        editText = Cocos2dxEditText.build(activity)
                .setDefaultValue(defaultValue)
                .setMaxLength(maxLength)
                .setMultiline(isMultiline)
                .setConfirmHold(confirmHold)
                .setConfirmType(confirmType)
                .setInputType(inputType)
                .build();

        editText.setOnEditTextListener(this);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        frameLayout.addView(editText.getMainView(), layoutParams);
        // While the input is shown the GL surface ignores touch and key events, so typing reaches
        // only the input.
        activity.getGLSurfaceView().setStopHandleTouchAndKeyEvents(true);
        editText.openKeyboard();
        hideBottomUIMenu();
    }

    public void hideNative() {
        if (editText == null)
            return;
        // close() runs before removal so the complete event carries the final text while the view
        // still exists.
        editText.close();
        frameLayout.removeView(editText.getMainView());
        editText= null;
        Utils.hideVirtualButton();

        // Gives focus back to the GL view and turns its event handling back on, undoing
        // showNative.
        activity.getGLSurfaceView().requestFocus();
        activity.getGLSurfaceView().setStopHandleTouchAndKeyEvents(false);
    }

    private void registerKeyboardVisible() {
        keyboardVisible = false;
        usableHeightPrevious = 0;
        // 内容根布局
        final View contentView = activity.getWindow().getDecorView();
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            //1、获取main在窗体的可视区域
            Rect rect = new Rect();
            contentView.getWindowVisibleDisplayFrame(rect);
            //2、获取可视区域的高度
            int usableHeightNow = rect.bottom - rect.top;

            if (usableHeightNow != usableHeightPrevious){
                //4、获取屏幕的高度
                int usableHeightSansKeyboard = contentView.getRootView().getHeight();
                //5、计算软键盘的高度
                int heightDifference = usableHeightSansKeyboard - usableHeightNow;

                // The keyboard counts as open when more than a quarter of the root height is
                // hidden. With a root of 2000 and a visible height of 1200, 800 > 500 means open;
                // with a visible height of 1900, 100 means closed.
                if (heightDifference > (usableHeightSansKeyboard/4)) {
                    if (!keyboardVisible){
                        keyboardVisible = true;
                    }

                    // This return skips the update of usableHeightPrevious, so the next pass at
                    // the same height is worked out again.
                    if (editText == null || editText.getMainView() == null)
                        return;

                    if (heightDifference < editText.getMainView().getBottom()) {
                        // Puts the input's top edge at the visible height from the top: with a
                        // visible height of 1200 it gets a top margin of 1200.
                        editText.setMargin(usableHeightNow);
                    }
                } else {
                    // Only the change from open to closed hides the input, so dismissing the
                    // keyboard also ends editing.
                    if (keyboardVisible) {
                        keyboardVisible = false;
                        hideNative();
                    }
                }

                usableHeightPrevious = usableHeightNow;
            }
        });
    }

    @Override
    public void input(String value) {
        runGLThread(() -> {
            Cocos2dxEditBox.onKeyboardInputNative(value);
        });
    }

    @Override
    public void confirm(boolean mustClose, String value) {
        runGLThread(() -> {
            Cocos2dxEditBox.onKeyboardConfirmNative(value);
        });
        // Confirm is posted first; hideNative then posts complete, so native code gets confirm
        // before complete.
        if (mustClose) {
            hideNative();
        }
    }

    @Override
    public void complete(String value) {
        runGLThread(() -> {
            Cocos2dxEditBox.onKeyboardCompleteNative(value);
        });
    }

    private void runGLThread(Runnable runnable) {
        if (activity == null) return;

        activity.runOnGLThread(runnable);
    }

    /**
     * 隐藏虚拟按键，并且全屏
     */
    private void hideBottomUIMenu() {
        Window window = activity.getWindow();
        if (window == null)
            return;

        // On API 28 and above, content may extend into the short-edge display cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {//P以上允许内容延伸到刘海区域
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }

        //隐藏虚拟按键，并且全屏
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION                   // hide nav bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }
}
