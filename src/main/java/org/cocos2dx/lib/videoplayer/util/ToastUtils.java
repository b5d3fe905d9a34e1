/*
 * Shows short, centered toasts with a custom text layout, reusing one static Toast for every call.
 * The first call builds the Toast and inflates its view; later calls only replace the text on that
 * view and show it again, so every message goes through the same Toast and view.
 */
package org.cocos2dx.lib.videoplayer.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.cocos2dx.lib.R;

public class ToastUtils {

    private static Toast mToast;

    /**
     * 显示toast
     */
    public static void show(String text) {
        if (mToast == null) {
            mToast = new Toast(PlayerUtils.getApplication());
            TextView view = (TextView) View.inflate(PlayerUtils.getApplication(), R.layout.htplayer_layout_toast, null);
            view.setText(text);
            mToast.setView(view);
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER,0,0);
        } else {
            // The cast relies on the view set at creation being the inflated TextView.
            TextView view = (TextView) mToast.getView();
            view.setText(text);
        }
        mToast.show();
    }

    public static void show(Context context, String text) {
        if (mToast == null) {
            // The given context is used only when the Toast is first created and is ignored
            // afterwards; the view is still inflated from PlayerUtils.getApplication().
            mToast = new Toast(context.getApplicationContext());
            TextView view = (TextView) View.inflate(PlayerUtils.getApplication(), R.layout.htplayer_layout_toast, null);
            view.setText(text);
            mToast.setView(view);
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER,0,0);
        } else {
            TextView view = (TextView) mToast.getView();
            view.setText(text);
        }
        mToast.show();
    }
    /**
     * 显示toast
     */
    public static void show(int resId) {
        if (mToast == null) {
            mToast = new Toast(PlayerUtils.getApplication());
            TextView view = (TextView) View.inflate(PlayerUtils.getApplication(), R.layout.htplayer_layout_toast, null);
            // The int overload of setText looks resId up as a string resource.
            view.setText(resId);
            mToast.setView(view);
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER,0,0);
        } else {
            TextView view = (TextView) mToast.getView();
            view.setText(resId);
        }
        mToast.show();
    }

}
