/*
 * Shows video on a TextureView and reports the life cycle of its SurfaceTexture to a player
 * through a render callback. Size and aspect-ratio updates go to a RenderMeasure and trigger a
 * relayout, which onMeasure turns into the view's dimensions. The nested SurfaceCallback stores
 * the current texture and size and replays them to a callback registered late. It also decides
 * whether the view or this code frees a destroyed texture. Once a callback has been registered, a
 * destroyed texture is kept as the old texture, and release frees it together with any Surface
 * saved through setOldSurface.
 */
package com.garvabex.media.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import java.lang.ref.WeakReference;

public class TextureViewRender extends TextureView implements IRender {
    /**
     * Null after release, which makes the old-surface accessors return null or false and makes
     * setRenderCallback do nothing.
     */
    private SurfaceCallback surfaceCallback;
    private RenderMeasure mRenderMeasure;
    private boolean isReleased;
    private OnSizeChangedListener listener;

    public TextureViewRender(Context context) {
        super(context);
        init();
    }

    public TextureViewRender(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextureViewRender(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        mRenderMeasure = new RenderMeasure();
        surfaceCallback = new SurfaceCallback(this);
        setSurfaceTextureListener(surfaceCallback);
    }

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
    public void setRenderCallback(final IRenderCallback callback) {
        if (surfaceCallback != null)
            surfaceCallback.addRenderCallback(callback);
    }

    @Override
    public void updateAspectRatio(AspectRatio ratio) {
        mRenderMeasure.setAspectRatio(ratio);
        requestLayout();
    }

    /**
     * Only the measured size changes here; unlike SurfaceRender, no fixed buffer size is set.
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

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // On API 19 and lower the view releases itself when it leaves the window, freeing its
        // textures and the saved surface at that point. On later levels the owner must call
        // release.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            release();
        }
    }

    @Override
    public void release() {
        // The nested callback frees the current texture, the old texture and the old surface
        // before it is dropped. The listener is then removed so the view sends no more texture
        // events.
        if (surfaceCallback != null)
            surfaceCallback.release();
        surfaceCallback = null;
        setSurfaceTextureListener(null);
        isReleased = true;
    }

    @Override
    public boolean isReleased() {
        return isReleased;
    }

    /**
     * @return 通过 setOldSurface 保存的surface
     */
    public Surface getOldSurface() {
        if (surfaceCallback == null) {
            return null;
        }
        return surfaceCallback.getOldSurface();
    }

    /**
     * @param surface 要保存的surface, 在 release 时释放
     */
    public void setOldSurface(Surface surface) {
        if (surfaceCallback == null) {
            return;
        }
        surfaceCallback.setOldSurface(surface);
    }

    /**
     * @return 释放时的surfaceTexture, 在 onSurfaceTextureDestroyed 回调后不为空
     */
    public SurfaceTexture getOldSurfaceTexture() {
        if (surfaceCallback == null) {
            return null;
        }
        return surfaceCallback.getOldSurfaceTexture();
    }

    /**
     * True from the first registered render callback until release; while it is true, a destroyed
     * texture on API above 19 is kept rather than freed by the view.
     */
    public boolean isTakeOverSurfaceTexture() {
        if (surfaceCallback == null) {
            return false;
        }
        return surfaceCallback.takeOverSurfaceTexture;
    }

    @Override
    public View getRenderView() {
        return this;
    }

    private static final class SurfaceCallback
            implements
            TextureView.SurfaceTextureListener {
        private WeakReference<TextureViewRender> weakReference;

        private boolean takeOverSurfaceTexture; //播放器是否处理Surface
        private SurfaceTexture surfaceTexture;

        private boolean mIsFormatChanged;
        private int mWidth;
        private int mHeight;
        private IRenderCallback renderCallback;
        /**
         * Texture saved in onSurfaceTextureDestroyed; it stays set until a later destroy or release frees it.
         */
        private SurfaceTexture oldSurfaceTexture;
        private Surface oldSurface;

        SurfaceCallback(TextureViewRender render) {
            weakReference = new WeakReference<>(render);
            takeOverSurfaceTexture = false;
        }

        /**
         * A null callback is ignored, so only release can clear the current one. Registering marks
         * the texture as taken over. When a texture exists, the callback gets onSurfaceCreated
         * with the stored size and, after a size change, onSurfaceChanged with format 0.
         */
        void addRenderCallback(IRenderCallback renderCallback) {
            if (renderCallback == null) {
                return;
            }
            this.renderCallback = renderCallback;
            takeOverSurfaceTexture = true;
            if (surfaceTexture != null) {
                TextureViewRenderHolder mRenderHolder = new TextureViewRenderHolder(weakReference.get(), surfaceTexture);
                renderCallback.onSurfaceCreated(mRenderHolder, mWidth, mHeight);
                if (mIsFormatChanged) {
                    renderCallback.onSurfaceChanged(mRenderHolder, 0, mWidth, mHeight);
                }
            }
        }

        Surface getOldSurface() {
            return oldSurface;
        }

        void setOldSurface(Surface oldSurface) {
            this.oldSurface = oldSurface;
        }

        SurfaceTexture getOldSurfaceTexture() {
            return oldSurfaceTexture;
        }

        void setOldSurfaceTexture(SurfaceTexture oldSurfaceTexture) {
            this.oldSurfaceTexture = oldSurfaceTexture;
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // The stored size is reset to 0 even though the callback below gets the real size. So
            // a callback registered later, before any size change, is replayed a 0x0 size.
            surfaceTexture = surface;
            mIsFormatChanged = false;
            mWidth = 0;
            mHeight = 0;
            if (renderCallback != null) {
                IRenderHolder mRenderHolder = new TextureViewRenderHolder(weakReference.get(), surface);
                renderCallback.onSurfaceCreated(mRenderHolder, width, height);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            surfaceTexture = surface;
            mIsFormatChanged = true;
            mWidth = width;
            mHeight = height;
            if (renderCallback != null) {
                IRenderHolder mRenderHolder = new TextureViewRenderHolder(weakReference.get(), surfaceTexture);
                // TextureView has no pixel format, so 0 is passed as the format.
                renderCallback.onSurfaceChanged(mRenderHolder, 0, width, height);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            surfaceTexture = surface;
            mIsFormatChanged = false;
            mWidth = 0;
            mHeight = 0;
            if (renderCallback != null) {
                IRenderHolder mRenderHolder = new TextureViewRenderHolder(weakReference.get(), surfaceTexture);
                renderCallback.onSurfaceDestroy(mRenderHolder);
            }
            if (oldSurfaceTexture != null && oldSurfaceTexture != surfaceTexture) {
                oldSurfaceTexture.release();
            }
            setOldSurfaceTexture(surfaceTexture);
            // Returning true lets the TextureView release the texture itself; false leaves it
            // alive for this code to free. For example, on API 21 with a callback registered the
            // result is false and the texture survives as the old texture, while with no callback
            // it is true. On API 19 and lower it is always false.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                return false;
            }
            return !takeOverSurfaceTexture;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }

        /**
         * Drops the callback and frees every texture and surface still held. Each is released only
         * once, since its field is set to null right after.
         */
        public void release() {
            this.renderCallback = null;
            takeOverSurfaceTexture = false;
            mIsFormatChanged = false;
            mWidth = 0;
            mHeight = 0;
            if (surfaceTexture != null) {
                surfaceTexture.release();
                surfaceTexture = null;
            }
            if (oldSurfaceTexture != null) {
                oldSurfaceTexture.release();
                oldSurfaceTexture = null;
            }
            if (oldSurface != null) {
                oldSurface.release();
                oldSurface = null;
            }
        }
    }
}
