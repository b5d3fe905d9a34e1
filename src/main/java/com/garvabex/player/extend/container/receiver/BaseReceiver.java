/*
 * Base receiver that holds a tag, the group it is bound to and one outward event listener.
 * bindGroup and unBindGroup set or clear the group and then call the subclass hooks.
 * notifyReceiverEvent sends events up to the listener. notifyReceiverPrivateEvent finds a peer by
 * tag in the bound group and returns that peer's onPrivateEvent reply. Both incoming event methods
 * do nothing by default.
 */
package com.garvabex.player.extend.container.receiver;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.garvabex.player.extend.container.IContainerGroup;
import com.garvabex.player.extend.container.OnReceiveEventListener;
import com.garvabex.player.extend.log.HTLog;

public abstract class BaseReceiver implements IReceiver {
    private String mTag;
    private IContainerGroup mReceiverGroup;
    private OnReceiveEventListener mOnReceiverEventListener;

    private Context mContext;

    public BaseReceiver(Context context) {
        mContext = context;
    }

    protected final Context getContext() {
        return mContext;
    }

    @Override
    public void bindGroup(IContainerGroup group) {
        // The group is stored before onReceiverBind runs, so the hook can already send private
        // events.
        mReceiverGroup = group;
        onReceiverBind();
    }

    @Override
    public void unBindGroup() {
        // Once cleared, notifyReceiverPrivateEvent returns null until the next bindGroup.
        mReceiverGroup = null;
        onReceiverUnBind();
    }

    @Override
    public final void bindEventListener(OnReceiveEventListener eventListener) {
        mOnReceiverEventListener = eventListener;
    }

    protected final void notifyReceiverEvent(int eventCode, Bundle bundle) {
        // Events are dropped without notice when no listener has been bound.
        if (mOnReceiverEventListener != null) {
            mOnReceiverEventListener.onReceiveEvent(eventCode, bundle);
        }
    }

    /**
     * 向其他组件发送私有事件
     *
     * @param tag       接收此私有事件的组件tag
     * @param eventCode 事件码
     * @param bundle    携带的数据
     * @return 接收组件返回的数据，未找到组件时为null
     */
    protected final Bundle notifyReceiverPrivateEvent(String tag, int eventCode, Bundle bundle) {
        // Returns null when unbound, when the tag is null or empty, or when no receiver has that
        // tag; only the last case logs an error.
        if (mReceiverGroup != null) {
            if (!TextUtils.isEmpty(tag)) {
                BaseReceiver receiver = mReceiverGroup.findReceiverByTag(tag);
                if (receiver != null) {
                    return receiver.onPrivateEvent(eventCode, bundle);
                }
                HTLog.e("not found receiver use you incoming key.");
            }
        }
        return null;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public final String getTag() {
        return mTag;
    }

    @Override
    public Bundle onPrivateEvent(int eventCode, Bundle bundle) {
        return null;
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }
}
