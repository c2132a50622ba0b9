// Stand-in for MVPArms (not served by any registry): hands image requests to the strategy set in GlobalConfigModule.
package com.jess.arms.http.imageloader;

import android.content.Context;

public final class ImageLoader {
    private final BaseImageLoaderStrategy strategy;

    public ImageLoader(BaseImageLoaderStrategy strategy) {
        this.strategy = strategy;
    }

    @SuppressWarnings("unchecked")
    public <T extends ImageConfig> void loadImage(Context context, T config) {
        if (strategy == null) {
            throw new IllegalStateException("Please set an ImageLoaderStrategy in GlobalConfigModule.Builder#imageLoaderStrategy");
        }
        strategy.loadImage(context, config);
    }

    @SuppressWarnings("unchecked")
    public <T extends ImageConfig> void clear(Context context, T config) {
        if (strategy != null) {
            strategy.clear(context, config);
        }
    }
}
