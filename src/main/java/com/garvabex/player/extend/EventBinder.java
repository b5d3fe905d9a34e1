/*
 * Forwards control requests from the overlay to a player object of any type, finding its methods
 * reflectively by name and parameter types. Each request first asks the optional PlayerInterceptor
 * and is dropped if it returns false. A missing method or a failing call is printed and swallowed,
 * so a player lacking a method simply ignores that request.
 */
package com.garvabex.player.extend;

import java.lang.reflect.Method;

class EventBinder {

    /**
     * Only public methods are found by getMethod: seekTo(long), setSpeed(float), isPlaying(),
     * pause(boolean), start(boolean) and restart().
     */
    private Object player;
    /**
     * When null, every request reaches the player.
     */
    private PlayerInterceptor interceptor;

    public EventBinder(Object player) {
        this.player = player;
    }

    public void setPlayerInterceptor(PlayerInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public void seekTo(long seekPosition) {
        if (player == null) return;
        if (interceptor != null) {
            if (!interceptor.canSeekTo(seekPosition)) {
                return;
            }
        }
        try {
            Method method = player.getClass().getMethod("seekTo", long.class);
            method.invoke(player, seekPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void changeSpeed(float speed) {
        if (player == null) return;
        if (interceptor != null) {
            if (!interceptor.canChangeSpeed(speed)) {
                return;
            }
        }
        try {
            Method method = player.getClass().getMethod("setSpeed", float.class);
            method.invoke(player, speed);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startOrPause() {
        if (player == null) return;
        try {
            Method method = player.getClass().getMethod("isPlaying");
            // The veto asked depends on the current state: a playing player is checked with
            // canPause, otherwise with canStart.
            boolean isPlaying = (Boolean) method.invoke(player);
            if (isPlaying) {
                if (interceptor != null && !interceptor.canPause()) {
                    return;
                }
                method = player.getClass().getMethod("pause", boolean.class);
                method.invoke(player, false);
            } else {
                if (interceptor != null && !interceptor.canStart()) {
                    return;
                }
                method = player.getClass().getMethod("start", boolean.class);
                method.invoke(player, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void retry() {
        if (player == null) return;
        try {
            if (interceptor != null && !interceptor.canRestart()) {
                return;
            }
            Method method = player.getClass().getMethod("restart");
            method.invoke(player);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
