/*
 * ARouter provider contract for exercises: one method opens an exercise for a course and teaching
 * id, the other its report.
 */
package com.calvevan.common.res.router.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * @description: 测试的路由协议
 */
public interface ITestService extends IProvider {
    void startExerciseActivity(Context context, long courseId, long teachingId);

    void startExerciseReportActivity(Context context, long teachingId);

}
