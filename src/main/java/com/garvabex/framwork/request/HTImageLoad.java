/*
 * Singleton wrapper around Glide that loads resource ids, urls or local base64 files into an
 * ImageView. initLoader installs the Builder's disk cache (internal or external, with its size
 * limit) and memory category as the global Glide setup and stores the Builder; until then every
 * loadImage call falls back to a bare Glide load with no sizing or default images. The overloads
 * funnel into two full loadImage methods, which scale the requested width and height through
 * LocalDisplayHelper, write them into the view's layout params, and hand a Glide request to
 * request(), where placeholder, error image, crop and corner radius are applied. Non-positive
 * resource ids are replaced by the Builder's defaults.
 */
package com.garvabex.framwork.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.garvabex.utils.helper.LocalDisplayHelper;
import com.garvabex.utils.utils.BitmapUtils;
import com.garvabex.utils.utils.FileUtils;

/**
 * @description Glide图片加载工具类
 */
public class HTImageLoad {

    /**
     * Set only by initLoader; trimMemory and clearAllMemoryCaches do nothing while it is null.
     */
    private Glide glide;

    /**
     * Null until initLoader runs; its presence is what switches loadImage from the bare Glide path
     * to the configured path.
     */
    private Builder builder;

    private HTImageLoad() {

    }

    public static HTImageLoad getInstance() {
        return HTImageLoadHolder.holder;
    }

    /**
     * Holder idiom: the JVM creates the single instance on the first getInstance call, lazily and
     * without explicit locking.
     */
    private static class HTImageLoadHolder {
        private static HTImageLoad holder = new HTImageLoad();
    }

    public void initLoader(Context context) {
        initLoader(new Builder(context));
    }

    /**
     * 初始化
     *
     * @param builder 图片加载配置
     */
    public void initLoader(Builder builder) {
        // A null builder keeps whatever configuration was installed before.
        if (builder == null) return;
        this.builder = builder;
        GlideBuilder globalBuilder = new GlideBuilder();
        if (builder.isInternalCache()) {
            globalBuilder.setDiskCache(
                    new InternalCacheDiskCacheFactory(builder.getContext(),
                            builder.getMaxCacheSize()));
        } else {
            globalBuilder.setDiskCache(
                    new ExternalCacheDiskCacheFactory(builder.getContext(),
                            builder.getMaxCacheSize()));
        }
        // Installs the cache configuration globally and then reads the resulting Glide instance
        // back to apply the memory category.
        Glide.init(builder.getContext(), globalBuilder);
        glide = Glide.get(builder.getContext());
        glide.setMemoryCategory(builder.getMemoryCategory());
    }


    public void loadImage(ImageView imageView, int resId) {
        loadImage(imageView, resId, 0);
    }

    public void loadImage(ImageView imageView, int resId, int placeHolderResId) {
        loadImage(imageView, resId, placeHolderResId, 0, 0);
    }

    public void loadImage(ImageView imageView, int resId, int w, int h) {
        loadImage(imageView, resId, 0, w, h);
    }

    public void loadImage(ImageView imageView, int resId, int placeHolderResId, int w, int h) {
        if (imageView == null) return;
        if (builder == null) {
            // Without a Builder the id is loaded as is: no placeholder, no resizing, and no check
            // of resId.
            Glide.with(imageView.getContext()).load(resId).into(imageView);
            return;
        }
        w = LocalDisplayHelper.getSingle().getBestSize(w);
        h = LocalDisplayHelper.getSingle().getBestSize(h);
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        if (lp != null) {
            // Only positive sizes override the layout params, so 0 keeps the view's own width or
            // height.
            if (w > 0) lp.width = w;
            if (h > 0) lp.height = h;
        }
        // A resId of 0 or less skips Glide and shows the Builder's error image directly.
        if (resId > 0 && imageView.getContext() != null) {
            RequestBuilder<Drawable> request = Glide.with(imageView.getContext()).load(resId);
            // The placeholder id doubles as the error id and radius is 0, so no corner transform;
            // a placeholder of 0 lets both fall back to the Builder defaults.
            request(request, imageView, 0,
                    placeHolderResId, placeHolderResId);
        } else {
            imageView.setImageResource(builder.getErrorResId());
        }
    }

    public void loadImage(ImageView imageView, String url) {
        loadImage(imageView, url, 0, 0);
    }

    public void loadImage(ImageView imageView, String url, int radius) {
        loadImage(imageView, url, false, radius, 0, 0, 0, 0);
    }

    public void loadImage(ImageView imageView, String url, int radius, int w, int h) {
        loadImage(imageView, url, false, radius, 0, 0, w, h);
    }

    public void loadImage(ImageView imageView, String url, boolean isLocal, int radius, int w, int h) {
        loadImage(imageView, url, isLocal, radius, 0, 0, w, h);
    }

    /**
     * The loadImage2 variants differ from loadImage by using the placeholder id as the error image
     * as well.
     */
    public void loadImage2(ImageView imageView, String url, int placeHolderResId) {
        loadImage(imageView, url, false, 0, placeHolderResId, placeHolderResId, 0, 0);
    }

    public void loadImage2(ImageView imageView, String url, int radius, int placeHolderResId) {
        loadImage(imageView, url, false, radius, placeHolderResId, placeHolderResId, 0, 0);
    }

    public void loadImage2(ImageView imageView, String url, int radius, int placeHolderResId, int w, int h) {
        loadImage(imageView, url, false, radius, placeHolderResId, placeHolderResId, w, h);
    }

    public void loadImage(ImageView imageView, String url, int w, int h) {
        loadImage(imageView, url, false, 0, 0, 0, w, h);
    }

    public void loadImage(ImageView imageView, String url, boolean isLocal, int radius, int placeHolderResId, int errorResId, int w, int h) {
        if (imageView == null) return;
        if (builder == null) {
            // Without a Builder the url is loaded as is, ignoring isLocal, radius, sizes and
            // default images.
            Glide.with(imageView.getContext()).load(url).into(imageView);
            return;
        }
        w = LocalDisplayHelper.getSingle().getBestSize(w);
        h = LocalDisplayHelper.getSingle().getBestSize(h);
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        if (lp != null) {
            if (w > 0) lp.width = w;
            if (h > 0) lp.height = h;
        }
        if (!TextUtils.isEmpty(url) && imageView.getContext() != null) {
            Bitmap bitmap = null;
            if (isLocal) {
                // With isLocal the url is a file path whose content is read and decoded from
                // base64 into a Bitmap, which Glide then loads instead of the string.
                bitmap = BitmapUtils.base64ToBitmap(FileUtils.readFile(url));
            }
            // Unlike the resource path, this path also passes the scaled sizes to Glide's
            // override.
            RequestBuilder<Drawable> request = Glide.with(imageView.getContext()).load(isLocal ? bitmap : url).override(w, h);
            request(request, imageView, radius,
                    placeHolderResId, errorResId);
        } else {
            // An empty url shows errorResId, but it is resolved through getPlaceHolderResId, so a
            // non-positive value falls back to the Builder's placeholder rather than its error
            // image.
            imageView.setImageResource(getPlaceHolderResId(errorResId));
        }
    }

    private void request(RequestBuilder<Drawable> request, ImageView imageView, int radius,
                         int placeHolderResId, int errorResId) {
        // Both ids go through the getters, so 0 becomes the Builder default, or 0 without a
        // Builder.
        request.placeholder(getPlaceHolderResId(placeHolderResId))
                .error(getErrorResId(errorResId));
        // Center crop is added only when the view reports no scale type; otherwise the view's own
        // scale type governs.
        if (imageView.getScaleType() == null) {
            request.centerCrop();
        }
        if (radius > 0) {
            // A radius above 0 adds GlideCircleTransform with that radius; 0 or less leaves the
            // image unshaped.
            request.transform(new GlideCircleTransform(imageView.getContext(), radius));
        }
        request.into(imageView);
    }

    /**
     * Example: 0 with a Builder whose placeholder is set returns that default; 0 without a Builder
     * returns 0; any positive id is returned unchanged.
     */
    public int getPlaceHolderResId(int placeHolderResId) {
        if (placeHolderResId <= 0)
            placeHolderResId = builder == null ? 0 : builder.getPlaceHolderResId();
        return placeHolderResId;
    }

    public int getErrorResId(int errorResId) {
        if (errorResId <= 0)
            errorResId = builder == null ? 0 : builder.getErrorResId();
        return errorResId;
    }

    /**
     * 释放内存
     *
     * @param level
     */
    public void trimMemory(int level) {
        // Passes the system trim level straight to Glide.
        if (glide != null) glide.trimMemory(level);
    }

    /**
     * 清除磁盘缓存(需要在子线程中)
     */
    public void clearAllMemoryCaches() {
        if (glide != null) glide.clearDiskCache();
    }

    /**
     * 加载图片配置
     */
    public static class Builder {
        private Context context;
        private boolean ignoreCertificateVerify;
        private float thumbnail;
        private boolean isInternalCache;
        private int maxCacheSize;
        private MemoryCategory memoryCategory;
        private int placeHolderResId;
        private int errorResId;

        /**
         * Defaults: NORMAL memory category, internal cache, and 200 * 1024 * 1024 = 209,715,200
         * bytes of disk cache; placeholder and error ids start at 0, meaning no default image.
         */
        public Builder(Context context) {
            this.context = context;
            memoryCategory = MemoryCategory.NORMAL;
            isInternalCache = true;
            maxCacheSize = 200 * 1024 * 1024;
        }

        public Context getContext() {
            return context;
        }

        public boolean isIgnoreCertificateVerify() {
            return ignoreCertificateVerify;
        }

        /**
         * 是否忽略SSL证书
         *
         * @param ignoreCertificateVerify
         */
        public void setIgnoreCertificateVerify(boolean ignoreCertificateVerify) {
            this.ignoreCertificateVerify = ignoreCertificateVerify;
        }

        public float getThumbnail() {
            return thumbnail;
        }

        /**
         * 预览图尺寸比例
         *
         * @param thumbnail
         */
        public void setThumbnail(float thumbnail) {
            this.thumbnail = thumbnail;
        }

        public boolean isInternalCache() {
            return isInternalCache;
        }

        /**
         * 是否内部存储缓存
         *
         * @param internalCache
         */
        public void setInternalCache(boolean internalCache) {
            isInternalCache = internalCache;
        }

        public int getMaxCacheSize() {
            return maxCacheSize;
        }

        /**
         * 最大缓存大小
         *
         * @param maxCacheSize
         */
        public void setMaxCacheSize(int maxCacheSize) {
            // The limit is in bytes and is read only by initLoader, so a change takes effect only
            // when initLoader runs again.
            this.maxCacheSize = maxCacheSize;
        }

        public MemoryCategory getMemoryCategory() {
            return memoryCategory;
        }

        public void setMemoryCategory(MemoryCategory memoryCategory) {
            this.memoryCategory = memoryCategory;
        }

        public int getPlaceHolderResId() {
            return placeHolderResId;
        }

        /**
         * 设置默认图片Id
         *
         * @param placeHolderResId
         * @param errorResId
         */
        public void setDefaultResId(int placeHolderResId, int errorResId) {
            this.placeHolderResId = placeHolderResId;
            // Stored ids are used only when a call passes 0 or less for the matching id.
            this.errorResId = errorResId;
        }

        public int getErrorResId() {
            return errorResId;
        }
    }
}
