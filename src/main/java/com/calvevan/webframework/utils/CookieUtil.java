package com.calvevan.webframework.utils;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * WebView 的 cookie 工具
 */
public class CookieUtil {

    /**
     * 把 key=value 写入 url 对应的 cookie，供 H5 页面读取
     */
    public static void syncCookie(String url, Context context, String key, String value) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, key + "=" + value);
        cookieManager.flush();
    }

    /**
     * 清除 WebView 的全部 cookie
     */
    public static void removeCookie(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }
}
