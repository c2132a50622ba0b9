// Stand-in for the Umeng share SDK (not served by any registry): a shareable item (content holder only).
package com.umeng.socialize.media;

/** What to share: a web page at a URL. */
public class UMWeb extends BaseMediaObject {
    private final String url;

    public UMWeb(String url) {
        this.url = url;
    }
}
