/*
 * Shows a group of views and hides them again after 5000 ms, and each delayHide call restarts the
 * countdown. showView toggles between the two states. When hidden, it makes every view VISIBLE and
 * schedules a hide; when shown, it schedules an immediate hide. Hiding runs on the handler's
 * message queue, which sets every view to GONE and clears isShow.
 */
package com.garvabex.scratchJr.utils;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

//自动隐藏管理，每次显示持续5000毫秒，多次调用重置隐藏时间
public class AutoHideManage {
    private final int        WHAT_HIDE  = 111;
    private final int        DELAY_TIME = 5000;
    private       List<View> views;
    private       HideHandler handler;
    private boolean isShow;

    public AutoHideManage(View... view) {
        views = Arrays.asList(view);
        handler = new HideHandler(this);
        isShow = false;
    }

    //立刻隐藏
    private void nowHide() {
        handler.removeMessages(WHAT_HIDE);
        // Posted instead of hiding directly, so the views change on the same handler path as
        // delayed hides.
        handler.sendEmptyMessageDelayed(WHAT_HIDE, 0);
    }

    //延时隐藏--重置时间
    public void delayHide() {
        // Removing pending hide messages first means only the latest call's 5000 ms timer counts.
        handler.removeMessages(WHAT_HIDE);
        handler.sendEmptyMessageDelayed(WHAT_HIDE, DELAY_TIME);
    }

    //切换显示/隐藏
    public void showView() {
        //已经显示--点击后进行隐藏
        if (isShow) {
            nowHide();
        } else {
            //未显示--点击后进行实时的显示和延时的隐藏
            if (views != null) {
                for (View view : views) {
                    view.setVisibility(View.VISIBLE);
                }
            }
            delayHide();
        }
        isShow = !isShow;
    }

    static class HideHandler extends Handler {
        //弱引用，防止内存泄漏，造成activity无法被释放
        private WeakReference<AutoHideManage> reference;

        public HideHandler(AutoHideManage autoHideView) {
            reference = new WeakReference<>(autoHideView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AutoHideManage view = reference.get();
            if (view != null) {
                for (View view1 : view.views) {
                    view1.setVisibility(View.GONE);
                }
                view.isShow = false;
            }
        }
    }
}
