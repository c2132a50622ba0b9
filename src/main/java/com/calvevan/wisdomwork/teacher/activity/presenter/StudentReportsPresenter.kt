/*
 * Loads subjects, paged student reports and report share ids through the ApiUtil service and
 * HttpManager, and returns each result to the IStudentReportsView callbacks. The view's Activity
 * is used both to build the service and as the request context. The page counter is shared across
 * requestReportList calls: a refresh resets it to 1 and each successful load increments it.
 * getReportList builds local placeholder rows and sends no request.
 */
package com.calvevan.wisdomwork.teacher.activity.presenter

import com.project.common.network.exception.ResultException
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.calvevan.wisdomwork.teacher.activity.iview.IStudentReportsView
import com.calvevan.wisdomwork.teacher.entity.PrintListModel
import com.calvevan.wisdomwork.teacher.entity.StudentReportWrap
import com.calvevan.wisdomwork.teacher.entity.SubjectEntity
import com.calvevan.wisdomwork.teacher.request_params.StudentReportShareId
import com.calvevan.wisdomwork.teacher.util.ApiUtil

/**
 * 学生学情界面逻辑处理
 */
class StudentReportsPresenter(val iView: IStudentReportsView) {
    /**
     * Starts at 0, so a first call without refresh requests page 0. The counter only advances on
     * success, so a failed load retries the same page.
     */
    private var page = 0
    /**
     * Read only by getReportList.
     */
    private var TOTAL_PAGE = 5

    /**
     * 请求科目数据
     */
    fun requestSubjectData() {
        val call = ApiUtil.getApiService(iView.onGetActivity()).userSubjectList(SpUtil.getUserId())
        HttpManager.getInstance().doHttpRequest(iView.onGetActivity(), call, object : HttpOnNextListener<MutableList<SubjectEntity>>() {
            override fun onNext(t: MutableList<SubjectEntity>) {
                iView.onGetSubjects(t)
            }
        })
    }

    /**
     * 获取列表数据
     * [classId] 班级id
     * [subjectId] 科目id
     */
    fun requestReportList(classId: Long, subjectId: Long, startDate: String, endDate: String, isRefresh: Boolean) {
        if (isRefresh) {//刷新
            page = 1
        }
        // Example: after a refresh, page 1 is requested; on success page becomes 2, and the next
        // non-refresh call asks for page 2.
        val call = ApiUtil.getApiService(iView.onGetActivity()).getReportList(page, classId, subjectId, startDate, endDate)
        HttpManager.getInstance().doHttpRequest(iView.onGetActivity(), call, object : HttpOnNextListener<StudentReportWrap>() {
            override fun onNext(t: StudentReportWrap) {
                iView.showReportList(t.list)
                page++
            }

            // All three error paths call super and then showReportListError, so the view gets the
            // same failure callback whatever the kind of error.
            override fun onError(e: Throwable?) {
                super.onError(e)
                iView.showReportListError()
            }

            override fun onError300(e: ResultException?) {
                super.onError300(e)
                iView.showReportListError()
            }

            override fun onError302(e: ResultException?) {
                super.onError302(e)
                iView.showReportListError()
            }
        })
    }

    /**
     * 模拟请求学情数据
     * [currentPage] 当前页
     */
    fun getReportList(currentPage: Int): ArrayList<PrintListModel>? {
        // Example: currentPage 5 or more returns null; currentPage 4 returns seven rows with ids 0
        // to 6, because 0..6 is inclusive.
        return if (currentPage >= TOTAL_PAGE) {
            null
        } else {
            val datas: ArrayList<PrintListModel> = ArrayList()
            for (i in 0..6) {
                datas.add(PrintListModel(i.toLong(), 0, 0, 0, "", 0, "语文", "作业采集20200305", "http://www.baidu.com", 10, "张三", false))
            }
            datas
        }
    }

    /**
     * 获取分享链接
     * [allSelectIds] 选中的列表
     */
    fun requestShareLink(allSelectIds: MutableList<Long>) {
        val user = SpUtil.getUser()
        val userId = user.userId
        // The request body combines the selected report ids with the current user's id.
        val id = StudentReportShareId(allSelectIds, userId)
        HttpManager.getInstance().doHttpRequest(iView.onGetActivity(), ApiUtil.getApiService(iView.onGetActivity()).getReportShare(id), object : HttpOnNextListener<Long>() {
            override fun onNext(t: Long) {
                // The Long returned by the server is passed unchanged to showShare as the share
                // id.
                iView.showShare(t)
            }
        })
    }
}
