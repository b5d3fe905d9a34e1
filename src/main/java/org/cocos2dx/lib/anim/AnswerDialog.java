/*
 * Shows a full-screen, non-cancelable dialog holding a Lottie animation and reports its lifecycle
 * to a CocosAnimListener. The constructor loads the animation and sizes it to the display. show
 * stores the listener, configures the window, shows the dialog and starts playback. Because the
 * class is its own animator listener, the end or cancel of the animation dismisses the dialog and
 * sends onAnimationEnd to the listener.
 */
package org.cocos2dx.lib.anim;

import android.animation.Animator;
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

import com.airbnb.lottie.LottieAnimationView;

import org.cocos2dx.lib.R;

/**
 * 答题动画弹窗
 */
public class AnswerDialog implements Animator.AnimatorListener {

    private LottieAnimationView animationView;
    private AlertDialog dialog;
    /**
     * Replaced on each show call, so callbacks from a playback go to whichever listener was set
     * last.
     */
    private CocosAnimListener listener;

    private int screenWidth;
    private int screenHeight;

    public AnswerDialog(Context context) {
        // A null context leaves dialog null, which makes show and dismiss return early.
        if(context==null) return;
        DisplayMetrics metrics=context.getResources().getDisplayMetrics();
        screenHeight=metrics.heightPixels;
        screenWidth=metrics.widthPixels;

        animationView=new LottieAnimationView(context);
        ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(screenWidth, screenHeight);
        animationView.setLayoutParams(params);
        animationView.setImageAssetsFolder("transitionAnim/images");
        animationView.setAnimation("transitionAnim/data.json");
        animationView.addAnimatorListener(this);

        AlertDialog.Builder builder=new AlertDialog.Builder(context, R.style.AlertDialog).setView(animationView);
        dialog=builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    public void show(CocosAnimListener listener) {
        if(dialog==null) return;
        // A dialog still showing from an earlier call is dismissed before it is reused.
        if(dialog.isShowing()) dismiss();
        this.listener=listener;
        try {
            Window window=dialog.getWindow();
            // Not focusable, so key input focus stays with the window underneath.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            // A transparent background, so only the animation frames are visible.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.CENTER_VERTICAL);
            // Display cutout modes exist from API 28; short-edges mode plus the layout-fullscreen
            // flags let the window extend into a notch area.
            if(Build.VERSION.SDK_INT>=28){
                WindowManager.LayoutParams params=window.getAttributes();
                params.layoutInDisplayCutoutMode=WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(params);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            window.setLayout(screenWidth, screenHeight);
            dialog.show();
            animationView.playAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        if(dialog==null) return;
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if(listener!=null) listener.onAnimationStart();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        dismiss();
        if(listener!=null) listener.onAnimationEnd();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancel is reported to the listener as an end as well.
        dismiss();
        if(listener!=null) listener.onAnimationEnd();
    }

    @Override
    public void onAnimationRepeat(Animator animation) { }

}
