/*
 * Contract for a player overlay: bind a player object, feed it progress and states, broadcast
 * events.
 */
package com.garvabex.player.extend;

import android.os.Bundle;

public interface IPlayerExtend {

    void bindPlayer(Object player);

    void unBindPlayer();

    void receiverProgress(long current, long total);

    void receiverPlayerEvent(int playerState, Bundle bundle);

    void dispatchEvent(int eventCode, Bundle bundle);
}
