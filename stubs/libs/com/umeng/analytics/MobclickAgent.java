// Stand-in for the Umeng analytics SDK (not served by any registry): analytics cannot run here, every call does nothing.
package com.umeng.analytics;

import android.content.Context;

/** Analytics entry points; nothing is collected or sent. */
public final class MobclickAgent {
    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    /** How pages are collected. */
    public enum PageMode {
        AUTO
    }
}
