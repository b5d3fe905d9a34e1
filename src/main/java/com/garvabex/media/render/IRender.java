/*
 * Contract for a view that renders video. Callers feed it the video size and aspect ratio so it
 * can measure itself. In return it reports surface creation, change and destruction, each with a
 * holder to which a player can be bound or unbound.
 */
package com.garvabex.media.render;

import android.view.View;

import com.garvabex.media.player.BasePlayer;

/**
 * 渲染视图：按视频尺寸和比例测量自身，并把画面载体（Surface）的创建、变化和销毁告诉回调
 */
public interface IRender {

    void setOnSizeChangedListener(OnSizeChangedListener listener);

    void setRenderCallback(IRenderCallback callback);

    void updateAspectRatio(AspectRatio ratio);

    void updateVideoSize(int videoWidth, int videoHeight);

    void release();

    boolean isReleased();

    View getRenderView();

    /**
     * 一个画面载体，可以把播放器绑上或解绑
     */
    interface IRenderHolder {
        void bindPlayer(BasePlayer player);

        void unBindPlayer(BasePlayer player);
    }

    interface IRenderCallback {
        void onSurfaceCreated(IRenderHolder renderHolder, int width, int height);

        void onSurfaceChanged(IRenderHolder renderHolder, int format, int width, int height);

        void onSurfaceDestroy(IRenderHolder renderHolder);
    }
}
