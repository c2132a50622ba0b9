package com.calvevan.common.res.router.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * @description: 课件
 */
public interface ISheetTeacherService extends IProvider {
    /**
     * 获取白板数据
     * @return
     */
    String getCardWorkData();

}
