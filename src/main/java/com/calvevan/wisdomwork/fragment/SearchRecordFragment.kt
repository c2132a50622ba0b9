/*
 * Shows the user's topic records one page at a time, requested with type 2, filtered by a subject
 * picker and a time-range picker, with pull-to-refresh and load-more. Rows can be checked for
 * batch deletion. initData sets up the list, the refresh header and the adapter callbacks, asks
 * for the first page and fills the time options. Each picker confirmation sets subjectId or
 * startTime/endTime and reloads from page 1 through queryTopicData, which alone moves currentPage.
 * Checked ids collect in mSaveList, are posted as a CollectEvent on every change and are sent by
 * deleteTopicAll. Tapping a row fetches its details and opens AnswerQuestionActivity.
 */
package com.calvevan.wisdomwork.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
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
import com.calvevan.wisdomwork.activity.AnswerQuestionActivity
import com.calvevan.wisdomwork.activity.PhotoRecordActivity
import com.calvevan.wisdomwork.adapter.SearchTopicRecordAdapter
import com.calvevan.wisdomwork.entity.PageTopicModel
import com.calvevan.wisdomwork.entity.RecordSubjectModel
import com.calvevan.wisdomwork.entity.RecordTimeModel
import com.calvevan.wisdomwork.entity.TopicDetailsModel
import com.calvevan.wisdomwork.entity.TopicModel
import com.calvevan.wisdomwork.event.CollectEvent
import com.calvevan.wisdomwork.utils.ApiUtil
import com.calvevan.manager.utils.ManagerDateUtils as DateUtils
import com.calvevan.wisdomwork.utils.NetUtils
import com.calvevan.wisdomwork.utils.PreventSpeedinessClick
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class SearchRecordFragment : BasicFragment(), OnRefreshListener,
    SearchTopicRecordAdapter.OnItemClickListenter, SearchTopicRecordAdapter.OnItemCheckListener {

    var mAdapter: SearchTopicRecordAdapter? = null
    /**
     * 1-based page number of the last request; reset to 1 on refresh and raised by one before each
     * load-more request.
     */
    var currentPage = 1

    /**
     * Filters passed to every page query; the pickers set them back to null when 全部学科 or 全部 is
     * chosen.
     */
    var subjectId: Long? = null
    var startTime: String? = null
    var endTime: String? = null
    /** 记录要保存的对象 */
    var mSaveList: MutableList<Long>? = mutableListOf()
    /**
     * Holds the id matched during the last uncheck and is then removed from mSaveList; it keeps
     * its old value between unchecks.
     */
    var mLastSelectCode: Long? = null

    var mDataList: MutableList<TopicModel> = mutableListOf()
    /**
     * Picker labels; index i here must match index i in mTimeList, because the time picker's
     * selected index reads both lists.
     */
    var mTimeShowBottomList: MutableList<String> = mutableListOf()
    var mTimeList: MutableList<RecordTimeModel> = mutableListOf()

    /**
     * Subject names in server order followed by 全部学科, so any index below mSubjectList.size maps to
     * the same entry in mSubjectList.
     */
    var mShowBottomList: MutableList<String> = mutableListOf()
    var mSubjectList: MutableList<RecordSubjectModel> = mutableListOf()

    companion object {

        fun newInstance(): SearchRecordFragment {
            return SearchRecordFragment()
        }
    }


    override fun initData(savedInstanceState: Bundle?) {

        // The offline banner is only shown here; a successful page response hides it again, and
        // networkBtn retries the first page.
        if (!NetUtils.isConnected(mContext)) {
            requireView().findViewById<LinearLayout>(R.id.network_layout).visibility = View.VISIBLE

        } else {
            requireView().findViewById<LinearLayout>(R.id.network_layout).visibility = View.GONE
        }

        requireView().findViewById<RecyclerView>(R.id.slideRecy).layoutManager =
            LinearLayoutManager(mContext)

        requireView().findViewById<SmartRefreshLayout>(R.id.prl_recycler)
            .setOnRefreshListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.prl_recycler)
            .setRefreshHeader(RefreshLottieHeader(this.context))

        mAdapter = SearchTopicRecordAdapter()
        // The adapter fires this when the list nears its end, which asks for the next page without
        // clearing the loaded rows.
        mAdapter?.setOnLoadMoreListener(
            BaseQuickAdapter.RequestLoadMoreListener {
                queryTopicData(false)
            }, requireView().findViewById<RecyclerView>(R.id.slideRecy)
        )
        mAdapter?.saveOnItemClickListenter(this)
        mAdapter?.saveOnItemCheckListener(this)
        requireView().findViewById<RecyclerView>(R.id.slideRecy).adapter = mAdapter

        // The first page is requested before the time options below are added; the time lists are
        // read only when the picker is opened.
        queryTopicData(true)
        bindViewClickListener(
            requireView().findViewById<Button>(R.id.networkBtn),
            requireView().findViewById<LinearLayout>(R.id.type_time),
            requireView().findViewById<LinearLayout>(R.id.type_subject)
        )
        mTimeShowBottomList.add("近一周")
        mTimeShowBottomList.add("近一个月")
        mTimeShowBottomList.add("近三个月")
        mTimeShowBottomList.add("近半年")
        mTimeShowBottomList.add("全部")

        // Day offsets are negative and are handed to DateUtils.getOldDate; the 全部 entry's 0 is
        // never used, because that choice clears both dates instead.
        mTimeList.add(RecordTimeModel("近一周", -7))
        mTimeList.add(RecordTimeModel("近一个月", -30))
        mTimeList.add(RecordTimeModel("近三个月", -90))
        mTimeList.add(RecordTimeModel("近半年", -182))
        mTimeList.add(RecordTimeModel("全部", 0))
    }


    /**
     * Reloads from page 1 with the current filters and drops every checked id.
     */
    fun setAllCloseData() {

        queryTopicData(true)

        mSaveList?.clear()
    }

    override fun onBindViewClick(view: View) {

        when (view.id) {

            R.id.type_time -> {
                // Both pickers sit behind the fast-click guard so repeated taps do not open
                // several pickers; the retry button does not use it.
                if (PreventSpeedinessClick.isNotFastClick()) {
                    showTimeBottom()
                }
            }

            R.id.type_subject -> {
                if (PreventSpeedinessClick.isNotFastClick()) {
                    querySubject()
                }
            }
            R.id.networkBtn -> {
                queryTopicData(true)
            }
        }
    }


    /**
     * Posts the whole current selection list, not just the change, so a receiver always gets the
     * full set of checked ids; mSaveList must not be null here.
     */
    fun postHomePage() {

        EventBusManager.getInstance()
            .post(
                CollectEvent(
                    this.javaClass,
                    null, mSaveList!!, null
                )
            )
    }

    /**
     * This takes a Boolean argument, so it is an overload next to Fragment's own isVisible() and
     * only passes the flag on to the adapter's saveIsVisible.
     */
    fun isVisible(isVisible: Boolean) {

        if (isVisible) {
            mAdapter?.saveIsVisible(true)
        } else {

            mAdapter?.saveIsVisible(false)

        }

    }

    fun clearSaveData() {

        mSaveList?.clear()
    }

    /**
     * 显示搜索条件
     */
    private fun showTimeBottom() {

        // Preselects the entry whose label equals tv_time; if no label matches, the picker opens
        // on index 0 (近一周).
        var position: Int = 0
       for ( i in 0 until  mTimeShowBottomList.size){

           if( requireView().findViewById<TextView>(R.id.tv_time).text.toString() == mTimeShowBottomList.get(i)){

               position = i
           }
       }

        val pvOptions: OptionsPickerView<String> = OptionsPickerBuilder(
            mContext,
            OnOptionsSelectListener { options1: Int, options2: Int, options3: Int, view: View? ->

                if (mTimeShowBottomList[options1] == "全部") {
                    startTime = null
                    endTime = null
                } else {
                    startTime = DateUtils.getOldDate(mTimeList[options1].days!!)
                    endTime = DateUtils.getJustDate()
                }

                requireView().findViewById<TextView>(R.id.tv_time).text =
                    mTimeShowBottomList[options1]

                queryTopicData(true)
            })
            .setSubmitText("确定")
            .setCancelText("取消")
            .setSelectOptions(position)
            .setOutSideCancelable(false)
            .setTitleText("选择时间")
            .setSubCalSize(13)
            .setContentTextSize(15)
            .build()

        pvOptions.setPicker(mTimeShowBottomList)
        pvOptions.show()
        pvOptions.setOnDismissListener { }
    }

    /**
     * 删除
     */
    fun deleteTopicAll() {

        // Sends every checked id in one request; mSaveList must be non-null. Only a true result
        // updates the UI, and then the host activity is cast to PhotoRecordActivity, so this
        // fragment must be hosted there.
        HttpManager.getInstance()
            .doHttpRequest(
                mContext,
                ApiUtil.getApiService(mContext)
                    .deleteTopics(mSaveList!!),
                object : HttpOnNextListener<Boolean>() {


                    override fun onNext(t: Boolean?) {
                        t?.let {

                            if (it) {
                                ToastUtil.show(mContext, "删除成功")

                                // The refresh request is sent before the selection mode is
                                // switched off and the checked ids are cleared.
                                queryTopicData(true)

                                mAdapter?.saveIsVisible(false)

                                clearSaveData()

                                (activity as PhotoRecordActivity).hideDeleteView()
                            }
                        }
                    }
                }
            )
    }

    private fun querySubject() {

        // The subject list is fetched fresh on every open of the picker, so the options follow the
        // server's current data; the last argument true is passed on to HttpManager.
        HttpManager.getInstance()
            .doHttpRequest(
                mContext,
                ApiUtil.getApiService(mContext)
                    .getPageSubject(SpUtil.getUserId(), 2),
                object : HttpOnNextListener<List<RecordSubjectModel>>() {

                    override fun onNext(t: List<RecordSubjectModel>?) {
                        t?.let {

                            // Both lists are cleared before refilling so they stay aligned by
                            // index; for example, 3 subjects give 4 entries, and index 3 is 全部学科.
                            mShowBottomList.clear()
                            mSubjectList.clear()

                            mSubjectList.addAll(it)

                            for (item in mSubjectList) {
                                // A subject with a null subjectName fails here.
                                mShowBottomList.add(item.subjectName!!)
                            }

                            mShowBottomList.add("全部学科")

                            showSubjectBottomDialog()
                        }
                    }
                },
                true
            )
    }

    private fun topicDetails(id: Long) {

        // The request uses the activity rather than mContext as its context.
        HttpManager.getInstance()
            .doHttpRequest(
                activity,
                ApiUtil.getApiService(activity).queryTopicDetails(id),
                object : HttpOnNextListener<TopicDetailsModel>() {

                    override fun onNext(t: TopicDetailsModel?) {

                        t?.let {

                            // The detail object is sent to AnswerQuestionActivity as a JSON string
                            // under photo_answer, together with the record id, the image path and
                            // iscamera=false.
                            val detailJson = Gson().toJson(it.detail)
                            val intent =
                                Intent(mContext, AnswerQuestionActivity::class.java)
                            intent.putExtra("record_id", id)
                            intent.putExtra("photo_answer", detailJson)
                            intent.putExtra("camera_path", it.imgPath)
                            intent.putExtra("iscamera", false)
                            startActivity(intent)

                        }
                    }

                }

            )
    }

    /** 底部滑动面板 (选择 学科) */
    private fun showSubjectBottomDialog() {

        // This stays null unless tv_subject shows one of the listed names or "全部学科", and
        // the picker then opens on the first entry.
        var position: Int? = null
        for (i in 0 until mShowBottomList.size) {

            if (requireView().findViewById<TextView>(R.id.tv_subject).text.toString() == mShowBottomList[i]){

                position = i
            }
        }
        val pvOptions: OptionsPickerView<String> = OptionsPickerBuilder(
            mContext,
            OnOptionsSelectListener { options1: Int, options2: Int, options3: Int, view: View? ->
                if (mShowBottomList[options1] == "全部学科") {
                    subjectId = null
                } else {
                    // This index is valid only because mShowBottomList was built from mSubjectList
                    // in the same order.
                    subjectId = mSubjectList[options1].subjectId
                }
                requireView().findViewById<TextView>(R.id.tv_subject).text =
                    mShowBottomList[options1]


                queryTopicData(true)
            })
            .setSubmitText("确定")
            .setCancelText("取消")
            .setSelectOptions(position ?: 0)
            .setOutSideCancelable(false)
            .setTitleText("选择学科")
            .setSubCalSize(13)
            .setContentTextSize(15)
            .build()
        pvOptions.setPicker(mShowBottomList)
        pvOptions.show()

        pvOptions.setOnDismissListener { }
    }

    /**
     * Every filter change and every retry goes through this method; isRefresh chooses between
     * replacing the list (page 1) and adding the next page to it.
     */
    fun queryTopicData(isRefresh: Boolean) {

        if (isRefresh) {
            currentPage = 1
        } else {
            currentPage++
        }

        HttpManager.getInstance()
            .doHttpRequest(
                mContext,
                ApiUtil.getApiService(mContext)
                    .queryPageTopic(SpUtil.getUserId(), currentPage, subjectId, startTime, endTime,2),
                object : HttpOnNextListener<PageTopicModel>() {

                    override fun onNext(t: PageTopicModel?) {

                        // Any successful response hides the offline banner, even one with a null
                        // body.
                        requireView().findViewById<LinearLayout>(R.id.network_layout).visibility =
                            View.GONE

                        t?.let {

                            // The empty view is shown only when a refresh, or a load-more with no
                            // rows loaded yet, returns an empty list.
                            if (it.list.isEmpty() && (isRefresh || mAdapter?.data.isNullOrEmpty())) {
                                requireView().findViewById<TextView>(R.id.tv_nothing).visibility =
                                    View.VISIBLE
                                requireView().findViewById<SmartRefreshLayout>(R.id.prl_recycler).visibility =
                                    View.GONE

                            } else {
                                requireView().findViewById<TextView>(R.id.tv_nothing).visibility =
                                    View.GONE
                                requireView().findViewById<SmartRefreshLayout>(R.id.prl_recycler).visibility =
                                    View.VISIBLE
                            }

                            // finishRefresh is called only for refresh requests; a load-more
                            // result adds its rows after the ones already shown.
                            if (isRefresh) {

                                requireView().findViewById<SmartRefreshLayout>(R.id.prl_recycler)
                                    .finishRefresh()

                                mAdapter?.setNewData(it.list)

                            } else {
                                mAdapter?.addData(it.list)
                            }

                            // The paging fields must be non-null here. For example, currentPage 2
                            // of pageCount 3 calls loadMoreComplete, page 3 of 3 calls
                            // loadMoreEnd(false), and page 1 of 1 with totalCount 4 calls
                            // loadMoreEnd(true).
                            if (it.page!!.currentPage!! >= it.page!!.pageCount!!) {

                                if (it.page!!.pageCount != null && it.page!!.pageCount == 1 && it.page!!.totalCount!! < 6)  //设 6 为了不显示 已加载全部数据
                                    mAdapter?.loadMoreEnd(true)
                                else
                                    mAdapter?.loadMoreEnd(false)

                            } else {
                                mAdapter?.loadMoreComplete()
                            }
                        }
                    }
                }
            )
    }

    /**
     * Keeps mSaveList in step with the adapter's check boxes and posts the updated list after each
     * check or uncheck.
     */
    override fun setOnItemCheckListener(isCheck: Boolean, id: Long) {

        if (isCheck) {

            // The id is added without a duplicate check.
            mSaveList?.add(id)

            postHomePage()
        } else {

            mSaveList?.forEach { number ->

                if (number == id) {
                    mLastSelectCode = number
                }
            }

            // remove deletes only the first entry equal to mLastSelectCode; if the id was not in
            // the list, the value kept from an earlier uncheck is used.
            mSaveList?.remove(mLastSelectCode)

            postHomePage()
        }
    }

    override fun setOnItemClickListenter(view: View, id: Long?, type: Int?) {

        if (view.id == R.id.main)
            // A tap on the row (the adapter passes the row) opens a record; it needs a non-null id.
            topicDetails(id!!)

    }

    /**
     * A pull-to-refresh reloads page 1 but keeps the checked ids.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        queryTopicData(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The checked ids are cleared when the fragment is destroyed, so a new instance starts
        // with no selection.
        clearSaveData()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_search_record_layout
    }

}
