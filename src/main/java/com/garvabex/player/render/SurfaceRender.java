/*
 * Video render view built on SurfaceView. It sizes itself through RenderMeasure from the video
 * size and aspect ratio, and forwards surface lifecycle events to one IRenderCallback. The nested
 * SurfaceCallback is registered with the holder at construction. It caches the latest holder,
 * format and size, so a callback attached after the surface exists is replayed at once. Callers
 * push the video size and aspect ratio through updateVideoSize and updateAspectRatio, and each of
 * these requests a new layout; release detaches the callback and marks the view as released.
 */
package com.garvabex.player.render;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.garvabex.player.listeners.OnSizeChangedListener;

import java.lang.ref.WeakReference;

public class SurfaceRender extends SurfaceView implements IRender {
    private RenderMeasure mRenderMeasure;
    private SurfaceCallback mSurfaceCallback;
    private OnSizeChangedListener listener;

    public SurfaceRender(Context context) {
        super(context);
        init();
    }

    public SurfaceRender(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SurfaceRender(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mRenderMeasure = new RenderMeasure();
        mSurfaceCallback = new SurfaceCallback(this);
        getHolder().addCallback(mSurfaceCallback);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // A transparent format and the z-order settings put the surface above the hosting window
        // instead of in its default place behind it.
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        setZOrderOnTop(true);
        setZOrderMediaOverlay(true);
    }

    /**
     * super.onMeasure runs first, then the size that RenderMeasure computes from the specs, the
     * video size and the aspect ratio replaces its result.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mRenderMeasure.doMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(
                mRenderMeasure.getMeasureWidth(),
                mRenderMeasure.getMeasureHeight());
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
        // Ignored after release, because release nulls mSurfaceCallback.
        if (mSurfaceCallback != null) mSurfaceCallback.addRenderCallback(callback);
    }

    @Override
    public void updateAspectRatio(AspectRatio aspectRatio) {
        mRenderMeasure.setAspectRatio(aspectRatio);
        requestLayout();
    }

    /**
     * The buffer is fixed to the video pixels before the layout request, so the next measure pass
     * sees the new video size.
     */
    @Override
    public void updateVideoSize(int videoWidth, int videoHeight) {
        mRenderMeasure.setVideoSize(videoWidth, videoHeight);
        fixedSize(videoWidth, videoHeight);
        requestLayout();
    }

    /**
     * Sizes the surface buffer to the video pixels, e.g. 1280x720, apart from the view size. A
     * zero width or height, as before the video size is known, leaves the buffer size unchanged.
     */
    void fixedSize(int videoWidth, int videoHeight) {
        if (videoWidth != 0 && videoHeight != 0)
            getHolder().setFixedSize(videoWidth, videoHeight);
    }

    private boolean isReleased = false;

    /**
     * After this, surface events are no longer forwarded. The SurfaceHolder callback itself stays
     * registered with the holder.
     */
    @Override
    public void release() {
        if (mSurfaceCallback != null) mSurfaceCallback.addRenderCallback(null);
        mSurfaceCallback = null;
        isReleased = true;
    }

    @Override
    public boolean isReleased() {
        return isReleased;
    }

    @Override
    public View getRenderView() {
        return this;
    }

    /**
     * Caches the last holder, format and size reported by the holder, so a callback added later
     * can be brought up to date.
     */
    private static final class SurfaceCallback implements SurfaceHolder.Callback {

        private WeakReference<SurfaceRender> weakReference;

        private SurfaceHolder surfaceHolder;
        private boolean mIsFormatChanged;
        private int mFormat;
        private int mWidth;
        private int mHeight;
        private IRenderCallback renderCallback;

        public SurfaceCallback(SurfaceRender surfaceRender) {
            this.weakReference = new WeakReference<>(surfaceRender);
        }

        /**
         * Stores the callback, or clears it when null. If a surface exists, it is replayed. After
         * surfaceChanged with 1920x1080, the new callback gets onSurfaceCreated with 1920x1080 and
         * then onSurfaceChanged. After only surfaceCreated, it gets onSurfaceCreated with 0x0.
         */
        public void addRenderCallback(IRenderCallback callback) {
            this.renderCallback = callback;
            if (callback == null) return;
            if (surfaceHolder != null) {
                IRenderHolder renderHolder = new SurfaceRenderHolder(surfaceHolder);
                callback.onSurfaceCreated(renderHolder, mWidth, mHeight);
                if (mIsFormatChanged)
                    callback.onSurfaceChanged(renderHolder, mFormat, mWidth, mHeight);
            }
        }

        /**
         * Size and format are zeroed until surfaceChanged reports them for the new surface.
         */
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            this.surfaceHolder = holder;
            mIsFormatChanged = false;
            mFormat = 0;
            mWidth = 0;
            mHeight = 0;
            if (renderCallback != null)
                renderCallback.onSurfaceCreated(
                        new SurfaceRenderHolder(holder), 0, 0);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            this.surfaceHolder = holder;
            mIsFormatChanged = true;
            mFormat = format;
            mWidth = width;
            mHeight = height;
            if (renderCallback != null)
                renderCallback.onSurfaceChanged(
                        new SurfaceRenderHolder(holder), format, width, height);
        }

        /**
         * Zeroes the cached size and format, so a later replay skips onSurfaceChanged.
         */
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            this.surfaceHolder = null;
            mIsFormatChanged = false;
            mFormat = 0;
            mWidth = 0;
            mHeight = 0;
            if (renderCallback != null)
                renderCallback.onSurfaceDestroy(
                        new SurfaceRenderHolder(holder));
        }
    }
}
