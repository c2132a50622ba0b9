// Stand-in for the Umeng share SDK (not served by any registry): a shareable item (content holder only).
package com.umeng.socialize.media;

/** What to share: a piece of music at a URL. */
public class UMusic extends BaseMediaObject {
    private final String url;

    public UMusic(String url) {
        this.url = url;
    }
}
