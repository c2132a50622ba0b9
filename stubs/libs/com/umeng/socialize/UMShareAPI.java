// Stand-in for the Umeng share SDK (not served by any registry): no share/login apps are reachable here;
// a social login hands back the account the run names in a setting.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/** The share API handle; there is no platform app to hand share results back. */
public final class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Social login: no WeChat or QQ app is here to ask. The account is the one the run names in the
     * setting "umeng.auth.<platform>" (its openid, e.g. -Dumeng.auth.WEIXIN=...): onComplete hands it
     * back as the platform would; with none set, onCancel (action 2, "get profile"). On the main thread.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        final String openid = System.getProperty("umeng.auth." + platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (openid == null) {
                    listener.onCancel(platform, 2);
                    return;
                }
                Map<String, String> data = new HashMap<>();
                data.put("openid", openid);
                data.put("uid", openid);
                listener.onComplete(platform, 2, data);
            }
        });
    }
}
