package com.calvevan.common.res.router.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.calvevan.common.res.entity.AnnotationImageParamsEntity;

/**
 * @description: 录播课协议
 */
public interface IRecordLessonService extends IProvider {
    /**
     * 保存录制的视频(必须传存放视频的目录)
     *
     * @param callBack
     * @param isSave 点击保存的才 返回视频地址
     * @param isNeedPreview 是否需要点击预览
     */
    void openRecordLesson(IRecordLessonCallBack callBack , boolean isSave, boolean isNeedPreview);

    /**
     * 作业点评
     *
     * @param param 图片批注所需要的参数
     * @param isOpenVideo 是否开启视频
     * @param isOpenReview 是否添加点赞列表
     */
    void openComment(AnnotationImageParamsEntity param, boolean isOpenVideo, boolean isOpenReview);

    /**
     * 评论评分
     *
     * @param workId 作品id
     * @param prompt 批改提示
     * @param url    批改地址
     * @param score  评分标准
     * @param revisionId 自主批改id
     */
    void openCommentScore(String workId, String prompt, String url, String score, int revisionId);

    /**
     * 批注
     *
     * @param param 图片批注所需要的参数
     */
    void openAnnotation(AnnotationImageParamsEntity param);
}
