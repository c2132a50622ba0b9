package com.calvevan.common.res.router.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * @description: 研讨的路由协议
 */
public interface ITaolunService extends IProvider {
    /**
     * 初始化
     * @param courseId 课程作用域
     * @param classroomId 班级作用域
     */
    void init(long courseId, long classroomId);

    /**
     * 打开研讨作品
     * @param themeId 主题Id
     */
    void startTaolunTheme(String themeId);

    /**
     * 打开选择分组
     * @param themeId 主题id
     */
    void startTaolunGroup(String themeId);

    /**
     * 开始研讨作品批改
     * @param workId 作品id
     * @param type  studentWroks 学生作品  sharedWorks分享作品
     */
    void startTaolunWork(String workId, String type);

    /**
     * 开始投票
     * @param voteId 投票id
     */
    void startTaolunVote(String voteId);

    /**
     * 展示随笔
     * @param writingId 展示id
     */
    void startTaolunWriting(String writingId);
}
