/*
 * ARouter provider contract for the course module: open its screen from a Context, and clean up on
 * logout.
 */
package com.calvevan.common.res.router.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Description : 课程协议
 */

public interface ICourseService extends IProvider {

    void startActivity(Context context);

    /**
     * 应用退出的时候，调用此接口
     */
    void logout();

}
