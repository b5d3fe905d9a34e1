/*
 * Lets the host veto each player action; returning false drops the request.
 */
package com.garvabex.player.extend;

public interface PlayerInterceptor {

    boolean canStart();

    boolean canPause();

    boolean canSeekTo(long seekPosition);

    boolean canChangeSpeed(float speed);

    boolean canRestart();
}
