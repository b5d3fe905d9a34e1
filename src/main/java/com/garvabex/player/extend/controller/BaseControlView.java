/*
 * Base for playback control panels. An AutoHideManage helper is shown when the receiver binds,
 * cancelled on unbind, and shown again each time the panel is made visible. Private event 20001
 * toggles the panel between visible and gone. Subclasses send play/pause (10001) and speed (10002)
 * requests upward and must accept duration, progress and buffer updates.
 */
package com.garvabex.player.extend.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.garvabex.player.extend.container.ui.BaseContainer;
import com.garvabex.player.extend.utils.AutoHideManage;

public abstract class BaseControlView extends BaseContainer {

    /**
     * Shared with subclasses; DefaultControlView toggles it and hides its control bar while it is
     * set.
     */
    protected boolean isLockScreen = false;

    private AutoHideManage autoHideView;

    public BaseControlView(Context context) {
        super(context);
        autoHideView = new AutoHideManage(this);
    }


    @Override
    public void onReceiverBind() {
        autoHideView.showView();
    }

    @Override
    public void onReceiverUnBind() {
        autoHideView.cancelHide();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only VISIBLE re-shows the auto-hide helper; hiding the panel leaves the helper as it is.
        if (visibility == View.VISIBLE) {
            autoHideView.showView();
        }
    }

    @Override
    public Bundle onPrivateEvent(int eventCode, Bundle bundle) {
        //请求切换控制面板显示状态
        if (eventCode == 20001) {
            switchVisibility();
        }
        // The incoming bundle is returned unchanged as the reply, whatever the event code.
        return bundle;
    }

    public void switchVisibility() {
        // Does nothing until the view exists.
        if (getView() == null)
            return;
        if (getView().getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }

    }

    //请求切换播放/暂停
    protected void changePlayStatus() {
        notifyReceiverEvent(10001, null);
    }

    /**
     * 请求设置播放速度
     */
    public void setPlaySpeed(float speed) {
        Bundle bundle = new Bundle();
        // Speed travels under key player_speed with event 10002.
        bundle.putFloat("player_speed", speed);
        notifyReceiverEvent(10002, bundle);
    }

    public abstract void setVideoDuration(long durationMs);

    public abstract void setPlayProgress(long progress);

    public abstract void setBufferProgress(long bufferProgress);

    @Override
    public int getViewLevel() {
        return levelLow(4);
    }
}
