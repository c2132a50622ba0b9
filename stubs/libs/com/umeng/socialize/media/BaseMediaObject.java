// Stand-in for the Umeng share SDK (not served by any registry): what every shareable item carries (content holder only).
package com.umeng.socialize.media;

/** Title, description and thumbnail of a shareable item. */
public abstract class BaseMediaObject {
    protected String title;
    protected String description;
    protected UMImage thumb;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
