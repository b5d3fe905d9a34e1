/*
 * Shows video on a SurfaceView and tells a player when the surface appears, changes and goes away.
 * Size and aspect-ratio updates are stored in a RenderMeasure and a relayout is requested, so
 * onMeasure works out the final dimensions. The video size also fixes the surface buffer size. The
 * nested SurfaceCallback records the latest holder, format and size, so a render callback
 * registered after the surface exists is brought up to date at once.
 */
package com.garvabex.media.render;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.lang.ref.WeakReference;

public class SurfaceRender extends SurfaceView implements IRender {
    private SurfaceCallback mSurfaceCallback;
    private RenderMeasure mRenderMeasure;
    private boolean isReleased;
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
        // Deprecated since API 11, where the type is set automatically, so this only matters on
        // older platform levels.
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        // Both z-order calls lift the surface out of its default place behind the window.
        setZOrderOnTop(true);
        setZOrderMediaOverlay(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size set by super is overwritten right after, because RenderMeasure works out the
        // final size from these specs plus the ratio and video size stored earlier.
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
        if (mSurfaceCallback != null) {
            mSurfaceCallback.addRenderCallback(callback);
        }
    }

    @Override
    public void updateAspectRatio(AspectRatio ratio) {
        mRenderMeasure.setAspectRatio(ratio);
        requestLayout();
    }

    @Override
    public void updateVideoSize(int videoWidth, int videoHeight) {
        mRenderMeasure.setVideoSize(videoWidth, videoHeight);
        fixedSize(videoWidth, videoHeight);
        requestLayout();
    }

    /**
     * Sizes the surface buffer to the video's pixels, which the system then scales to the view. A
     * 0 in either dimension, as before the video size is known, leaves the buffer following the
     * view size.
     */
    void fixedSize(int videoWidth, int videoHeight) {
        if (videoWidth != 0 && videoHeight != 0) {
            getHolder().setFixedSize(videoWidth, videoHeight);
        }
    }

    @Override
    public void release() {
        // The callback is cleared first so later surface events stop reaching the player; the
        // SurfaceCallback itself stays registered on the holder. After this, setRenderCallback
        // does nothing.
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

    private static final class SurfaceCallback
            implements SurfaceHolder.Callback {
        private SurfaceHolder surfaceHolder;
        private WeakReference<SurfaceRender> weakReference;
        private IRenderCallback renderCallback;

        private boolean mIsFormatChanged;
        private int mFormat;
        private int mWidth;
        private int mHeight;

        public SurfaceCallback(SurfaceRender render) {
            weakReference = new WeakReference<>(render);
        }

        /**
         * Stores the callback, or clears it when null. If a surface already exists, the new
         * callback gets onSurfaceCreated with the last known size at once, plus onSurfaceChanged
         * if a change has arrived since creation. For example, after surfaceChanged(fmt, 1080,
         * 608) it receives both calls with 1080x608.
         */
        public void addRenderCallback(IRenderCallback renderCallback) {
            this.renderCallback = renderCallback;
            if (renderCallback == null) {
                return;
            }
            if (surfaceHolder != null) {
                IRenderHolder renderHolder = new SurfaceRenderHolder(surfaceHolder);
                renderCallback.onSurfaceCreated(renderHolder, mWidth, mHeight);
                if (mIsFormatChanged) {
                    renderCallback.onSurfaceChanged(renderHolder, mFormat, mWidth, mHeight);
                }
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // A fresh surface has no format or size yet, so a callback added now is replayed only
            // onSurfaceCreated with 0x0.
            surfaceHolder = holder;
            mIsFormatChanged = false;
            mFormat = 0;
            mWidth = 0;
            mHeight = 0;
            if (renderCallback != null) {
                IRenderHolder renderHolder = new SurfaceRenderHolder(surfaceHolder);
                renderCallback.onSurfaceCreated(renderHolder, 0, 0);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int weight, int height) {
            surfaceHolder = holder;
            mIsFormatChanged = true;
            mFormat = format;
            mWidth = weight;
            mHeight = height;
            if (renderCallback != null) {
                IRenderHolder renderHolder = new SurfaceRenderHolder(surfaceHolder);
                renderCallback.onSurfaceChanged(renderHolder, format, weight, height);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            surfaceHolder = null;
            mIsFormatChanged = false;
            mFormat = 0;
            mWidth = 0;
            mHeight = 0;
            if (renderCallback != null) {
                IRenderHolder renderHolder = new SurfaceRenderHolder(holder);
                renderCallback.onSurfaceDestroy(renderHolder);
            }
        }
    }
}
