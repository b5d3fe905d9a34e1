/*
 * Hides a container view five seconds after it is shown, unless hiding is cancelled first.
 * showView restarts a delayed message on a handler. When the message arrives, the handler sets the
 * container to GONE. The handler holds the manager only weakly, and it skips hiding if the manager
 * has been collected or cancelHide was called.
 */
package com.garvabex.player.extend.utils;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.garvabex.player.extend.container.ui.BaseContainer;

import java.lang.ref.WeakReference;

public class AutoHideManage {

    private final int WHAT_HIDE = 111;

    private BaseContainer viewAction;
    private HideHandler handler;

    private final int DELAY_TIME = 5000; //5秒

    public AutoHideManage(BaseContainer baseActionView) {
        this.viewAction = baseActionView;
        handler = new HideHandler(this);
    }

    private void hideView() {
        isCancel = false;
        // Removing any pending message first makes repeated showView calls restart the five-second
        // countdown instead of queuing several hides.
        handler.removeMessages(WHAT_HIDE);
        handler.sendEmptyMessageDelayed(WHAT_HIDE, DELAY_TIME);
    }

    private boolean isCancel = false;

    public void cancelHide() {
        isCancel = true;
        handler.removeMessages(WHAT_HIDE);
    }

    public void showView() {
        hideView();
    }

    static class HideHandler extends Handler {

        private WeakReference<AutoHideManage> reference;

        public HideHandler(AutoHideManage action) {
            reference = new WeakReference<>(action);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AutoHideManage action = reference.get();
            // The message is dropped if the manager is gone or a cancel happened since the last
            // showView.
            if (action == null || action.isCancel)
                return;

            action.viewAction.setVisibility(View.GONE);
        }
    }


}
