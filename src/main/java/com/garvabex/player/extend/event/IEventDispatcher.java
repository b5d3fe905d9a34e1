/*
 * Single-method contract for sending an event code with an optional Bundle.
 */
package com.garvabex.player.extend.event;

import android.os.Bundle;

public interface IEventDispatcher {
    /**
     * 通过事件分发器分发一个事件
     */
    void dispatchReceiverEvent(int eventCode, Bundle bundle);


}
