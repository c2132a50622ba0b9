// Stand-in for the Umeng share SDK (not served by any registry): a shareable item (content holder only).
package com.umeng.socialize.media;

/** What to share: a video at a URL. */
public class UMVideo extends BaseMediaObject {
    private final String url;

    public UMVideo(String url) {
        this.url = url;
    }
}
