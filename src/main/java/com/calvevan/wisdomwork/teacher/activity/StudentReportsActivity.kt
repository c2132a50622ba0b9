/*
 * Shows a teacher the student collection reports, filtered by class, subject and date range. The
 * teacher can page through them, open one as a PDF, or batch-select reports and share them as a
 * link. Every filter change goes through showClassName, showSubjects or showDate, which reset
 * paging with resetRefreshState and then request data. Picking a class first asks the presenter
 * for subjects, and reports are requested only once a non-empty subject list has arrived through
 * onGetSubjects. The isRefresh flag is shared between the request and response paths and decides
 * whether showReportList replaces or extends the adapter's data.
 */
package com.calvevan.wisdomwork.teacher.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CheckBox

import androidx.recyclerview.widget.LinearLayoutManager

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.project.common.api.Api
import com.project.common.base.BasicActivity
import com.project.common.base.entity.UserEntity
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.func.utils.Constant
import com.calvevan.reading.share.entity.ShareContentEntity
import com.calvevan.reading.share.service.ShareService
import com.calvevan.reading.share.service.ShareType
import com.calvevan.reading.share.view.SharePopupWindow
import com.calvevan.webframework.PDFActivity
import com.calvevan.wisdomwork.teacher.R
import com.calvevan.wisdomwork.teacher.activity.iview.IStudentReportsView
import com.calvevan.wisdomwork.teacher.activity.presenter.StudentReportsPresenter
import com.calvevan.wisdomwork.teacher.adapter.ReportAdapter
import com.calvevan.wisdomwork.teacher.entity.StudentReport
import com.calvevan.wisdomwork.teacher.entity.SubjectEntity
import com.calvevan.wisdomwork.teacher.util.applyConfig
import com.calvevan.wisdomwork.teacher.view.DatePickerDialog
import com.calvevan.wisdomwork.teacher.view.PickerDate
import com.scwang.smart.refresh.header.MaterialHeader
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.activity_student_reports.*

import java.util.Calendar

/**
 * <p>类描述：老师端-报告</p>
 */
class StudentReportsActivity : BasicActivity(), IStudentReportsView, UMShareListener {

    private lateinit var presenter: StudentReportsPresenter
    private lateinit var reportAdapter: ReportAdapter
    var classDialog: OptionsPickerView<UserEntity.ClassEntity>? = null
    /**
     * Index of the chosen class in classDtoList. The class picker writes it, and requestReportList
     * and showShare read it, so it must stay inside the current list's bounds.
     */
    private var classPosition = 0
    /**
     * Class list used by the filter. initClass seeds it from the stored user, and it is replaced
     * with a fresh copy each time the class picker is opened.
     */
    var classDtoList: List<UserEntity.ClassEntity>? = null
    /**
     * Subjects for the current class, set only by onGetSubjects. While it is null or empty,
     * requestReportList returns without asking the presenter.
     */
    var subjectList: MutableList<SubjectEntity>? = null
    var subjectsDialog: OptionsPickerView<SubjectEntity>? = null
    /**
     * Index into subjectList. It is reset to 0 whenever a new subject list arrives, so it cannot
     * point past the end of a shorter list.
     */
    private var subjectsPosition = 0
    private var dateDialog: DatePickerDialog? = null
    /**
     * The current date filter. The text from its toString is sent to the presenter and is also
     * shown as the label when the range is not the default.
     */
    private var startDate: PickerDate? = null
    private var endDate: PickerDate? = null
    /**
     * True means the next response replaces the list, as after a pull or a filter change. False,
     * set only by the adapter's load-more listener, means the response is appended.
     */
    private var isRefresh = true

    /**
     * 获取布局文件
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_student_reports
    }

    /**
     * 初始化
     */
    override fun setupView() {
        // The presenter must exist before initClass runs, because initClass can call
        // presenter.requestSubjectData straight away.
        presenter = StudentReportsPresenter(this)
        initTitle()
        // initClass and initDate run before initRecyclerView, which is why resetRefreshState
        // checks that the adapter is initialized. The report request made from initDate returns
        // early here because no subjects have arrived yet.
        initClass()
        initSubject()
        initDate()
        initRecyclerView()
        initRefreshLayout()
        initBottom()
    }

    /**
     * 批量操作
     */
    private fun initBottom() {
        // Batch mode starts hidden. This runs after initRecyclerView because showCheckContainer
        // also notifies the adapter.
        showCheckContainer(false)
        tv_go_batch.setOnClickListener { showCheckContainer(true) }
        tv_cancel.setOnClickListener { showCheckContainer(false) }
        tv_send.setOnClickListener {
            // A null result counts as nothing selected. Otherwise the presenter requests a share
            // link for the selected ids, and its reply comes back through showShare.
            val allSelectIds = reportAdapter.getAllSelectIds()
            if (allSelectIds == null) {
                ToastUtil.show(this, "请选择")
                return@setOnClickListener
            }
            presenter.requestShareLink(allSelectIds)
        }
        // The header checkbox selects or clears every item in the adapter.
        checkbox.setOnClickListener { reportAdapter.checkAllItems(checkbox.isChecked) }
    }

    /**
     * 显示/隐藏批量操作UI
     * @param showCheck Boolean
     */
    private fun showCheckContainer(showCheck: Boolean) {
        checkbox.visibility = if (showCheck) View.VISIBLE else View.GONE
        tv_cancel.visibility = if (showCheck) View.VISIBLE else View.GONE
        tv_send.visibility = if (showCheck) View.VISIBLE else View.GONE
        // The batch entry button is visible exactly when the batch controls are hidden, and the
        // item click handler relies on this to tell the two modes apart.
        tv_go_batch.visibility = if (showCheck) View.GONE else View.VISIBLE
        reportAdapter.onBottomShowChange(showCheck)
    }

    /**
     * 初始化标题
     */
    private fun initTitle() {
        tv_title.text = "学生采集报告"
        tv_right_text.visibility = View.VISIBLE
        iv_back.setOnClickListener { onBackPressed() }
    }

    /**
     * 初始化学科筛选
     */
    private fun initSubject() {
        tv_subject.setOnClickListener { showSubjectDialog(subjectList) }
    }

    /**
     * 初始化日期筛选
     */
    private fun initDate() {
        tv_date_range.setOnClickListener { showDatePicker(startDate, endDate) }
        // Default range: start is moved back by DEFAULT_DIFF_DAY days and end is today.
        // Calendar.MONTH is zero-based, so 1 is added; March is 2 and is stored as 3.
        val start = Calendar.getInstance()
        val end = Calendar.getInstance()
        start.add(Calendar.DAY_OF_MONTH, DEFAULT_DIFF_DAY)
        startDate = PickerDate(
                start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1, start.get(Calendar.DAY_OF_MONTH))
        endDate = PickerDate(
                end.get(Calendar.YEAR), end.get(Calendar.MONTH) + 1, end.get(Calendar.DAY_OF_MONTH))
        // This is the first load path. showDate always resets paging and requests the list, even
        // for the default range.
        showDate(startDate!!, endDate!!)
    }

    private fun showDatePicker(startDate: PickerDate?, endDate: PickerDate?) {
        // The dialog is created once. Its confirm callback stores the picked range and reloads the
        // list through showDate.
        if (dateDialog == null)
            dateDialog = DatePickerDialog(this) { start, end -> // 确定后回调
                this.startDate = start
                this.endDate = end
                showDate(start, end)
            }
        // Preselects the current range when both ends are set.
        if (startDate != null && endDate != null)
            dateDialog!!.setSelectDate(startDate, endDate)
        dateDialog!!.show()
    }

    /**
     * 显示日期
     * @param startDate PickerDate
     * @param endDate PickerDate
     */
    private fun showDate(startDate: PickerDate, endDate: PickerDate) {
        // The fixed recent-days label is used only when the range equals the default computed for
        // today. Any other range shows both dates as text.
        if (isRecentlyWeeks(startDate, endDate))
            tv_date_range.text = "近7天"
        else
            tv_date_range.text = "$startDate $endDate"
        resetRefreshState()
        requestReportList()
    }

    /**
     * 是否是过去7天
     * @param startDate PickerDate
     * @param endDate PickerDate
     * @return Boolean
     */
    private fun isRecentlyWeeks(startDate: PickerDate, endDate: PickerDate): Boolean {
        // Rebuilds the default range from the current day and compares it using PickerDate's
        // equality. A range that matched yesterday's default no longer matches today.
        val start = Calendar.getInstance()
        val end = Calendar.getInstance()
        start.add(Calendar.DAY_OF_MONTH, DEFAULT_DIFF_DAY)
        val oldStartDate = PickerDate(
                start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1, start.get(Calendar.DAY_OF_MONTH))
        val oldEndDate = PickerDate(
                end.get(Calendar.YEAR), end.get(Calendar.MONTH) + 1, end.get(Calendar.DAY_OF_MONTH))
        return oldStartDate == startDate && oldEndDate == endDate
    }

    /**
     * 初始化班级筛选
     */
    private fun initClass() {
        classDtoList = SpUtil.getUser().classDtoList
        if (classDtoList != null && classDtoList!!.isNotEmpty()) {
            // The first class is shown by default, which matches classPosition's initial value of
            // 0.
            val className = classDtoList!![0].name
            showClassName(className)
        }
        // Re-reads the stored user on each click, so the picker gets the latest class list.
        tv_right_text.setOnClickListener { showClassesList(SpUtil.getUser().classDtoList) }
    }

    /**
     * 初始化刷新加载
     */
    private fun initRefreshLayout() {
        refreshLayout.setRefreshHeader(MaterialHeader(this))
        // Paging uses the adapter's own load-more footer, so the layout's load-more is turned off
        // and a pull only refreshes.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setOnRefreshListener {
            // A pull sets isRefresh back to true, so the response replaces the list.
            resetRefreshState()
            requestReportList()
        }
    }

    /**
     * 请求报告列表
     */
    private fun requestReportList() {
        // With no classes or no subjects, finishRefresh still runs so a pull spinner does not keep
        // spinning.
        if (classDtoList == null || classDtoList!!.isEmpty()) {
            refreshLayout.finishRefresh()
            return
        }
        if (subjectList == null || subjectList!!.isEmpty()) {
            refreshLayout.finishRefresh()
            return
        }
        val classId = classDtoList!![classPosition].id
        val subjectId = subjectList!![subjectsPosition].subjectId!!
        // The class id, subject id and date text are passed together with isRefresh.
        presenter.requestReportList(classId, subjectId, startDate.toString(), endDate.toString(), isRefresh)
    }

    /**
     * 初始化RecyclerView
     */
    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter is given tv_send and the header checkbox views.
        reportAdapter = ReportAdapter(R.layout.teacher_item_teacher_report, tv_send, checkbox)
        reportAdapter.setEmptyView(R.layout.teacher_students_report_empty, recyclerView)
        reportAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { _, view, position ->
            if (view.id == R.id.cb_report) {
                val ck = view as CheckBox
                reportAdapter.setItemSelect(position, ck.isChecked)
            }
        }
        reportAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            if (tv_go_batch.visibility == View.VISIBLE) {
                val report = reportAdapter.getItem(position)
                PDFActivity.startActivity(this@StudentReportsActivity, Constant.pdfUrlPrefix + report!!.pdfPath)
            }
        }
        reportAdapter.setLoadMoreView(SimpleLoadMoreView())
        reportAdapter.setOnLoadMoreListener({
            // Clearing isRefresh before the request makes the response append. Any later filter
            // change or pull sets it back to true.
            isRefresh = false
            requestReportList()
        }, recyclerView)
        recyclerView.adapter = reportAdapter
    }

    /**
     * 显示班级名称
     * @param className String
     */
    @SuppressLint("SetTextI18n")
    private fun showClassName(className: String) {
        tv_right_text.text = className
        // Changing class only asks for subjects. The report list reloads once onGetSubjects
        // delivers a non-empty list.
        resetRefreshState()
        presenter.requestSubjectData()
    }

    /**
     * 重置刷新状态
     */
    private fun resetRefreshState() {
        isRefresh = true
        // The adapter check is needed because this runs from initClass and initDate before
        // initRecyclerView. It scrolls to the top only when items exist.
        if (this::reportAdapter.isInitialized) {
            val data = reportAdapter.data
            if (data.isNotEmpty()) recyclerView.scrollToPosition(0) else return
        }
    }

    /**
     * 筛选班级
     * @param classes List<ClassEntity>?
     */
    private fun showClassesList(classes: List<UserEntity.ClassEntity>?) {
        // Stores the list so that classPosition indexes the same data the picker shows.
        classDtoList = classes
        if (classes != null && classes.isNotEmpty()) {
            // The class picker dialog is built once and reused.
            if (classDialog == null) {
                val builder = OptionsPickerBuilder(activity) { options1, _, _, _ ->
                    classPosition = options1
                    val className = classes[options1].name
                    showClassName(className)
                }
                classDialog = builder.applyConfig("选择班级").build()
            }
            classDialog!!.setPicker(classes)
            // Preselects the class currently in use.
            classDialog!!.setSelectOptions(classPosition)
            classDialog!!.show()
        } else ToastUtil.show(this, "暂无班级")
    }

    /**
     * 获取学科
     * @param t MutableList<SubjectEntity>?
     */
    override fun onGetSubjects(t: MutableList<SubjectEntity>?) {
        subjectList = t
        // 新的学科列表默认选中第一项
        subjectsPosition = 0
        // A null or empty list clears the subject label and makes no request. Otherwise the first
        // subject's name triggers a load.
        if (t == null || t.isEmpty()) showSubjects(null)
        else showSubjects(t[0].subjectName)
    }

    /**
     * 设置刷新状态，显示数据
     * @param reportList List<StudentReport>?
     */
    @SuppressLint("SetTextI18n")
    override fun showReportList(reportList: List<StudentReport>?) {
        // On refresh, the pull is stopped and the data is replaced. When paging, a null or empty
        // page ends load-more, and otherwise the page is cast to MutableList and appended.
        if (isRefresh) {
            refreshLayout.finishRefresh()
            reportAdapter.setNewData(reportList)
        } else {
            if (reportList == null || reportList.isEmpty()) reportAdapter.loadMoreEnd()
            else {
                reportAdapter.loadMoreComplete()
                reportAdapter.addData(reportList as MutableList<StudentReport>)
            }
        }
        reportAdapter.onDataSelectChange()
        // The count is the size of all loaded items, so it grows with each appended page.
        tv_report_count.text = String.format(resources.getString(R.string.teacher_report_count), reportAdapter.data.size)
    }

    /**
     * 获取Activity
     * @return Activity
     */
    override fun onGetActivity(): Activity {
        return this
    }

    private var showShareDialog: SharePopupWindow? = null

    /**
     * 显示分享
     * @param shareId Long
     */
    override fun showShare(shareId: Long) {
        // The current class and subject names go into the share description, and the URL carries
        // the user's name and the shareId.
        val className = classDtoList!![classPosition].name
        val subjectName = subjectList!![subjectsPosition].subjectName
        val shareContentEntity = ShareContentEntity()
        shareContentEntity.url = Api.H5_DOMAIN + "qdxt/index.html#/?module=workapp&page=thirdLoginApp&username=${SpUtil.getUser().name}&pwd=1&shareId=$shareId"
        shareContentEntity.title = "作业采集报告"
        shareContentEntity.des = "学生采集报告-$className$subjectName（建议在电脑端打开并下载文件）"
        // The popup is created once through ShareService. Later calls update its content and show
        // it again, and the listener is reattached each time.
        if (null == showShareDialog) {
            showShareDialog = ShareService.getInstance().showShareDialog(activity, ShareType.LINK, shareContentEntity)
        } else {
            showShareDialog?.setShareContentEntity(shareContentEntity)
            showShareDialog?.show()
        }
        showShareDialog?.setShareListener(this)
    }

    override fun onStart(p0: SHARE_MEDIA?) {

    }

    override fun onResult(p0: SHARE_MEDIA?) {
        // onResult, onCancel and onError all do the same three things: dismiss the popup, clear
        // the selection and leave batch mode. onStart does nothing.
        showShareDialog?.dismiss()
        reportAdapter.checkAllItems(false)
        showCheckContainer(false)
    }

    override fun onCancel(p0: SHARE_MEDIA?) {
        showShareDialog?.dismiss()
        reportAdapter.checkAllItems(false)
        showCheckContainer(false)
    }

    override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
        showShareDialog?.dismiss()
        reportAdapter.checkAllItems(false)
        showCheckContainer(false)
    }

    /**
     * 请求数据错误
     */
    override fun showReportListError() {
        // On error, the pull is always stopped. Load-more is marked as failed only while paging.
        refreshLayout.finishRefresh()
        if (!isRefresh)
            reportAdapter.loadMoreFail()
    }

    /**
     * 显示学科
     * @param name String?
     */
    private fun showSubjects(name: String?) {
        // A null name leaves the label empty and skips the request.
        tv_subject.text = name
        if (name != null) {
            resetRefreshState()
            requestReportList()
        }
    }

    /**
     * 学科筛选
     * @param data MutableList<SubjectEntity>?
     */
    private fun showSubjectDialog(data: MutableList<SubjectEntity>?) {
        // With no subjects, a toast is shown instead of a picker.
        if (data != null && data.isNotEmpty()) {
            if (subjectsDialog == null) {
                val builder = OptionsPickerBuilder(activity) { options1, _, _, _ ->
                    subjectsPosition = options1
                    showSubjects(data[options1].subjectName)
                }
                subjectsDialog = builder.applyConfig("选择学科").build()
            }
            subjectsDialog!!.setPicker(data)
            subjectsDialog!!.setSelectOptions(subjectsPosition)
            subjectsDialog!!.show()
        } else {
            ToastUtil.show(this, "该老师下无学科")
        }
    }

    companion object {
        /**
         * 启动这个Activity
         */
        fun start(context: Context) {
            // Starts the screen with a plain intent that carries no extras.
            context.startActivity(Intent(context, StudentReportsActivity::class.java))
        }
    }
}

/**
 * The day offset for the default range, used by both initDate and isRecentlyWeeks. The two must
 * use the same value for the recent-days label to match.
 */
const val DEFAULT_DIFF_DAY = -7
