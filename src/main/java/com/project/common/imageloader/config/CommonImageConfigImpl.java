/*
 * Image request settings built through a fluent Builder. Each builder method stores one value and
 * returns the builder, and build copies all six values into a new config, four of them into fields
 * inherited from ImageConfig. Unset values keep Java defaults: placeholder, errorPic and blur are
 * 0 and memory clearing is off. The loader reads these defaults as not requested.
 */
package com.project.common.imageloader.config;

import android.widget.ImageView;

import com.jess.arms.http.imageloader.ImageConfig;

/**
 * 图片加载参数，由 CommonGlideImageLoaderStrategy 加载
 */
public class CommonImageConfigImpl extends ImageConfig {
    private final boolean isClearMemory;
    private final int blurValue;

    /**
     * Private, so the builder is the only way to create one.
     */
    private CommonImageConfigImpl(Builder builder) {
        this.url = builder.url;
        this.imageView = builder.imageView;
        this.placeholder = builder.placeholder;
        this.errorPic = builder.errorPic;
        this.isClearMemory = builder.isClearMemory;
        this.blurValue = builder.blurValue;
    }

    public boolean isClearMemory() {
        return isClearMemory;
    }

    public int getBlurValue() {
        return blurValue;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String url;
        private ImageView imageView;
        private int placeholder;
        private int errorPic;
        private boolean isClearMemory;
        private int blurValue;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder imageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public Builder placeholder(int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public Builder errorPic(int errorPic) {
            this.errorPic = errorPic;
            return this;
        }

        public Builder isClearMemory(boolean isClearMemory) {
            this.isClearMemory = isClearMemory;
            return this;
        }

        public Builder blurValue(int blurValue) {
            this.blurValue = blurValue;
            return this;
        }

        /**
         * Nothing is checked here; a missing url or imageView passes through to the loader as
         * null.
         */
        public CommonImageConfigImpl build() {
            return new CommonImageConfigImpl(this);
        }
    }
}
