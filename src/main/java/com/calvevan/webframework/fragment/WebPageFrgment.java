/*
 * Hosts one H5 page. newInstance stores the address in the arguments, and initData reads it back,
 * finds the bridge web view, registers a JsApi on it and loads the page. WebFrameEvent posts are
 * forwarded to the page by event name. onDestroy destroys the web view and clears the reference,
 * which turns later events and setJsApi registration into no-ops.
 */
package com.calvevan.webframework.fragment;

import android.os.Bundle;

import com.project.common.base.BasicFragment;
import com.calvevan.webframework.R;
import com.calvevan.webframework.dsbridge.JsApi;
import com.calvevan.webframework.event.WebFrameEvent;
import com.calvevan.webframework.view.BaseDWebView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 承载 H5 页面的 Fragment，web view 上注册 JS 桥接对象 JsApi
 */
public class WebPageFrgment extends BasicFragment {

    public BaseDWebView dWebView;
    private JsApi jsApi;
    private String url;

    public static WebPageFrgment newInstance(String url) {
        WebPageFrgment fragment = new WebPageFrgment();
        Bundle bundle = new Bundle();
        // This key must match the one read in initData.
        bundle.putString("key_url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_webpage;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        url = getArguments().getString("key_url");
        dWebView = rootView.findViewById(R.id.dwebview);
        // 应用未设置 JsApi 时使用默认的；应用在 onFragmentActivityCreated 中设置的会随后替换它
        setJsApi(jsApi != null ? jsApi : new JsApi());
        // Loading happens after registration, so the page can reach the bridge from its first
        // scripts.
        dWebView.loadUrl(url);
    }

    /**
     * 设置 JS 桥接对象；web view 已创建时立即注册（替换之前注册的）
     */
    public void setJsApi(JsApi jsApi) {
        this.jsApi = jsApi;
        // Before initData the web view is still null, so the object is only stored, and initData
        // registers it later.
        if (dWebView != null) {
            // init runs before registration, so the object is ready when the page first calls it.
            jsApi.init(activity, dWebView);
            // A null namespace puts it in the default namespace, replacing any earlier object
            // there, so H5 calls without a prefix reach it.
            dWebView.addJavascriptObject(jsApi, null);
        }
    }

    public JsApi getJsApi() {
        return jsApi;
    }

    /**
     * 原生发布的 WebFrameEvent 转给 H5 页面中以事件名注册的方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebFrameEvent(WebFrameEvent event) {
        // Events that arrive before the view exists or after it is destroyed are dropped.
        if (dWebView != null && event.getEntity() != null) {
            // The args are wrapped in a one-element array, so the H5 handler receives them as its
            // single parameter.
            dWebView.callHandler(event.getEntity().getEvent(), new Object[]{event.getEntity().getArgs()});
        }
    }

    @Override
    public void onDestroy() {
        if (dWebView != null) {
            dWebView.destroy();
            dWebView = null;
        }
        super.onDestroy();
    }
}
