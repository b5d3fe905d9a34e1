/*
 * Declares a group of containers keyed by tag that can be edited, cleared, sent events and
 * searched by tag.
 */
package com.garvabex.player.extend.container;

import android.os.Bundle;

import com.garvabex.player.extend.container.ui.BaseContainer;

/**
 * <p>容器组的接口</p>
 */
public interface IContainerGroup {

    void add(String tag, BaseContainer container);

    /**
     * 根据tag来替换BaseReceiver
     */
    void replace(String tag, BaseContainer baseContainer);

    /**
     * 根据tag来删除一个BaseReceiver
     */
    void remove(String tag);

    void cleanAll();

    void dispatchEvent(int eventCode, Bundle bundle);

    /**
     * BaseReceiver.notifyReceiverPrivateEvent uses this lookup to reach a peer, and treats null as
     * not found.
     */
    BaseContainer findReceiverByTag(String tag);
}
