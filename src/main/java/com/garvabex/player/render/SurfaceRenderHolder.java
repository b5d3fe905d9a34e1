/*
 * Adapts a SurfaceHolder to IRenderHolder. Binding hands the holder to the player's setDisplay,
 * unbinding passes null, and a null player is ignored.
 */
package com.garvabex.player.render;

import android.view.SurfaceHolder;

import com.garvabex.player.player.BasePlayer;

public class SurfaceRenderHolder implements IRender.IRenderHolder {

    private SurfaceHolder surfaceHolder;

    public SurfaceRenderHolder(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
    }

    @Override
    public void bindPlayer(BasePlayer player) {
        if (player != null) player.setDisplay(surfaceHolder);
    }

    @Override
    public void unBindPlayer(BasePlayer player) {
        if (player != null) player.setDisplay(null);
    }
}
