/*
 * Turns a CommonImageConfigImpl into one Glide request and loads the result into the target
 * ImageView. Along the way it can clear memory and bypass the caches, set placeholder and error
 * images when non-zero, and apply a blur. clear cancels Glide's work on that view. The Blur
 * transformation shrinks the bitmap and enlarges it again, and adds its strength to the cache key
 * so different blur levels are cached apart.
 */
package com.project.common.imageloader;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.jess.arms.http.imageloader.BaseImageLoaderStrategy;
import com.project.common.imageloader.config.CommonImageConfigImpl;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 用 Glide 加载 CommonImageConfigImpl
 */
public class CommonGlideImageLoaderStrategy implements BaseImageLoaderStrategy<CommonImageConfigImpl> {

    @Override
    public void loadImage(Context ctx, CommonImageConfigImpl config) {
        // Clearing the whole memory cache first and then skipping both caches for this request
        // forces a fresh fetch of the URL.
        if (config.isClearMemory()) {
            Glide.get(ctx).clearMemory();
        }
        RequestBuilder<?> request = Glide.with(ctx).load(config.getUrl());
        if (config.isClearMemory()) {
            request = request.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        // 0 means no resource, so these calls are skipped unless a resource id was set.
        if (config.getPlaceholder() != 0) {
            request = request.placeholder(config.getPlaceholder());
        }
        if (config.getErrorPic() != 0) {
            request = request.error(config.getErrorPic());
        }
        // A blur of zero or less leaves the image unchanged.
        if (config.getBlurValue() > 0) {
            request = request.transform(new Blur(config.getBlurValue()));
        }
        request.into(config.getImageView());
    }

    @Override
    public void clear(Context ctx, CommonImageConfigImpl config) {
        // Without a target view there is nothing to clear.
        if (config.getImageView() != null) {
            Glide.with(ctx).clear(config.getImageView());
        }
    }

    /**
     * 缩小再放大得到模糊图，blurValue 越大越模糊
     */
    private static class Blur extends BitmapTransformation {
        private final int blurValue;

        Blur(int blurValue) {
            this.blurValue = blurValue;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // Shrinking by blurValue+1 and scaling back with filtering smears detail. For example,
            // a 400×300 image with blurValue 3 becomes 100×75 and then 400×300 again. max(1, …)
            // keeps a tiny image from reaching zero size.
            int w = Math.max(1, toTransform.getWidth() / (blurValue + 1));
            int h = Math.max(1, toTransform.getHeight() / (blurValue + 1));
            Bitmap small = Bitmap.createScaledBitmap(toTransform, w, h, true);
            return Bitmap.createScaledBitmap(small, toTransform.getWidth(), toTransform.getHeight(), true);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // Glide keys cached transformed results by this digest, so including blurValue keeps a
            // strength-2 result from being reused for strength 5.
            messageDigest.update(("blur" + blurValue).getBytes(StandardCharsets.UTF_8));
        }
    }
}
