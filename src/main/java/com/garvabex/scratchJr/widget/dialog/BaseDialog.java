/*
 * Supplies the shared setup for the app's dialogs. A subclass gives its layout id and binds its
 * views in initData, and the constructor runs these in order, then sizes the window and schedules
 * shrinking of oversized text. Fluent setters return the dialog for chaining, and subclasses read
 * the protected confirm and cancel listeners and the autoDismiss flag in their click handlers.
 */
package com.garvabex.scratchJr.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.garvabex.scratchJr.R;
import com.garvabex.utils.helper.LocalDisplayHelper;

public abstract class BaseDialog extends Dialog {

    /**
     * Among these dialogs only PrivacyDialog reads this flag; the others dismiss on every click.
     */
    protected boolean autoDismiss = true;
    protected OnSingleClickListener confirmListener;
    protected OnSingleClickListener cancelListener;
    private View view;

    public BaseDialog(Context context) {
        this(context, 0);
    }

    /**
     * initData is called from here, before any subclass field initializers run, so subclass fields
     * assigned in initData must have no initializer or they would be reset afterwards. The content
     * view is set first so that findViewById works inside initData.
     */
    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialog_zoom);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            //获取window的decorView
            view = window.getDecorView().findViewById(Window.ID_ANDROID_CONTENT);
        }
        // Blocks both outside touches and back from cancelling; subclasses can loosen this in
        // initData because it runs later.
        canceledOnTouchOutside(false);
        gravity(Gravity.CENTER);
        dimAmount(0.6f);
        initData();
        //设置dialog的宽度
        int screenWidth = LocalDisplayHelper.getSingle().getScreenWidth();
        int maxWidth = getContext().getResources().getDimensionPixelSize(R.dimen.max_dialog_width);
        // Caps the width on wide screens, e.g. a 1080 px screen with a 900 px limit gets a 900 px
        // window, while a narrower screen fills its width.
        if (screenWidth > maxWidth) {
            layoutParams(new ViewGroup.LayoutParams(maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            layoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        //设置textView高度
        if (view != null) {
            // Posted so it runs after layout, when TextView heights have been measured.
            view.post(() -> changeTextHeight(view));
        }
    }

    public BaseDialog layoutParams(ViewGroup.LayoutParams layoutParams) {
        getWindow().setLayout(layoutParams.width, layoutParams.height);
        return this;
    }

    protected abstract void initData();

    protected abstract int getLayoutId();

    /**
     * Walks the view tree depth-first. A TextView at least half the screen tall has its height
     * halved and becomes scrollable, e.g. on a 2000 px screen a 1200 px text becomes 600 px.
     */
    private void changeTextHeight(View view) {
        if(view == null) return;
        if(view instanceof ViewGroup){
            ViewGroup  viewGroup = (ViewGroup)view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childView = viewGroup.getChildAt(i);
                changeTextHeight(childView);
            }
        }else if(view instanceof TextView){
            TextView textView = (TextView)view;
            if (textView.getHeight() >= LocalDisplayHelper.getSingle().getScreenHeight() / 2) {
                textView.setVerticalScrollBarEnabled(true);
                textView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                textView.setMovementMethod(ScrollingMovementMethod.getInstance());
                textView.setHeight(textView.getHeight() / 2);
            }
        }
    }

    public BaseDialog canceledOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        setCancelable(cancel);
        return this;
    }

    /**
     * 显示位置
     */
    public BaseDialog gravity(int gravity) {
        getWindow().setGravity(gravity);
        return this;
    }

    /**
     * 窗口背景的不透明级别
     *
     * @param dimAmount 0.0  -  1.0
     */
    public BaseDialog dimAmount(float dimAmount) {
        getWindow().getAttributes().dimAmount = dimAmount;
        return this;
    }

    /**
     * 点击按钮对话框是否自毁
     *
     * @param autoDismiss true:自毁 false:不自毁
     */
    public BaseDialog autoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    public interface OnSingleClickListener {
        /**
         * 单击了按钮
         */
        void onSingleClick(BaseDialog dialog);
    }

    public void show() {
        super.show();
    }

    public BaseDialog setConfirmListener(OnSingleClickListener listener) {
        this.confirmListener = listener;
        return this;
    }


    public BaseDialog setCancelListener(OnSingleClickListener listener) {
        this.cancelListener = listener;
        return this;
    }
}
