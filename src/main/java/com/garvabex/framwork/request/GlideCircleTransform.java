/*
 * Glide bitmap transformation that draws the source through a BitmapShader into a rounded
 * rectangle of the same size, leaving the corners transparent. The radius is converted once in the
 * constructor through LocalDisplayHelper's getBestSize, and equals, hashCode and
 * updateDiskCacheKey all depend on that radius, so Glide's caches treat two transforms with the
 * same converted radius as one.
 */
package com.garvabex.framwork.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.garvabex.utils.helper.LocalDisplayHelper;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds the corners of an image with the given radius (in the
 * layout's size units, scaled like the other sizes of HTImageLoad).
 */
public class GlideCircleTransform extends BitmapTransformation {
    private static final String ID = "com.garvabex.framwork.request.GlideCircleTransform";
    private final float radius;

    public GlideCircleTransform(Context context, int radius) {
        // Converted here, so the cache keys below use the final radius.
        this.radius = LocalDisplayHelper.getSingle().getBestSize(radius);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The result has the source's size; outWidth and outHeight are not used.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Keeps the corners outside the rounded rectangle transparent.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP would repeat edge pixels, but the source and the rectangle have the same size, so
        // only the source itself is drawn.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCircleTransform && ((GlideCircleTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Mixes the class id with the float's bits, e.g. radius 8.0f adds 0x41000000 to
        // ID.hashCode() * 31.
        return ID.hashCode() * 31 + Float.floatToIntBits(radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // Writes the radius as 4 big-endian bytes after the id, so a different radius gives a
        // different disk cache key.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
    }
}
