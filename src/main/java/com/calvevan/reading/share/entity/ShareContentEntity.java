/*
 * Holds one share's content behind plain getters and setters: url, title, description (des), an
 * image bitmap and a thumbnail. Nothing is validated or defaulted, so any field left unset stays
 * null for the sharing code that reads it.
 */
package com.calvevan.reading.share.entity;

import android.graphics.Bitmap;

/**
 * description: 分享内容：链接/视频/音频用 url，图片用 bitmap
 */
public class ShareContentEntity {

    private String url;
    private String title;
    private String des;
    private Bitmap bitmap;
    private ThumbEntity thumb;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public ThumbEntity getThumb() {
        return thumb;
    }

    public void setThumb(ThumbEntity thumb) {
        this.thumb = thumb;
    }
}
