/*
 * ARouter provider contract to start a courseware download from a URL and to pause downloading.
 */
package com.calvevan.common.res.router.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ICourseDownloadService extends IProvider {
    /**
     * 启动课件下载
     */
    void downloadCourse(String imageUrl);


    void changeDownloadStatusToPause(Context context);
}
