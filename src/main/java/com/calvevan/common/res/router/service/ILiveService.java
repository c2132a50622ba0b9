package com.calvevan.common.res.router.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ILiveService extends IProvider {
    /**
     * 加入
     * @param context
     * @param roomId
     */
    void openLive(Context context, String roomId);

    /**
     * 配置直播
     * @param context
     */
    void initLiveConfig(Context context);
}
