// Stand-in for the Youdao OCR SDK (not served by any registry): init; the key plays no part in the stand-in search.
package com.youdao.sdk.app;

import android.content.Context;

/** SDK initialisation with the app key; nothing to set up here. */
public final class YouDaoApplication {
    private YouDaoApplication() {
    }

    public static void init(Context context, String appKey) {
    }
}
