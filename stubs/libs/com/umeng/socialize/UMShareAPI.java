// Stand-in for the Umeng share SDK (not served by any registry): no share/login apps are reachable here.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/** The share API handle; there is no platform app to hand results back, so nothing happens. */
public final class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
