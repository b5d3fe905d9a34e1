/*
 * Holds an image inside a transparent, non-cancelable, non-focusable dialog whose window is three
 * screen heights wide and one screen height tall. TransitionAnim moves the image with
 * setTranslationX, reads the travel distance from getWidth, and calls show and dismiss around the
 * animation. A null context leaves every field unset, so each method then returns early or returns
 * zero.
 */
package org.cocos2dx.lib.anim;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import org.cocos2dx.lib.R;

/**
 * 过渡动画弹窗
 */
public class TransitionDialog {

    private ImageView imageView;
    private AlertDialog dialog;

    private int screenHeight;

    public TransitionDialog(Context context) {
        if(context==null) return;
        DisplayMetrics metrics=context.getResources().getDisplayMetrics();
        screenHeight=metrics.heightPixels;

        imageView=new ImageView(context);
        imageView.setImageResource(R.mipmap.ic_transition);
        // This wrap-content size is replaced in show by the 3:1 size once the dialog has been
        // shown.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // FIT_XY stretches the picture to the 3:1 box whatever its own aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        AlertDialog.Builder builder=new AlertDialog.Builder(context, R.style.AlertDialog).setView(imageView);
        dialog=builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    public void setTranslationX(float v) {
        if(imageView==null) return;
        imageView.setTranslationX(v);
    }

    public void show() {
        if(dialog==null) return;
        if(dialog.isShowing()) dialog.dismiss();
        try {
            Window window=dialog.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.CENTER_VERTICAL);
            if(Build.VERSION.SDK_INT>=28){
                WindowManager.LayoutParams params=window.getAttributes();
                params.layoutInDisplayCutoutMode=WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(params);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            // The width is three times the screen height, for example 3240 by 1080 pixels on a
            // 1080-pixel-tall screen, so the window can be wider than the display.
            window.setLayout(screenHeight*3, screenHeight);
            dialog.show();

            ViewGroup.LayoutParams params=imageView.getLayoutParams();
            params.width=screenHeight*3;
            params.height=screenHeight;
            imageView.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        if(dialog==null) return;
        dialog.dismiss();
    }

    /**
     * The width is derived from the screen height rather than read from the view, so it is valid
     * before the dialog is first shown.
     */
    public int getWidth() {
        if(imageView==null) return 0;
        return screenHeight*3;
    }
}
