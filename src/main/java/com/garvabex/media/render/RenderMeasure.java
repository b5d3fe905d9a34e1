/*
 * Computes a render view's size from the parent's measure-spec sizes, the aspect-ratio mode and
 * the video size. The setters only store values, doMeasure computes, and the getters return the
 * result of the last doMeasure. Modes that depend on the video fall back to the full parent size
 * until both video dimensions are positive.
 */
package com.garvabex.media.render;

import android.view.View;

/**
 * 渲染视图的测量：按显示比例和视频尺寸，在父容器给出的宽高内算出视图的宽高
 */
public class RenderMeasure {

    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * The default fits the video inside the parent. Since setAspectRatio ignores null, the
     * previous mode stays in place.
     */
    private AspectRatio mAspectRatio = AspectRatio.AspectRatio_FIT_PARENT;
    private int mMeasureWidth;
    private int mMeasureHeight;

    public void setVideoSize(int videoWidth, int videoHeight) {
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        if (aspectRatio != null) {
            mAspectRatio = aspectRatio;
        }
    }

    public void doMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size part of each spec is used; the spec mode is ignored.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        boolean hasVideo = mVideoWidth > 0 && mVideoHeight > 0;
        switch (mAspectRatio) {
            case AspectRatio_16_9:
                fit(width, height, 16, 9);
                break;
            case AspectRatio_4_3:
                fit(width, height, 4, 3);
                break;
            case AspectRatio_ORIGIN:
                if (hasVideo) {
                    // Never scales up, because the box is capped at the video size. For example, a
                    // 1080x1920 parent with a 640x360 video gives a 640x360 box and a 640x360
                    // result.
                    fit(Math.min(width, mVideoWidth), Math.min(height, mVideoHeight), mVideoWidth, mVideoHeight);
                } else {
                    set(width, height);
                }
                break;
            case AspectRatio_FILL_WIDTH:
                set(width, hasVideo ? (int) ((long) width * mVideoHeight / mVideoWidth) : height);
                break;
            case AspectRatio_FILL_HEIGHT:
                set(hasVideo ? (int) ((long) height * mVideoWidth / mVideoHeight) : width, height);
                break;
            case AspectRatio_FIT_PARENT:
                if (hasVideo) {
                    fit(width, height, mVideoWidth, mVideoHeight);
                } else {
                    set(width, height);
                }
                break;
            case AspectRatio_MATCH_PARENT:
            case AspectRatio_FILL_PARENT:
            default:
                set(width, height);
                break;
        }
    }

    /** 宽高比为 ratioWidth:ratioHeight 的最大矩形，放进 width x height 之内 */
    private void fit(int width, int height, int ratioWidth, int ratioHeight) {
        // Comparing cross-products avoids division, and long math keeps large sizes from
        // overflowing int. For example, a 1920x1080 box at 4:3 gives 5760 > 4320, so the height
        // stays 1080 and the width becomes 1080*4/3 = 1440.
        if ((long) width * ratioHeight > (long) height * ratioWidth) {
            set((int) ((long) height * ratioWidth / ratioHeight), height);
        } else {
            set(width, (int) ((long) width * ratioHeight / ratioWidth));
        }
    }

    private void set(int width, int height) {
        mMeasureWidth = width;
        mMeasureHeight = height;
    }

    public int getMeasureWidth() {
        return mMeasureWidth;
    }

    public int getMeasureHeight() {
        return mMeasureHeight;
    }
}
