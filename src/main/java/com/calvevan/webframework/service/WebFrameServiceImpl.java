/*
 * Gives other modules access to the web module through IWebFrameService. init stores a context,
 * which openDebugPage then uses to start the config activity, so init must come first. onCallBack
 * hands a native result to a web page's JsApi.
 */
package com.calvevan.webframework.service;

import android.app.Activity;
import android.content.Context;

import com.jess.arms.integration.AppManager;
import com.calvevan.common.res.router.service.IWebFrameService;
import com.calvevan.webframework.ConfigActivity;
import com.calvevan.webframework.WebPageActivity;

import java.util.List;

/**
 * 网页模块对外服务：调试页面，原生结果回传给等待中的 H5 回调
 */
public class WebFrameServiceImpl implements IWebFrameService {

    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void openDebugPage() {
        ConfigActivity.startActivity(context);
    }

    /**
     * 回调最上层的 H5 页面（当前页面可能是 H5 打开的原生页面）
     */
    @Override
    public void onCallBack(String data) {
        List<Activity> activities = AppManager.getAppManager().getActivityList();
        // The scan goes from the last list entry backwards and stops at the first WebPageActivity
        // that has a fragment; if there is none, the data is dropped.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity instanceof WebPageActivity && ((WebPageActivity) activity).getWebPageFrgment() != null) {
                ((WebPageActivity) activity).getWebPageFrgment().getJsApi().onCallBack(data);
                return;
            }
        }
    }
}
