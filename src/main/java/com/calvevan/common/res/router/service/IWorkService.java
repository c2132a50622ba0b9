package com.calvevan.common.res.router.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IWorkService extends IProvider {
      /**
     * 打开分组互评
     *
     * @param workId           作业id
     * @param isTeacher        是否老师进入
     * @param workNameCallback 回调获取作业名称
     */
    void openPeerTest(long workId, boolean isTeacher, OnWorkNameCallback workNameCallback);

    /**
     * 跳转到我的作品(为了 结束分组互评跳转)
     *
     * @param teachingId 课节id
     */
    void stopPeerTest(long teachingId);

    /**
     * 关闭分组互评的显示界面
     */
    void closePeerTest();
}
