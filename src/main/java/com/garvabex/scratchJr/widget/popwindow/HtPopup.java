/*
 * Wraps an inflated layout in a PopupWindow and shows it at an offset from an anchor view. Callers
 * chain setContentView, the optional flag and listener setters, then apply. apply builds the
 * window, sets focus and outside-touch together from one flag, and lets the listener wire up child
 * views. showAtAnchorView calls apply itself when no window exists yet, and every later show and
 * dismiss uses the same content view and window.
 */
package com.garvabex.scratchJr.widget.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 弹窗：设置布局后 apply 创建，showAtAnchorView 按锚点位置显示。
 * 垂直位置 vertGravity：0 居中，1 锚点上方，2 锚点下方，3 与锚点顶部对齐，4 与锚点底部对齐；
 * 水平位置 horizGravity：0 居中，1 锚点左侧，2 锚点右侧，3 与锚点左边对齐，4 与锚点右边对齐。
 */
public class HtPopup {

    private View mContentView;
    private PopupWindow mPopupWindow;
    private boolean mFocusAndOutsideEnable;
    private OnViewListener mOnViewListener;

    public static HtPopup create() {
        return new HtPopup();
    }

    public HtPopup setContentView(Context context, int layoutId) {
        // Inflated with no parent, so layout_ attributes on the XML root are ignored; this must
        // run before apply or showAtAnchorView, since both use the view.
        mContentView = LayoutInflater.from(context).inflate(layoutId, null);
        return this;
    }

    /**
     * 可获取焦点，点击弹窗外部时关闭
     */
    public HtPopup setFocusAndOutsideEnable(boolean focusAndOutsideEnable) {
        mFocusAndOutsideEnable = focusAndOutsideEnable;
        return this;
    }

    public HtPopup setOnViewListener(OnViewListener listener) {
        mOnViewListener = listener;
        return this;
    }

    public HtPopup apply() {
        // Each call stores a new window in mPopupWindow, so dismiss afterwards acts only on the
        // most recently built one.
        mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(mFocusAndOutsideEnable);
        mPopupWindow.setOutsideTouchable(mFocusAndOutsideEnable);
        // A transparent drawable lets the layout's own background show through unchanged.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (mOnViewListener != null) {
            // Runs after the window exists, so the listener may keep the popup it receives and
            // call dismiss from a click handler.
            mOnViewListener.initViews(mContentView, this);
        }
        return this;
    }

    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity, int x, int y) {
        if (mPopupWindow == null) {
            apply();
        }
        // Unspecified specs let the content report its natural size before it is ever laid out,
        // which the offset arithmetic below depends on.
        mContentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = mContentView.getMeasuredWidth();
        int height = mContentView.getMeasuredHeight();
        //相对锚点左下角的偏移
        switch (vertGravity) {
            case 0:
                // Example: anchor height 100 and popup height 40 give y -= 50 + 20 = 70, so the
                // popup's top sits 30 below the anchor's top and both centres line up; integer
                // division drops odd halves.
                y -= anchor.getHeight() / 2 + height / 2;
                break;
            case 1:
                y -= anchor.getHeight() + height;
                break;
            case 3:
                y -= anchor.getHeight();
                break;
            case 4:
                y -= height;
                break;
            default:
        }
        switch (horizGravity) {
            case 0:
                // Case 3 (left edges aligned) needs no change because x already starts at the
                // anchor's left edge; for case 0, anchor width 200 and popup width 80 give x +=
                // 100 - 40 = 60.
                x += anchor.getWidth() / 2 - width / 2;
                break;
            case 1:
                x -= width;
                break;
            case 2:
                x += anchor.getWidth();
                break;
            case 4:
                x += anchor.getWidth() - width;
                break;
            default:
        }
        // NO_GRAVITY keeps the horizontal offset measured from the anchor's left edge, matching
        // the arithmetic above.
        mPopupWindow.showAsDropDown(anchor, x, y, Gravity.NO_GRAVITY);
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    public interface OnViewListener {
        void initViews(View view, HtPopup popup);
    }
}
