/*
 * Builds one UMImage at construction, from either a Bitmap or an address string. getThumb returns
 * that same object every time, and nothing replaces it.
 */
package com.calvevan.reading.share.entity;

import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.socialize.media.UMImage;

/**
 * description: 分享缩略图，来自 bitmap 或图片地址
 */
public class ThumbEntity {

    private UMImage thumb;

    public ThumbEntity(Context context, Bitmap bitmap) {
        thumb = new UMImage(context, bitmap);
    }

    public ThumbEntity(Context context, String url) {
        thumb = new UMImage(context, url);
    }

    public UMImage getThumb() {
        return thumb;
    }
}
