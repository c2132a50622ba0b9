package com.calvevan.common.res.router.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 临摹书写
 */
public interface IReaderService extends IProvider {

    /**
     * 打开电子书
     * @param context
     * @param id
     */
    void openBook(Context context, long id, String locFlag, String address);

    /**
     * 打开电子书(老师端批改)
     *
     * @param context
     * @param id          要下载的作品ID
     * @param locFlag     书源标识
     * @param address     地址
     * @param scrawlJson json格式学生涂鸦记录
     */
    void openBookByInk(Context context, long id, String locFlag, String address, String scrawlJson);
}
