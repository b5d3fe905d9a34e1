/*
 * Holds the overlay containers in a concurrent map keyed by tag and relays events in both
 * directions. Adding a container tags it, binds it to this group and gives it a listener. That
 * listener passes the container's events first to the external listener, then to an
 * EventDispatcher tied to this group. dispatchEvent sends player-side events to every container.
 * Replacing unbinds and removes the old container before adding the new one.
 */
package com.garvabex.player.extend;

import android.os.Bundle;

import com.garvabex.player.extend.container.IContainerGroup;
import com.garvabex.player.extend.container.OnReceiveEventListener;
import com.garvabex.player.extend.container.ui.BaseContainer;
import com.garvabex.player.extend.event.EventDispatcher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PlayerExtendContainer implements IContainerGroup {

    /**
     * Iteration order of this map is unspecified, so the order of dispatch and of getAllView is
     * too; a null tag makes put throw.
     */
    private Map<String, BaseContainer> mReceivers = new ConcurrentHashMap<>(16);
    private EventDispatcher dispatcher;
    private  OnReceiveEventListener listener;

    public PlayerExtendContainer() {
        dispatcher = new EventDispatcher();
        dispatcher.setReceiverGroup(this);
    }

    public void setOnReceiveEventListener(OnReceiveEventListener listener) {
        this.listener = listener;
    }

    @Override
    public BaseContainer findReceiverByTag(String tag) {
        return mReceivers.get(tag);
    }

    @Override
    public void add(String tag, BaseContainer r) {
        // A null container is ignored; a repeated tag overwrites the earlier entry without
        // unbinding it.
        if (r == null) {
            return;
        }
        r.setTag(tag);
        r.bindGroup(this);
        r.bindEventListener(new OnReceiveEventListener() {
            @Override
            public void onReceiveEvent(int eventCode, Bundle bundle) {
                if (listener != null){
                    listener.onReceiveEvent(eventCode,bundle);
                }
                // The external listener sees each container event before the dispatcher does.
                dispatcher.dispatchReceiverEvent(eventCode, bundle);
            }
        });
        mReceivers.put(tag, r);
    }

    @Override
    public void replace(String tag, BaseContainer r) {
        if (r == null) {
            return;
        }
        // Removing first calls unBindGroup on the old container, so it is detached before the new
        // one takes its tag.
        remove(tag);
        add(tag, r);
    }

    @Override
    public void remove(String tag) {
        BaseContainer receiver = findReceiverByTag(tag);
        if (receiver == null) {
            return;
        }
        receiver.unBindGroup();
        mReceivers.remove(tag);
    }

    @Override
    public void cleanAll() {
        if (mReceivers == null || mReceivers.size() < 1) {
            return;
        }
        // Removing during iteration is allowed here because ConcurrentHashMap iterators are weakly
        // consistent and never throw ConcurrentModificationException.
        for (Map.Entry<String, BaseContainer> entry : mReceivers.entrySet()) {
            remove(entry.getKey());
        }
    }

    public List<BaseContainer> getAllView(){
        if (mReceivers == null || mReceivers.size() < 1) {
            // Returns null rather than an empty list when nothing is registered.
            return null;
        }
        // A fresh list lets callers sort it without touching the map.
        List<BaseContainer> arrayList=new ArrayList<BaseContainer>();
        Iterator iter = mReceivers.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            BaseContainer val = (BaseContainer) entry.getValue();
            arrayList.add(val);
        }
        return arrayList;
    }

    @Override
    public void dispatchEvent(int eventCode, Bundle bundle) {
        if (mReceivers.size() < 1){
            return;
        }
        for (Map.Entry<String, BaseContainer> entry : mReceivers.entrySet()) {
            BaseContainer receiver = entry.getValue();
            // Every container receives every event and decides by code whether to react.
            receiver.onReceiverEvent(eventCode, bundle);
        }
    }
}
