/*
 * Contract for a receiver's lifecycle and messaging: it is bound to a group and a listener, told
 * of bind and unbind, and handed general events and tag-addressed private events that return a
 * reply Bundle.
 */
package com.garvabex.player.extend.container.receiver;

import android.os.Bundle;

import com.garvabex.player.extend.container.IContainerGroup;
import com.garvabex.player.extend.container.OnReceiveEventListener;

public interface IReceiver {
    void bindGroup(IContainerGroup group);

    void unBindGroup();

    void bindEventListener(OnReceiveEventListener eventListener);

    void onReceiverBind();

    void onReceiverUnBind();

    void onReceiverEvent(int eventCode, Bundle bundle);

    Bundle onPrivateEvent(int eventCode, Bundle bundle);
}
