/*
 * Shows short, centered toasts with a custom text layout, using one Toast that all three overloads
 * share. The first call inflates the view and sets duration and gravity; later calls only change
 * the text on that same view and show it again, so no new Toast is ever created after the first.
 */
package org.cocos2dx.javascript.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garvabex.cocosScratchJr.R;

import org.cocos2dx.javascript.AppActivity;

public class ToastUtils {

    /**
     * Shared by all overloads and never reset to null, so the context, layout and settings from
     * the very first call stay for the life of the process.
     */
    private static Toast mToast;

    public static void show(String msg){

        if (mToast == null){
            // Goes through the static AppActivity._activity, which must already be set before the
            // first call or this throws.
            mToast = new Toast(AppActivity._activity.getApplicationContext());
            TextView textView = (TextView) View.inflate(AppActivity._activity.getApplicationContext(), R.layout.layout_toast,null);
            textView.setText(msg);
            mToast.setView(textView);
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER,0,0);
        }else {
            ((TextView)mToast.getView()).setText(msg);
        }

        mToast.show();
    }

    public static void show(Context context,String msg){

        if (mToast == null){
            mToast = new Toast(context.getApplicationContext());
            // Inflation still uses AppActivity._activity even when a context is passed, so that
            // reference must be set in this overload too.
            TextView textView = (TextView) View.inflate(AppActivity._activity.getApplicationContext(), R.layout.layout_toast,null);
            textView.setText(msg);
            mToast.setView(textView);
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER,0,0);
        }else {
            ((TextView)mToast.getView()).setText(msg);
        }

        mToast.show();
    }

    public static void show(int msg){

        if (mToast == null){
            mToast = new Toast(AppActivity._activity.getApplicationContext());
            TextView textView = (TextView) View.inflate(AppActivity._activity.getApplicationContext(), R.layout.layout_toast,null);
            // The int overload treats msg as a string resource id, resolved by
            // TextView.setText(int).
            textView.setText(msg);
            mToast.setView(textView);
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER,0,0);
        }else {
            ((TextView)mToast.getView()).setText(msg);
        }

        mToast.show();
    }
}
