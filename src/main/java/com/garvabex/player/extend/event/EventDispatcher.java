/*
 * Forwards an event code and Bundle to the container group it was given, then clears the Bundle,
 * so a receiver that keeps the reference finds it empty once dispatch returns.
 */
package com.garvabex.player.extend.event;

import android.os.Bundle;

import com.garvabex.player.extend.container.IContainerGroup;

public class EventDispatcher implements IEventDispatcher {
    private IContainerGroup mReceiverGroup;

    public void setReceiverGroup(IContainerGroup containerGroup) {
        this.mReceiverGroup = containerGroup;
    }

    @Override
    public void dispatchReceiverEvent(int eventCode, Bundle bundle) {
        // With no group set, the event is dropped and the Bundle is left as it was.
        if (mReceiverGroup == null) {
            return;
        }
        mReceiverGroup.dispatchEvent(eventCode, bundle);
        recycleBundle(bundle);
    }

    private void recycleBundle(Bundle bundle) {
        if (bundle != null) {
            bundle.clear();
        }
    }

}
