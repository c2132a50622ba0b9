/*
 * Shows a paged, filterable list of the user's page-type topic records and lets the user open one
 * or select several for deletion. initData sets up the list, pull-to-refresh and load-more, then
 * loads page 1. The subject and time pickers write subjectId, startTime and endTime, and every
 * query reads them; each filter change reloads from page 1. Checked record ids build up in
 * mSaveList, are posted through EventBus after each change, and are what deleteTopicAll sends.
 * Tapping a row fetches its details and opens PageAnswerQuesActivity.
 */
package com.calvevan.wisdomwork.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.jess.arms.integration.EventBusManager
import com.project.common.base.BasicFragment
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.project.common.view.RefreshLottieHeader
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.activity.PageAnswerQuesActivity
import com.calvevan.wisdomwork.activity.ParentsRecordActivity
import com.calvevan.wisdomwork.adapter.SearchTopicPageRecordAdapter
import com.calvevan.wisdomwork.entity.PageTopicDetailsModel
import com.calvevan.wisdomwork.entity.PageTopicModel
import com.calvevan.wisdomwork.entity.RecordSubjectModel
import com.calvevan.wisdomwork.entity.RecordTimeModel
import com.calvevan.wisdomwork.entity.TopicModel
import com.calvevan.wisdomwork.event.CollectEvent
import com.calvevan.wisdomwork.utils.ApiUtil
import com.calvevan.manager.utils.ManagerDateUtils as DateUtils
import com.calvevan.wisdomwork.utils.NetUtils
import com.calvevan.wisdomwork.utils.PreventSpeedinessClick
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_search_record_layout.*

class ParentsSearchRecordPageFragment : BasicFragment(), OnRefreshListener,
        SearchTopicPageRecordAdapter.OnItemClickListenter, SearchTopicPageRecordAdapter.OnItemCheckListener {

    companion object {
        fun newInstance(): ParentsSearchRecordPageFragment = ParentsSearchRecordPageFragment()
    }

    var mAdapter: SearchTopicPageRecordAdapter? = null
    // Page number of the most recent request: it is reset to 1 on refresh and incremented before
    // each load-more request is sent.
    var currentPage = 1
    // Ids of the checked rows, filled by setOnItemCheckListener; the same list is posted in
    // CollectEvent and passed to deleteTopics.
    var mSaveList: MutableList<Long>? = ArrayList()
    // Rows from refreshes, handed to the adapter with setNewData; load-more pages go straight to
    // adapter.addData instead.
    var mDataList = mutableListOf<TopicModel>()
    // Subject picker labels, in the same order as mSubjectList, plus one trailing "全部学科" entry
    // that has no model.
    var mShowBottomList = mutableListOf<String>()
    // Time picker labels, matched by index to mTimeList.
    var mTimeShowBottomList = mutableListOf<String>()
    var mSubjectList = mutableListOf<RecordSubjectModel>()
    var mTimeList = mutableListOf<RecordTimeModel>()
    // Together with endTime, null means no date filter; showTimeBottom sets both together.
    var startTime: String? = null
    var endTime: String? = null
    // Last id matched in the uncheck branch of setOnItemCheckListener; used only as the value to
    // remove.
    var mLastSelectCode: Long? = null
    // Subject filter for queryTopicData; null means all subjects.
    var subjectId: Long? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_search_record_layout
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The offline layout is shown up front, and any successful query hides it again.
        if (!NetUtils.isConnected(activity)) {
            network_layout.visibility = View.VISIBLE
        } else {
            network_layout.visibility = View.GONE
        }
        slideRecy.layoutManager = LinearLayoutManager(activity)
        prl_recycler.setOnRefreshListener(this)
        prl_recycler.setRefreshHeader(RefreshLottieHeader(context))
        mAdapter = SearchTopicPageRecordAdapter()
        // Load-more is bound to slideRecy, so scrolling to the end calls queryTopicData(false) for
        // the next page.
        mAdapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                queryTopicData(false)
            }
        }, slideRecy)
        mAdapter?.saveOnItemClickListenter(this)
        mAdapter?.saveOnItemCheckListener(this)
        slideRecy.adapter = mAdapter
        // The first query runs before the time lists below are filled; those lists are read only
        // when the time picker opens.
        queryTopicData(true)
        bindViewClickListener(networkBtn, type_subject, type_time)
        // The labels here and the RecordTimeModel entries below must keep the same order, because
        // the picker picks both by index.
        mTimeShowBottomList.add("近一周")
        mTimeShowBottomList.add("近一个月")
        mTimeShowBottomList.add("近三个月")
        mTimeShowBottomList.add("近半年")
        mTimeShowBottomList.add("全部")
        // Day offsets are negative and passed to DateUtils.getOldDate; the 0 of "全部" is never
        // read, because that choice clears the range instead.
        mTimeList.add(RecordTimeModel("近一周", -7))
        mTimeList.add(RecordTimeModel("近一个月", -30))
        mTimeList.add(RecordTimeModel("近三个月", -90))
        mTimeList.add(RecordTimeModel("近半年", -182))
        mTimeList.add(RecordTimeModel("全部", 0))
    }

    private fun querySubject() {
        // The subject list is fetched again on every tap, and the dialog opens only after the
        // response arrives, so a failed request shows no picker.
        val observable = ApiUtil.getApiService(activity).getPageSubject(SpUtil.getUserId(), 1)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<List<RecordSubjectModel>>() {

            override fun onNext(t: List<RecordSubjectModel>?) {
                t?.let {
                    // Both lists are cleared before refilling, so repeated taps do not stack
                    // duplicate subjects.
                    mShowBottomList.clear()
                    mSubjectList.clear()
                    mSubjectList.addAll(it)
                    mSubjectList.forEach { model ->
                        mShowBottomList.add(model.subjectName!!)
                    }
                    // Because this entry is appended last, its index equals mSubjectList.size; the
                    // picker callback checks the label before indexing mSubjectList.
                    mShowBottomList.add("全部学科")
                    showSubjectBottomDialog()
                }
            }
        }, true)
    }

    // Reloads page 1 and drops every selection, without posting the now empty list.
    fun setAllCloseData() {
        queryTopicData(true)
        mSaveList?.clear()
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            // Subject and time taps pass through the fast-click guard; the retry button does not.
            R.id.type_subject -> if (PreventSpeedinessClick.isNotFastClick()) {
                querySubject()
            }
            R.id.type_time -> if (PreventSpeedinessClick.isNotFastClick()) {
                showTimeBottom()
            }
            R.id.networkBtn -> {
                queryTopicData(true)
            }
        }
    }

    fun postHomePage() {
        // Posts the whole current selection on each change rather than a delta; mSaveList must not
        // be null here.
        EventBusManager.getInstance().post(CollectEvent(javaClass, null, mSaveList!!, null))
    }

    /**
     * 是否控制模式
     */
    fun isVisible(isVisible: Boolean) {
        // Turns the adapter's check mode on or off; the selection in mSaveList is left as it is.
        if (isVisible) {
            mAdapter?.saveIsVisible(true)
        } else {
            mAdapter?.saveIsVisible(false)
        }
    }

    fun clearSaveData() {
        mSaveList?.clear()
    }

    // On a true response it reloads page 1, leaves check mode, clears the selection and asks the
    // host to hide its delete view; a false or null result changes nothing. The host activity must
    // be a ParentsRecordActivity for the cast to succeed.
    fun deleteTopicAll() {
        val observable = ApiUtil.getApiService(activity).deleteTopics(mSaveList!!)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<Boolean>() {
            override fun onNext(t: Boolean?) {
                t?.let {
                    if (it) {
                        ToastUtil.show(activity, "删除成功")
                        queryTopicData(true)
                        mAdapter?.saveIsVisible(false)
                        clearSaveData()
                        (activity as ParentsRecordActivity).hideDeleteView()
                    }
                }
            }

        })
    }


    // Fetches one record and opens the answer screen in one of two modes, depending on the runtime
    // type of detail.
    private fun topicPageDetails(id: Long) {
        val observable = ApiUtil.getApiService(activity).queryPageTopicDetails(id)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<PageTopicDetailsModel>() {

            override fun onNext(t: PageTopicDetailsModel?) {
                t?.let {
                    val gson = Gson()
                    // A list detail means saved answers exist: they are sent as JSON with
                    // camera_record_isNew false. Otherwise only coordinates and the image go, with
                    // camera_record_isNew true.
                    if (it.detail is List<*>) {
                        val intent = Intent(activity, PageAnswerQuesActivity::class.java)
                        val cameraCurrentPagesList = it.detail as List<*>?
                        val coordinate = gson.toJson(it.coordinate)
                        val mCurrentPagesJson = gson.toJson(cameraCurrentPagesList)
                        intent.putExtra("record_id", id)
                        intent.putExtra("camera_page_json", coordinate)
                        intent.putExtra("camera_page_details_json", mCurrentPagesJson)
                        intent.putExtra("camera_record_isNew", false)
                        intent.putExtra("camera_path", it.imgPath)
                        intent.putExtra("iscamera", false)
                        startActivity(intent)
                    } else {
                        val coordinatePageJSON = gson.toJson(it.coordinate)
                        val intent = Intent(activity, PageAnswerQuesActivity::class.java)
                        intent.putExtra("iscamera", false)
                        intent.putExtra("camera_record_isNew", true)
                        intent.putExtra("camera_path", it.imgPath)
                        intent.putExtra("camera_page_json", coordinatePageJSON)
                        intent.putExtra("record_id", id)
                        startActivity(intent)
                    }
                }
            }

        })
    }

    // Refresh requests page 1; load-more increments first, so with currentPage 2 the request is
    // for page 3. Only records of type 1 are requested and kept.
    fun queryTopicData(isRefresh: Boolean) {
        if (isRefresh) {
            currentPage = 1
        } else {
            currentPage++
        }
        val observable = ApiUtil.getApiService(activity).queryPageTopic(SpUtil.getUserId(), currentPage, subjectId, startTime, endTime, 1)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<PageTopicModel>() {
            override fun onNext(t: PageTopicModel?) {
                network_layout.visibility = View.GONE
                t?.let {
                    // The empty view is shown when the response is empty on a refresh, or when
                    // nothing has been loaded yet. The check uses the unfiltered response list.
                    if (it.list.isEmpty() && (isRefresh || mDataList.isEmpty())) {
                        tv_nothing.visibility = View.VISIBLE
                        prl_recycler.visibility = View.GONE
                    } else {
                        tv_nothing.visibility = View.GONE
                        prl_recycler.visibility = View.VISIBLE
                    }
                    if (isRefresh) {
                        mDataList.clear()
                    }
                    // Rows whose type is not 1 are dropped here, so a page can add fewer rows than
                    // the server returned, even none.
                    val pageList = mutableListOf<TopicModel>()
                    it.list.forEach { model ->
                        if (model.type != null && model.type == 1) {
                            pageList.add(model)
                        }
                    }
                    if (isRefresh) {
                        mDataList.addAll(pageList)
                        prl_recycler.finishRefresh()
                        // The adapter gets the same mDataList after it is cleared and refilled, so
                        // refresh replaces the displayed rows.
                        mAdapter?.setNewData(mDataList)
                    } else {
                        mAdapter?.addData(pageList)
                    }
                    // For example, currentPage 3 with pageCount 3 ends loading with the end footer
                    // shown, while currentPage 2 of 3 calls loadMoreComplete so the next scroll
                    // loads more.
                    if (it.page!!.currentPage!! >= it.page!!.pageCount!!) {
                        // a single short page hides the "no more data" footer
                        if (it.page!!.pageCount == 1 && it.page!!.totalCount!! < 6) {
                            mAdapter?.loadMoreEnd(true)
                            return
                        }
                        mAdapter?.loadMoreEnd(false)
                    } else {
                        mAdapter?.loadMoreComplete()
                    }
                }
            }

        })
    }

    /* 显示学科弹框*/

    private fun showSubjectBottomDialog() {

        // The picker opens on the entry equal to tv_subject's text, or on the first entry when
        // none matches; with repeated labels the last match wins.
        var subjectPos: Int? = null
        for (j in mShowBottomList.indices) {
            if (tv_subject.text.toString() == mShowBottomList[j]) {
                subjectPos = j
            }
        }

        // options1 is the chosen index. Any label other than "全部学科" maps to mSubjectList at the
        // same index, because the labels were built in that order.
        val pvOptions = OptionsPickerBuilder(activity) { options1, option2, options3, v ->
            if (mShowBottomList[options1] == "全部学科") {
                subjectId = null
            } else {
                subjectId = mSubjectList[options1].subjectId
            }
            // The chosen label stays in tv_subject; the next opening matches it to preselect that
            // entry.
            tv_subject.text = mShowBottomList[options1]
            queryTopicData(true)
        }.setSubmitText("确定").setCancelText("取消")
                .setSelectOptions(subjectPos ?: 0).setOutSideCancelable(false)
                .setTitleText("选择学科").setSubCalSize(13)
                .setContentTextSize(15).build<String>()

        pvOptions.setPicker(mShowBottomList)
        pvOptions.show()
        pvOptions.setOnDismissListener {

        }
    }

    /**
     * 显示time底部框
     */
    private fun showTimeBottom() {
        // tv_time must already show one of the five labels, or typePos stays null and the !! at
        // setSelectOptions throws.
        var typePos: Int? = null
        for (j in mTimeShowBottomList.indices) {
            if (tv_time.text.toString() == mTimeShowBottomList[j]) {
                typePos = j
            }
        }
        val pvOptions = OptionsPickerBuilder(activity) { options1, option2, options3, v ->
            if (mTimeShowBottomList[options1] == "全部") {
                startTime = null
                endTime = null
            } else {
                // For example, "近一个月" is index 1, so startTime comes from getOldDate(-30) and
                // endTime from getJustDate(), then page 1 is reloaded.
                startTime = DateUtils.getOldDate(mTimeList[options1].days!!)
                endTime = DateUtils.getJustDate()
            }
            tv_time.text = mTimeShowBottomList[options1]
            queryTopicData(true)

        }.setSubmitText("确定").setCancelText("取消")
                .setSelectOptions(typePos!!).setOutSideCancelable(false)
                .setTitleText("选择时间").setSubCalSize(13)
                .setContentTextSize(15).build<String>()
        pvOptions.setPicker(mTimeShowBottomList)
        pvOptions.show()
        pvOptions.setOnDismissListener {

        }
    }

    // Checking appends the id, even if it is already present. Unchecking removes one equal element
    // through remove(Long?), which takes out the first match. Both branches post the updated list.
    override fun setOnItemCheckListener(isCheck: Boolean, id: Long) {
        if (isCheck) {
            if (mSaveList != null) {
                mSaveList!!.add(id)
            }
            postHomePage()
        } else {
            if (mSaveList != null) {
                for (i in mSaveList!!) {
                    if (i == id) {
                        mLastSelectCode = i
                    }
                }
            }
            mSaveList?.remove(mLastSelectCode)
            postHomePage()
        }
    }

    // Only taps on the view with id main open details, and id must not be null there.
    override fun setOnItemClickListenter(view: View, id: Long?, type: Int?) {
        if (view.id == R.id.main) {
            topicPageDetails(id!!)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Pull-to-refresh reloads from page 1 with the current filters.
        queryTopicData(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The selection is not kept after destruction; nothing is posted.
        clearSaveData()
    }
}
