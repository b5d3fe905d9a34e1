/*
 * Wraps one SurfaceHolder so a player can be attached to that surface or detached from it.
 */
package com.garvabex.media.render;

import android.view.SurfaceHolder;

import com.garvabex.media.player.BasePlayer;

public class SurfaceRenderHolder implements IRender.IRenderHolder{
    private SurfaceHolder surfaceHolder;

    public SurfaceRenderHolder(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
    }

    @Override
    public void bindPlayer(BasePlayer player) {
        if (player != null) {
            player.setDisplay(surfaceHolder);
        }
    }

    /**
     * Detaching passes null to setDisplay; the stored holder is kept, so bindPlayer can attach
     * again.
     */
    @Override
    public void unBindPlayer(BasePlayer player) {
        if (player != null) {
            player.setDisplay(null);
        }
    }
}
