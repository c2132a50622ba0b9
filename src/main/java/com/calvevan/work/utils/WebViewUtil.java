/*
 * Tears down a WebView in a fixed order: detach it from a ViewGroup parent, stop loading, remove
 * its children, then destroy it. A null WebView returns at once.
 */
package com.calvevan.work.utils;

import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Frees a question WebView when its page goes away.
 */
public class WebViewUtil {

    public static void destroyWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
    }
}
