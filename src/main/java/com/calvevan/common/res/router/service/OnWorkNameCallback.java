package com.calvevan.common.res.router.service;

public interface OnWorkNameCallback {
    /**
     * 获取作业名称的回调
     *
     * @param workName 作业名称
     */
    void getWorkName(String workName);
}
