/*
 * Web view for question and option content that keeps a process-wide map from cache key to HTML:
 * loadData renders stored HTML when the key has an entry and otherwise loads the network path.
 * Every constructor applies the same settings and installs a WorkWebViewClient both as the page
 * client and as the "jsApi" JavaScript bridge. setOnPageFinishedListener replaces both with
 * clients that carry the listener.
 */
package com.calvevan.work.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import com.calvevan.work.R;

import java.util.HashMap;

public class WorkWebView extends WebView {

    /**
     * Static, so every WorkWebView shares the same entries until questionMapClear empties it.
     */
    public static HashMap<String, String> questionMap = new HashMap<>();

    public static void questionMapClear() {
        questionMap.clear();
    }

    public WorkWebView(Context context) {
        super(context);
        initClient();
    }

    public WorkWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClient();
    }

    public WorkWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClient();
    }

    private void initClient() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //安卓5.0以上的需要设置WebView的MixedContentMode为MIXED_CONTENT_COMPATIBILITY_MODE或者为MIXED_CONTENT_ALWAYS_ALLOW
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSettings().setSafeBrowsingEnabled(true);
        }
        // Software rendering stays on until WorkWebViewClient.onPageFinished switches the layer
        // type back to none.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // Needed for the injected javascript: scripts and for the jsApi bridge.
        getSettings().setJavaScriptEnabled(true);

        //开启 DOM storage（存储机制）
        getSettings().setDomStorageEnabled(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setDefaultTextEncodingName("utf-8");
        //不使用缓存，只从网络加载
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        setDrawingCacheEnabled(false);
        setHorizontalScrollBarEnabled(false); //滚动条
        setVerticalScrollBarEnabled(false);
        setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        // This later call replaces the transparent colour set above, so the view ends with the
        // white resource.
        setBackgroundResource(R.color.white);

        // Two separate client objects are made, so the page client and the bridge object share no
        // state such as the retry count.
        setWebViewClient(new WorkWebViewClient(this, null));
        addJavascriptInterface(new WorkWebViewClient(this, null), "jsApi");
    }


    public void loadData(String questionKey, String questionPath) {
        // An empty map means nothing is stored, so the path is loaded directly; when the map has
        // entries, a missing or empty HTML for the key also falls back to the path.
        if (questionMap.size() == 0) {
            loadUrl(questionPath);
        } else {
            String html = questionMap.get(questionKey);
            if (!TextUtils.isEmpty(html)) {
                loadDataWithBaseURL("about:blank", html, "text/html", "utf-8", null);
            } else {
                loadUrl(questionPath);
            }

        }

    }

    public void setOnPageFinishedListener(OnPageFinishedListener listener) {
        setWebViewClient(new WorkWebViewClient(this, listener));
        addJavascriptInterface(new WorkWebViewClient(this, listener), "jsApi");
    }


    public interface OnPageFinishedListener {
        void onPageFinished();
    }
}
