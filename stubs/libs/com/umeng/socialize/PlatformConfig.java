// Stand-in for the Umeng share SDK (not served by any registry): keeps the platform keys the app registers.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/** Stores the app id / key given for each platform; nothing is sent anywhere. */
public final class PlatformConfig {
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    private PlatformConfig() {
    }

    public static synchronized void setWeixin(String appId, String appSecret) {
        PLATFORMS.put(SHARE_MEDIA.WEIXIN.name(), new Platform(appId));
        PLATFORMS.put(SHARE_MEDIA.WEIXIN_CIRCLE.name(), new Platform(appId));
    }

    public static synchronized void setQQZone(String appId, String appKey) {
        PLATFORMS.put(SHARE_MEDIA.QQ.name(), new Platform(appId));
        PLATFORMS.put(SHARE_MEDIA.QZONE.name(), new Platform(appId));
    }

    public static synchronized void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        PLATFORMS.put("SINA", new Platform(appKey));
    }

    public static synchronized void setDing(String appKey) {
        PLATFORMS.put(SHARE_MEDIA.DINGTALK.name(), new Platform(appKey));
    }

    /** Never null: a platform that was not configured has an empty app id. */
    public static synchronized Platform getPlatform(SHARE_MEDIA media) {
        Platform p = media != null ? PLATFORMS.get(media.name()) : null;
        return p != null ? p : new Platform("");
    }

    /** One platform's registration. */
    public static final class Platform {
        private final String appid;

        Platform(String appid) {
            this.appid = appid == null ? "" : appid;
        }

        public String getAppid() {
            return appid;
        }
    }
}
