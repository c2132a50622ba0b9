/*
 * ARouter provider contract for the self-check flow of an activity, with one entry point for the
 * student side and one for the teacher side.
 */
package com.calvevan.common.res.router.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.ArrayList;

/**
 * @description: 活动的路由协议
 */
public interface IActivitiesService extends IProvider {
    /**
     * studentWorkId is an int here but a Long on the teacher side.
     */
    void workSelfCheckStu(Context context, Long courseId, Long classId, Long teachingId, int studentWorkId, Integer scoreStandardId,Long checkType, ArrayList<String> scoreStandardIds);

    void workSelfCheckTea(Context context, Long courseId, Long classId, Long teachingId, Long studentWorkId, Integer checkType);
}
