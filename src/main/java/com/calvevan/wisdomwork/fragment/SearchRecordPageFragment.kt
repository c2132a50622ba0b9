/*
 * Shows the user's page records as a paged list that can be filtered by subject and by time range.
 * The first query runs when the view is set up, and every later query goes through queryTopicData.
 * A refresh resets to page 1 and replaces the rows, while load-more asks for the next page and
 * appends to them. Checked row ids build up in mSaveList, which is posted on the event bus after
 * each change and sent to the server by deleteTopicAll. Tapping a row fetches that record's
 * details and opens PageAnswerQuesActivity with them.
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
import com.bigkoo.pickerview.listener.OnDismissListener
import com.bigkoo.pickerview.view.OptionsPickerView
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
import com.calvevan.wisdomwork.activity.PhotoRecordActivity
import com.calvevan.wisdomwork.adapter.SearchTopicPageRecordAdapter
import com.calvevan.wisdomwork.entity.PageTopicDetailsModel
import com.calvevan.wisdomwork.entity.PageTopicModel
import com.calvevan.wisdomwork.entity.QuestionEntity
import com.calvevan.wisdomwork.entity.RecordSubjectModel
import com.calvevan.wisdomwork.entity.RecordTimeModel
import com.calvevan.wisdomwork.entity.TopicModel
import com.calvevan.wisdomwork.event.CollectEvent
import com.calvevan.wisdomwork.utils.ApiUtil
import com.calvevan.manager.utils.ManagerDateUtils as DateUtils
import com.calvevan.wisdomwork.utils.NetUtils
import com.calvevan.wisdomwork.utils.PreventSpeedinessClick
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * The fragment acts as the refresh listener and as the adapter's click and check listener, so all
 * three kinds of callback come back to the methods below.
 */
class SearchRecordPageFragment : BasicFragment(), OnRefreshListener,
    SearchTopicPageRecordAdapter.OnItemClickListenter,
    SearchTopicPageRecordAdapter.OnItemCheckListener {
    /**
     * This is the page number for the next request. A refresh sets it to 1 and each load-more adds
     * 1 before the query is built.
     */
    var currentPage = 1
    /**
     * This is the rows the adapter shows. It gets the same list instance through setNewData, so a
     * load-more only has to append and notify.
     */
    var mDataList: MutableList<TopicModel> = java.util.ArrayList()
    /**
     * These are the subject picker labels: one name per entry of mSubjectList in the same order,
     * then "全部学科" last. For example, three subjects give four labels, and index 3 means no subject
     * filter.
     */
    var mShowBottomList: MutableList<String> = java.util.ArrayList()
    /**
     * These are the time picker labels. They line up index by index with mTimeList, which holds
     * the day offsets.
     */
    var mTimeShowBottomList: MutableList<String> = java.util.ArrayList()
    var mSubjectList: MutableList<RecordSubjectModel> = java.util.ArrayList()
    var mTimeList: MutableList<RecordTimeModel> = java.util.ArrayList()
    /**
     * A null subjectId, startTime or endTime is passed to the query as null, which means that
     * filter is not set.
     */
    var subjectId: Long? = null
    var startTime: String? = null
    var endTime: String? = null
    /**
     * These are the ids of the rows that are checked. It is posted to the event bus after each
     * change, sent by deleteTopicAll, and cleared after a delete and in onDestroy.
     */
    var mSaveList: MutableList<Long>? = java.util.ArrayList()
    /**
     * This is the id that the last uncheck matched, and it is what gets removed from mSaveList.
     */
    var mLastSelectCode: Long? = null
    var mAdapter: SearchTopicPageRecordAdapter? = null

    companion object {
        fun newInstance(): SearchRecordPageFragment {
            return SearchRecordPageFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_search_record_layout
    }

    /**
     * The view lookups here need the fragment's view, so this runs after the layout is inflated.
     * The load-more listener is set before the first query so that later pages can be requested.
     */
    override fun initData(savedInstanceState: Bundle?) {
        // This only sets the offline banner. The query below runs either way, and it hides the
        // banner when a response arrives.
        if (!NetUtils.isConnected(mContext)) {
            requireView().findViewById<LinearLayout>(R.id.network_layout)!!.visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.network_layout)!!.visibility = View.GONE
        }
        val layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.slideRecy)!!.layoutManager = layoutManager
        requireView().findViewById<SmartRefreshLayout>(R.id.prl_recycler)?.setOnRefreshListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.prl_recycler)
            ?.setRefreshHeader(RefreshLottieHeader(context))
        mAdapter = SearchTopicPageRecordAdapter()
        mAdapter!!.setOnLoadMoreListener({
            queryTopicData(false)
        }, requireView().findViewById<RecyclerView>(R.id.slideRecy))
        mAdapter?.saveOnItemClickListenter(this)
        mAdapter?.saveOnItemCheckListener(this)
        requireView().findViewById<RecyclerView>(R.id.slideRecy)!!.adapter = mAdapter
        // 查询页面题目列表
        queryTopicData(true)
        bindViewClickListener(
            requireView().findViewById<Button>(R.id.networkBtn),
            requireView().findViewById<LinearLayout>(R.id.type_subject),
            requireView().findViewById<LinearLayout>(R.id.type_time)
        )
        // These lists are filled after the first query starts. That is fine because they are read
        // only when the time picker is opened.
        mTimeShowBottomList.add("近一周")
        mTimeShowBottomList.add("近一个月")
        mTimeShowBottomList.add("近三个月")
        mTimeShowBottomList.add("近半年")
        mTimeShowBottomList.add("全部")
        // These are the day offsets for the labels above. For "近三个月" at index 2, the picker
        // callback passes -90 to getOldDate. "全部" has 0 here, but the callback clears the time
        // range for it instead of using this value.
        mTimeList.add(RecordTimeModel("近一周", -7))
        mTimeList.add(RecordTimeModel("近一个月", -30))
        mTimeList.add(RecordTimeModel("近三个月", -90))
        mTimeList.add(RecordTimeModel("近半年", -182))
        mTimeList.add(RecordTimeModel("全部", 0))
    }

    //查询学科
    private fun querySubject() {
        val apiService = ApiUtil.getApiService(mContext)
        // This asks for the user's subjects. Each tap rebuilds the picker lists from the response,
        // so the subject list is never cached between openings.
        val observable = apiService.getPageSubject(
            SpUtil.getUserId(),
            1
        )
        HttpManager.getInstance()
            .doHttpRequest(
                mContext,
                observable,
                object : HttpOnNextListener<List<RecordSubjectModel>?>() {
                    // A null response leaves the previous lists alone and shows no picker.
                    override fun onNext(t: List<RecordSubjectModel>?) {
                        if (t != null) {
                            mShowBottomList.clear()
                            mSubjectList.clear()
                            mSubjectList.addAll(t)
                            for (model in mSubjectList) {
                                mShowBottomList.add(model.subjectName!!)
                            }
                            // The "all subjects" label goes after the real subjects, so the
                            // indexes of the earlier labels still match mSubjectList.
                            mShowBottomList.add("全部学科")
                            showSubjectBottomDialog()
                        }
                    }
                }, true
            )
    }

    /**
     * This reloads from page 1 and drops all checked ids. The filters stay as they are.
     */
    fun setAllCloseData() {
        // 查询页面题目列表
        queryTopicData(true)
        mSaveList?.clear()
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.networkBtn -> {
                queryTopicData(true)
            }
            R.id.type_subject -> {
                // The picker buttons check isNotFastClick, so quick repeated taps do not open
                // several pickers or send several subject requests.
                if (PreventSpeedinessClick.isNotFastClick()) {
                    querySubject()
                }
            }
            R.id.type_time -> {
                if (PreventSpeedinessClick.isNotFastClick()) {
                    showTimeBottom()
                }
            }
        }
    }

    //通知首页更新数据
    fun postHomePage() {
        // The event carries this class and the mSaveList instance, so the receiver sees the
        // current selection.
        EventBusManager.getInstance()
            .post(CollectEvent(this::class.java, null, mSaveList!!, null))
    }

    /**
     * This passes the flag straight to the adapter's saveIsVisible.
     */
    fun isVisible(isVisible: Boolean) {
        if (isVisible) mAdapter?.saveIsVisible(true)
        else mAdapter?.saveIsVisible(false)
    }

    fun clearSaveData() {
        mSaveList?.clear()
    }

    // 删除
    fun deleteTopicAll() {
        // This sends every checked id in one request.
        val apiService = ApiUtil.getApiService(mContext)
        val observable = apiService.deleteTopics(
            mSaveList!!
        )
        HttpManager.getInstance()
            .doHttpRequest(
                mContext,
                observable,
                object : HttpOnNextListener<Boolean?>() {
                    // Only a true result does anything: a toast, a reload from page 1, then the
                    // selection is cleared. A false or null result leaves the selection in place.
                    override fun onNext(t: Boolean?) {
                        if (t != null) {
                            if (t) {
                                ToastUtil.show(mContext, "删除成功")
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

    private fun topicPageDetails(id: Long) {
        // This fetches one record by id. The activity opens only when the response is not null.
        val observable = ApiUtil.getApiService(mContext).queryPageTopicDetails(id)
        HttpManager.getInstance()
            .doHttpRequest(
                mContext,
                observable,
                object : HttpOnNextListener<PageTopicDetailsModel?>() {
                    override fun onNext(t: PageTopicDetailsModel?) {
                        if (t != null) {
                            val gson = Gson()
                            // 跳转进入PageAnswerQuesActivity
                            val intent = Intent(mContext, PageAnswerQuesActivity::class.java)
                            @Suppress("UNCHECKED_CAST")
                            val list = t.detail as List<QuestionEntity>
                            val coordinateJson: String = gson.toJson(t.coordinate)
                            val listJson: String = gson.toJson(list)
                            intent.putExtra("record_id", id)
                            intent.putExtra("camera_page_json", coordinateJson)
                            intent.putExtra("camera_page_details_json", listJson)
                            // Both flags are false because this opens an existing record from the
                            // list, not a new capture.
                            intent.putExtra("camera_record_isNew", false)
                            intent.putExtra("camera_path", t.imgPath)
                            intent.putExtra("iscamera", false)
                            startActivity(intent)
                        }
                    }
                }
            )
    }

    // 查询页面题目列表
    fun queryTopicData(isRefresh: Boolean) {
        // Refresh and load-more share this counter. For example, after two load-mores currentPage
        // is 3, and a refresh sets it back to 1.
        if (isRefresh) {
            currentPage =1
        } else {
            currentPage ++
        }

        // The query takes the current subject and time filters, so each picker change takes effect
        // through the queryTopicData(true) it calls.
        val observable = ApiUtil.getApiService(mContext)
            .queryPageTopic(
                SpUtil.getUserId(),
                currentPage,
                subjectId,
                startTime,
                endTime,
                1
            )
        HttpManager.getInstance()
            .doHttpRequest(mContext, observable, object : HttpOnNextListener<PageTopicModel?>() {
                override fun onNext(t: PageTopicModel?) {
                    // Any response, even an empty one, hides the offline banner.
                    requireView().findViewById<LinearLayout>(R.id.network_layout)!!.visibility = View.GONE
                    if (t != null) {
                        // The empty view is shown only when a refresh, or a load-more with no
                        // rows loaded yet, returns an empty list.
                        if(t.list.isEmpty() && (isRefresh || mDataList.isEmpty())){
                            requireView().findViewById<TextView>(R.id.tv_nothing)?.visibility = View.VISIBLE
                            requireView().findViewById<SmartRefreshLayout>(R.id.prl_recycler)?.visibility = View.GONE
                        }else{
                            requireView().findViewById<TextView>(R.id.tv_nothing)?.visibility = View.GONE
                            requireView().findViewById<SmartRefreshLayout>(R.id.prl_recycler)?.visibility = View.VISIBLE
                        }
                        // The rows are cleared only when the new page has arrived, so the old rows
                        // stay on screen until then.
                        if (isRefresh) {
                            mDataList.clear()
                        }
                        // Only entries with type 1 are added, so a page can add fewer rows than
                        // the server returned.
                        for (pag in t.list) {
                            if (pag.type == 1){
                                mDataList.add(pag)
                            }
                        }

                        // A refresh ends the pull animation and gives the list to the adapter
                        // again. A load-more only tells the adapter the shared list has grown.
                        if (isRefresh) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.prl_recycler)?.finishRefresh()
                            mAdapter?.setNewData(mDataList)
                        } else {
                            mAdapter?.notifyDataSetChanged()
                        }
                        // The last page is reached when currentPage is at least pageCount. For
                        // example, currentPage 3 with pageCount 3 ends load-more, and currentPage
                        // 2 with pageCount 3 completes this load and waits for the next one.
                        if (t.page!!.currentPage!! >= t.page!!.pageCount!!) {
                            //判断是首页 并且 数量小于6，从此不加载更多
                            if (t.page!!.pageCount != null && t.page!!.pageCount == 1 && t.page!!.totalCount!! < 6) {
                                mAdapter?.loadMoreEnd(true)
                            } else {
                                //加载完成
                                mAdapter?.loadMoreEnd(false)
                            }
                        } else {
                            //加载完成
                            mAdapter?.loadMoreComplete()
                        }
                    }
                }
            })
    }

    //展示学科弹窗
    private fun showSubjectBottomDialog() {
        // The picker opens on the entry whose text equals the current label. If the label matches
        // no entry, the picker opens on the first entry.
        var selectIndex: Int? = null
        val length = mShowBottomList.size
        // If more than one label matches, the last match sets the index.
        for (i in 0 until length) {
            if (requireView().findViewById<TextView>(R.id.tv_subject)!!.text
                    .toString() == mShowBottomList[i]
            ) {
                selectIndex = i
            }
        }
        val optionsPickerView: OptionsPickerView<String> = OptionsPickerBuilder(
            mContext
        ) { options1: Int, options2: Int, options3: Int, v: View? ->
            //返回的分别是三个级别的选中位置
            if (mShowBottomList[options1] == "全部学科") {
                // "全部学科" clears the subject filter. Any other index is also an index into
                // mSubjectList because the two lists are in the same order.
                subjectId = null
            } else {
                subjectId = mSubjectList[options1].subjectId
            }
            // The label is updated before the query runs. The next opening of the picker reads
            // this text to find where to start.
            requireView().findViewById<TextView>(R.id.tv_subject)!!.text = mShowBottomList[options1]
            // 查询页面题目列表
            queryTopicData(true)
        }
            .setSubmitText("确定")
            .setCancelText("取消")
            .setSelectOptions(selectIndex ?: 0).setOutSideCancelable(false)
            .setTitleText("选择学科")
            .setSubCalSize(13).setContentTextSize(15)
            .build()
        // The labels are set after build. The start index given to setSelectOptions was worked out
        // from the label shown at that time.
        optionsPickerView.setPicker(mShowBottomList)
        optionsPickerView.show()
        optionsPickerView.setOnDismissListener(object : OnDismissListener {
            override fun onDismiss(o: Any?) {
            }
        })
    }

    //展示时间弹窗
    private fun showTimeBottom() {
        // The time picker starts on the entry whose text equals the current time label.
        var selectIndex: Int? = null
        val length = mTimeShowBottomList.size
        for (i in 0 until length) {
            if (requireView().findViewById<TextView>(R.id.tv_time)!!.text
                    .toString() == mTimeShowBottomList[i]
            ) {
                selectIndex = i
            }
        }
        val optionsPickerView: OptionsPickerView<String> = OptionsPickerBuilder(
            mContext
        ) { options1: Int, options2: Int, options3: Int, v: View? ->
            //返回的分别是三个级别的选中位置
            if (mTimeShowBottomList[options1] == "全部") {
                // "全部" clears both ends of the range, so the query has no time filter.
                startTime = null
                endTime = null
            } else {
                // The start date comes from the offset at the same index. The end date comes from
                // getJustDate each time the picker is confirmed.
                startTime = DateUtils.getOldDate(mTimeList[options1].days!!)
                endTime = DateUtils.getJustDate()
            }
            requireView().findViewById<TextView>(R.id.tv_time)!!.text = mTimeShowBottomList[options1]
            // 查询页面题目列表
            queryTopicData(true)
        }
            .setSubmitText("确定")
            .setCancelText("取消")
            .setSelectOptions(selectIndex!!).setOutSideCancelable(false)
            .setTitleText("选择时间")
            .setSubCalSize(13).setContentTextSize(15)
            .build()
        optionsPickerView.setPicker(mTimeShowBottomList)
        optionsPickerView.show()
        optionsPickerView.setOnDismissListener(object : OnDismissListener {
            override fun onDismiss(o: Any?) {
            }
        })
    }

    //选择checkbox之后执行方法
    override fun setOnItemCheckListener(isCheck: Boolean, id: Long) {
        // A check adds the id and posts the new selection. An uncheck removes the matching id and
        // posts again.
        if (isCheck) {
            mSaveList?.add(id)
            postHomePage()
        } else {
            mSaveList?.let {
                // The loop records the id that equals the unchecked one. remove then takes out the
                // first entry equal to it.
                for (longVar in it) {
                    if (longVar == id) {
                        mLastSelectCode = longVar
                    }
                }
            }
            mSaveList?.remove(mLastSelectCode)
            postHomePage()
        }
    }

    //点击adapter内item执行方法
    override fun setOnItemClickListenter(view: View, id: Long?, type: Int?) {
        // Only taps whose view id is R.id.main open the record. Other view ids are ignored.
        when (view.id) {
            R.id.main -> {
                // A tap on the row (the adapter passes the row) opens the details, and it needs a
                // non-null record id.
                topicPageDetails(id!!)
            }
        }
    }

    /**
     * A pull to refresh reloads page 1 with the current filters.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        queryTopicData(true)
    }

    /**
     * The selection is cleared when the fragment is destroyed, so no checked ids are left behind.
     */
    override fun onDestroy() {
        super.onDestroy()
        clearSaveData()
    }

}
