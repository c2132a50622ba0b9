// Stand-in for the Umeng share SDK (not served by any registry): a shareable picture (content holder only).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/** A picture to share or to use as a thumbnail: a bitmap or an image URL. */
public class UMImage extends BaseMediaObject {
    private final Bitmap bitmap;
    private final String url;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.bitmap = null;
        this.url = url;
    }
}
