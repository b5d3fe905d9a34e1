/*
 * Connects a player to the video output of a texture-based render. On bind it either reuses the
 * SurfaceTexture and Surface the render kept from an earlier binding, or wraps the texture this
 * holder was built with in a new Surface. It then passes that Surface to the player and records it
 * on the render. Unbinding only clears the player's surface.
 */
package com.garvabex.media.render;

import android.graphics.SurfaceTexture;
import android.os.Build;
import android.view.Surface;

import com.garvabex.media.player.BasePlayer;

/**
 * TextureView 相关渲染实现
 *
 */
public class TextureViewRenderHolder implements IRender.IRenderHolder {
    private SurfaceTexture surfaceTexture;
    private TextureViewRender textureViewRender;

    public TextureViewRenderHolder(TextureViewRender textureViewRender, SurfaceTexture surfaceTexture) {
        this.textureViewRender = textureViewRender;
        this.surfaceTexture = surfaceTexture;
    }

    @Override
    public void bindPlayer(BasePlayer player) {
        if (player == null) return;
        if (textureViewRender == null || surfaceTexture == null) return;
        // 处理 SurfaceTexture 是否并不相同及是否需要接管
        SurfaceTexture oldSurfaceTexture = textureViewRender.getOldSurfaceTexture();
        boolean isOldSurfaceTextureRelease = false;
        // SurfaceTexture.isReleased exists only from Android O, so on older versions a non-null
        // old texture is always treated as still usable.
        if (oldSurfaceTexture != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            isOldSurfaceTextureRelease = oldSurfaceTexture.isReleased();
        }
        boolean isOldSurfaceTextureEffective = (oldSurfaceTexture != null && !isOldSurfaceTextureRelease);
        // Reuse happens only when the render takes over textures, a usable old texture exists and
        // the device is Jelly Bean or later; otherwise the fresh-texture branch below runs.
        if (textureViewRender.isTakeOverSurfaceTexture() && isOldSurfaceTextureEffective
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (!oldSurfaceTexture.equals(surfaceTexture)) {
                // A different texture was supplied, so the kept texture goes back to the render
                // and the player keeps the Surface already built on it.
                textureViewRender.setSurfaceTexture(oldSurfaceTexture);
                player.setSurface(textureViewRender.getOldSurface());
            } else {
                // 摧毁历史 surface 后重建并重新赋值
                Surface oldSurface = textureViewRender.getOldSurface();
                if (oldSurface != null) oldSurface.release();
                Surface surface = new Surface(oldSurfaceTexture);
                player.setSurface(surface);
                textureViewRender.setOldSurface(surface);
            }
        } else {
            // The previous Surface is released before being replaced, so the render records only
            // the Surface handed to the player.
            Surface oldSurface = textureViewRender.getOldSurface();
            if (oldSurface != null) oldSurface.release();
            Surface surface = new Surface(surfaceTexture);
            player.setSurface(surface);
            textureViewRender.setOldSurface(surface);
        }
    }

    @Override
    public void unBindPlayer(BasePlayer player) {
        if (player == null) return;
        // Clears the player's output without releasing the Surface, which stays recorded on the
        // render for a later bind.
        player.setSurface(null);
    }
}
