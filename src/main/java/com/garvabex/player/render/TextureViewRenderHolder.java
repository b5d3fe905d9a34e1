/*
 * Connects a player to the drawing surface of a texture-backed render. bindPlayer either reuses
 * the SurfaceTexture and Surface the render kept from an earlier binding, or wraps the newly
 * supplied SurfaceTexture in a fresh Surface and stores it on the render as its old surface.
 * unBindPlayer only detaches the player, so the Surface stored on the render stays there for the
 * next bindPlayer to release or reuse.
 */
package com.garvabex.player.render;

import android.graphics.SurfaceTexture;
import android.os.Build;
import android.view.Surface;

import com.garvabex.player.player.BasePlayer;

public class TextureViewRenderHolder implements IRender.IRenderHolder {

    private TextureViewRender textureViewRender;
    /**
     * The texture passed in for this binding; it is used only when the render's kept texture
     * cannot be reused.
     */
    private SurfaceTexture surfaceTexture;

    public TextureViewRenderHolder(TextureViewRender render, SurfaceTexture surfaceTexture) {
        textureViewRender = render;
        this.surfaceTexture = surfaceTexture;
    }

    /**
     * A null player, render or texture makes the call a no-op.
     */
    @Override
    public void bindPlayer(BasePlayer player) {
        if (player == null) {
            return;
        }
        if (textureViewRender != null && surfaceTexture != null) {
            SurfaceTexture mOldSurfaceTexture = textureViewRender.getOldSurfaceTexture();
            boolean isSurfaceReleased = false;
            if (mOldSurfaceTexture != null) {
                // isReleased exists only from API 26, so on older versions a kept texture is
                // treated as still usable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    isSurfaceReleased = mOldSurfaceTexture.isReleased();
                }
            }
            boolean isSurfaceTextureAvailable = mOldSurfaceTexture != null && (!isSurfaceReleased);
            //isTakeOverSurfaceTexture为true 且 mOldSurfaceTexture不为空并且没有被释放 且SDK版本不低于16，才复用mOldSurfaceTexture,否则都重建
            if (textureViewRender.isTakeOverSurfaceTexture() && isSurfaceTextureAvailable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (!mOldSurfaceTexture.equals(surfaceTexture)) {
                    //继承上次的 SurfaceTexture
                    textureViewRender.setSurfaceTexture(mOldSurfaceTexture);
                    // The kept Surface is handed to the player as is, and no new Surface is
                    // created.
                    player.setSurface(textureViewRender.getOldSurface());
                } else {
                    //如果2个相等，releaseSurface并重新赋值setOldSurface
                    Surface oldSurface = textureViewRender.getOldSurface();
                    if (oldSurface != null) {
                        oldSurface.release();
                    }
                    Surface surface = new Surface(mOldSurfaceTexture);
                    player.setSurface(surface);
                    textureViewRender.setOldSurface(surface);
                }
            } else {
                // The previously stored Surface is released before setOldSurface overwrites the
                // reference to it.
                Surface oldSurface = textureViewRender.getOldSurface();
                if (oldSurface != null) {
                    oldSurface.release();
                }
                Surface surface = new Surface(surfaceTexture);
                player.setSurface(surface);
                textureViewRender.setOldSurface(surface);
            }
        }
    }


    /**
     * Does not release or clear the Surface stored on the render.
     */
    @Override
    public void unBindPlayer(BasePlayer player) {
        if (player != null) {
            player.setSurface(null);
        }
    }
}
