/*
 * Declares the callbacks a student report screen implements, so a presenter can pass it report
 * pages, errors, subject lists and share ids, and get its Activity for requests.
 */
package com.calvevan.wisdomwork.teacher.activity.iview

import android.app.Activity

import com.calvevan.wisdomwork.teacher.entity.StudentReport
import com.calvevan.wisdomwork.teacher.entity.SubjectEntity

/**
 * 学情报告界面接口
 */
interface IStudentReportsView {

    /**
     * 显示学情报告
     * [reportList] 学情报告列表
     */
    fun showReportList(reportList: List<StudentReport>?)

    /**
     * 显示学情列表错误
     */
    fun showReportListError()

    /**
     * 获取科目列表
     * [t] 科目列表
     */
    fun onGetSubjects(t: MutableList<SubjectEntity>?)

    /**
     * 获取分享链接
     * [shareId] 分享链接id
     */
    fun showShare(shareId: Long)

    fun onGetActivity(): Activity
}
