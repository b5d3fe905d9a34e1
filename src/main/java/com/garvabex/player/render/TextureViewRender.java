/*
 * TextureView-based counterpart of SurfaceRender. It measures itself through RenderMeasure and
 * forwards SurfaceTexture lifecycle events to one IRenderCallback through the nested
 * SurfaceCallback, which replays an available texture to a late callback. Once a callback is
 * attached, the texture is kept alive when the view destroys it. It is stored as the old texture
 * and exposed through getters, together with an old Surface that callers may set. release frees
 * the current texture, the old texture and the old Surface; on API 19 and below this also happens
 * on detach from the window.
 */
package com.garvabex.player.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.garvabex.player.listeners.OnSizeChangedListener;

import java.lang.ref.WeakReference;

public class TextureViewRender extends TextureView implements IRender {
    private RenderMeasure mRenderMeasure;
    private SurfaceCallback surfaceCallback;
    private OnSizeChangedListener listener;

    public TextureViewRender(Context context) {
        super(context);
        init();
    }

    public TextureViewRender(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextureViewRender(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Registers SurfaceCallback as the texture listener. It has to be in place before the texture
     * becomes available, or the first onSurfaceTextureAvailable is missed.
     */
    public void init() {
        mRenderMeasure = new RenderMeasure();
        this.surfaceCallback = new SurfaceCallback(this);
        setSurfaceTextureListener(surfaceCallback);
    }

    /**
     * The size RenderMeasure computes replaces the one set by super.onMeasure.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mRenderMeasure.doMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(mRenderMeasure.getMeasureWidth(), mRenderMeasure.getMeasureHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            listener.onSizeChanged(w, h);
        }
    }

    @Override
    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setRenderCallback(IRenderCallback callback) {
        if (surfaceCallback != null) surfaceCallback.addRenderCallback(callback);
    }

    @Override
    public void updateAspectRatio(AspectRatio aspectRatio) {
        mRenderMeasure.setAspectRatio(aspectRatio);
        requestLayout();
    }

    /**
     * Unlike SurfaceRender, no fixed buffer size is set; only the measured view size follows the
     * video.
     */
    @Override
    public void updateVideoSize(int videoWidth, int videoHeight) {
        mRenderMeasure.setVideoSize(videoWidth, videoHeight);
        requestLayout();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * On API 19 (KITKAT) and below, the render releases itself on detach, freeing every held
     * texture and the old Surface.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) release();
    }

    private boolean isReleased = false;

    /**
     * Also removes the texture listener, so later texture events are not handled. Afterwards the
     * old-surface getters return null or false, and setRenderCallback and setOldSurface are
     * ignored.
     */
    @Override
    public void release() {
        if (surfaceCallback != null) surfaceCallback.release();
        surfaceCallback = null;
        setSurfaceTextureListener(null);
        isReleased = true;
    }

    @Override
    public boolean isReleased() {
        return isReleased;
    }

    /**
     * Works only until release. A stored Surface is released together with the textures in
     * release.
     */
    public Surface getOldSurface() {
        if (surfaceCallback == null) return null;
        return surfaceCallback.getOldSurface();
    }

    public void setOldSurface(Surface oldSurface) {
        if (surfaceCallback == null) return;
        surfaceCallback.setOldSurface(oldSurface);
    }

    /**
     * The texture saved by the last onSurfaceTextureDestroyed, or null if there is none or after
     * release.
     */
    public SurfaceTexture getOldSurfaceTexture() {
        if (surfaceCallback == null) return null;
        return surfaceCallback.getOldSurfaceTexture();
    }

    /**
     * True from the first non-null setRenderCallback until release.
     */
    public boolean isTakeOverSurfaceTexture() {
        if (surfaceCallback == null) return false;
        return surfaceCallback.takeOverSurfaceTexture;
    }

    @Override
    public View getRenderView() {
        return this;
    }

    /**
     * Caches the current texture and its size for replay, and also holds the retained old texture
     * and old Surface.
     */
    private static final class SurfaceCallback implements SurfaceTextureListener {
        private WeakReference<TextureViewRender> weakReference;

        private SurfaceTexture surfaceTexture;
        private boolean mIsFormatChanged;
        private int mWidth;
        private int mHeight;
        private IRenderCallback renderCallback;

        private Surface oldSurface;
        private SurfaceTexture oldSurfaceTexture;

        /**
         * While true, and above API 19, onSurfaceTextureDestroyed tells TextureView to leave the
         * texture unreleased.
         */
        private boolean takeOverSurfaceTexture;

        SurfaceCallback(TextureViewRender textureViewRender) {
            this.weakReference = new WeakReference<>(textureViewRender);
            this.takeOverSurfaceTexture = false;
        }

        /**
         * A null callback is ignored and the existing one is kept, unlike SurfaceRender. The
         * format passed to onSurfaceChanged is always 0, because TextureView reports none.
         * Example: the texture becomes available, is resized to 1280x720, then a callback is
         * added. The callback gets onSurfaceCreated with 1280x720, then onSurfaceChanged with 0,
         * 1280, 720.
         */
        void addRenderCallback(IRenderCallback callback) {
            if (callback == null) return;
            this.renderCallback = callback;
            takeOverSurfaceTexture = true;
            //如果surfaceTexture已存在，立即回调
            if (this.surfaceTexture != null) {
                IRenderHolder renderHolder = new TextureViewRenderHolder(weakReference.get(), surfaceTexture);
                callback.onSurfaceCreated(renderHolder, mWidth, mHeight);
                if (mIsFormatChanged)
                    callback.onSurfaceChanged(renderHolder, 0, mWidth, mHeight);
            }
        }

        Surface getOldSurface() {
            return oldSurface;
        }

        void setOldSurface(Surface surface) {
            this.oldSurface = surface;
        }

        SurfaceTexture getOldSurfaceTexture() {
            return oldSurfaceTexture;
        }

        void setOldSurfaceTexture(SurfaceTexture surfaceTexture) {
            this.oldSurfaceTexture = surfaceTexture;
        }

        /**
         * The callback gets the real width and height, but the cache is zeroed. A replay before
         * any size change therefore reports 0x0.
         */
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            this.surfaceTexture = surfaceTexture;
            this.mIsFormatChanged = false;
            this.mWidth = 0;
            this.mHeight = 0;
            if (renderCallback != null)
                renderCallback.onSurfaceCreated(
                        new TextureViewRenderHolder(weakReference.get(), surfaceTexture), width, height);
        }

        /**
         * Records the new size and marks it as changed, so a replay also sends onSurfaceChanged.
         */
        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            this.surfaceTexture = surfaceTexture;
            this.mIsFormatChanged = true;
            this.mWidth = width;
            this.mHeight = height;
            if (renderCallback != null)
                renderCallback.onSurfaceChanged(
                        new TextureViewRenderHolder(weakReference.get(), surfaceTexture), 0, width, height);
        }

        /**
         * The return value tells TextureView whether to release the texture itself. On API 19 and
         * below it is always false; above that, it is false while a callback has taken over.
         * Example: a callback is attached, so takeOver is true and the method returns false. The
         * texture survives and stays reachable as oldSurfaceTexture until release.
         */
        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            this.surfaceTexture = surfaceTexture;
            this.mIsFormatChanged = false;
            this.mWidth = 0;
            this.mHeight = 0;
            if (renderCallback != null)
                renderCallback.onSurfaceDestroy(
                        new TextureViewRenderHolder(weakReference.get(), surfaceTexture));
            // The destroyed texture stays in surfaceTexture as well, so release frees it even when
            // no callback took over.
            if (oldSurfaceTexture != null && oldSurfaceTexture != surfaceTexture) {
                oldSurfaceTexture.release();
            }
            setOldSurfaceTexture(this.surfaceTexture);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                return false;
            } else {
                return !this.takeOverSurfaceTexture;
            }
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }

        /**
         * Clears the callback, the take-over flag and the cached size. It then releases the
         * current texture, the old texture and the old Surface, nulling each field after release.
         */
        public void release() {
            this.renderCallback = null;
            this.takeOverSurfaceTexture = false;
            this.mIsFormatChanged = false;
            mWidth = 0;
            mHeight = 0;

            if (this.surfaceTexture != null) {
                this.surfaceTexture.release();
                this.surfaceTexture = null;
            }
            if (this.oldSurfaceTexture != null) {
                this.oldSurfaceTexture.release();
                this.oldSurfaceTexture = null;
            }
            if (this.oldSurface != null) {
                this.oldSurface.release();
                this.oldSurface = null;
            }
        }
    }
}
