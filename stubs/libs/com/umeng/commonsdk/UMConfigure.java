// Stand-in for the Umeng common SDK (not served by any registry): SDK set-up cannot run here, every call does nothing.
package com.umeng.commonsdk;

import android.content.Context;

/** SDK initialisation; nothing is initialised. */
public final class UMConfigure {
    private UMConfigure() {
    }

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void setLogEnabled(boolean enabled) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
