/*
 * Shows a parent's saved topic records in a paged, pull-to-refresh list that can be filtered by
 * subject and time range, and tracks which records the user has checked. initData wires the list,
 * adapter callbacks and refresh header, then loads page one. The time and subject pickers set
 * subjectId, startTime and endTime and then call queryTopicData(true), which starts again from
 * page 1; scrolling to the end calls queryTopicData(false), which appends the next page. Checked
 * ids collect in mSaveList, and every change is posted as a CollectEvent; deleteTopicAll sends
 * that list to the server and clears it on success.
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
import com.calvevan.wisdomwork.activity.ParentsRecordActivity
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

/**
 * Acts as its own refresh listener and as the adapter's click and check listener, so every list
 * interaction comes back into this fragment.
 */
class ParentsSearchRecordFragment : BasicFragment(), OnRefreshListener, SearchTopicRecordAdapter.OnItemClickListenter, SearchTopicRecordAdapter.OnItemCheckListener {

    /**
     * Created in initData; calls made through ?. before then do nothing.
     */
    var mAdapter: SearchTopicRecordAdapter? = null
    /**
     * Page number sent with queryPageTopic: set back to 1 on refresh and raised by one before each
     * load-more request.
     */
    var currentPage: Int = 1//当前页数据
    /**
     * Null when 全部学科 is chosen, so the request carries no subject filter.
     */
    var subjectId: Long? = null //学科ID
    /**
     * Set together with endTime by the time picker; both are null for 全部.
     */
    var startTime: String? = null//开始时间
    var endTime: String? = null//结束时间
    /**
     * Ids of the checked records, in the order they were checked, sent as-is by deleteTopicAll and
     * postHomePage.
     */
    var mSaveList: MutableList<Long>? = mutableListOf()
    var mDataList: MutableList<TopicModel> = mutableListOf()
    /**
     * Labels shown in the time picker; the entry at each index must match the same index in
     * mTimeList, because the picker callback reads both lists at one position.
     */
    var mTimeShowBottomList: MutableList<String> = mutableListOf()
    var mTimeList: MutableList<RecordTimeModel> = mutableListOf()
    /**
     * Subject names in mSubjectList order, followed by a final 全部学科 entry, so it holds one more
     * item than mSubjectList.
     */
    var mShowBottomList: MutableList<String> = mutableListOf()
    var mSubjectList: MutableList<RecordSubjectModel> = mutableListOf()
    /**
     * Working value that setOnItemCheckListener uses to remove an unchecked id.
     */
    var mLastSelectCode: Long? = null

    companion object {

        fun newInstance(): ParentsSearchRecordFragment {
            return ParentsSearchRecordFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_search_record_layout
    }

    /**
     * The adapter is attached before the first queryTopicData call so the response has a list to
     * fill; the time options are added afterwards, which is enough because the picker only opens
     * on a click.
     */
    override fun initData(savedInstanceState: Bundle?) {

        // Offline shows the network_layout panel; its networkBtn retries through
        // queryTopicData(true), and any successful page response hides the panel again.
        if (!NetUtils.isConnected(activity)) {
            requireView().findViewById<LinearLayout>(R.id.network_layout).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.network_layout).visibility = View.GONE
        }
        requireView().findViewById<RecyclerView>(R.id.slideRecy).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<SmartRefreshLayout>(R.id.prl_recycler).setOnRefreshListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.prl_recycler).setRefreshHeader(RefreshLottieHeader(context))
        mAdapter = SearchTopicRecordAdapter()
        // Runs when the list reaches its end, requesting the next page without clearing the rows
        // already shown.
        mAdapter!!.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            queryTopicData(false)
        }, requireView().findViewById<RecyclerView>(R.id.slideRecy))
        mAdapter?.saveOnItemClickListenter(this)
        mAdapter?.saveOnItemCheckListener(this)
        requireView().findViewById<RecyclerView>(R.id.slideRecy).adapter = mAdapter
        queryTopicData(true)
        bindViewClickListener(requireView().findViewById<Button>(R.id.networkBtn), requireView().findViewById<LinearLayout>(R.id.type_time), requireView().findViewById<LinearLayout>(R.id.type_subject))
        mTimeShowBottomList.add("近一周")
        mTimeShowBottomList.add("近一个月")
        mTimeShowBottomList.add("近三个月")
        mTimeShowBottomList.add("近半年")
        mTimeShowBottomList.add("全部")

        // Negative day offsets are passed to DateUtils.getOldDate; for example 近一周 uses -7. The 0
        // for 全部 is never read, because that choice clears both dates.
        mTimeList.add(RecordTimeModel("近一周", -7))
        mTimeList.add(RecordTimeModel("近一个月", -30))
        mTimeList.add(RecordTimeModel("近三个月", -90))
        mTimeList.add(RecordTimeModel("近半年", -182))
        mTimeList.add(RecordTimeModel("全部", 0))
    }

    /**
     * Reloads page one and forgets all checked ids.
     */
    fun setAllCloseData() {
        queryTopicData(true)
        mSaveList?.clear()
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.networkBtn -> {
                queryTopicData(true)
            }
            R.id.type_time -> {
                // Debounces the time and subject buttons so quick repeated taps do not open
                // several pickers or requests.
                if (PreventSpeedinessClick.isNotFastClick()) {
                    showTimeBottom()
                }
            }
            R.id.type_subject -> {
                if (PreventSpeedinessClick.isNotFastClick()) {
                    querySubject()
                }
            }
        }
    }

    fun postHomePage() {
        // Sends the current checked-id list with this class as the event source, so listeners can
        // follow the selection count.
        EventBusManager.getInstance().post(CollectEvent(javaClass, null, mSaveList!!, null))
    }

    /**
     * Passes the flag on to the adapter; deleteTopicAll also sets it to false after a successful
     * delete.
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

    //时间
    private fun showTimeBottom() {
        // Stays 0, the first option, when tv_time shows text that matches no label, such as its
        // initial text.
        var showPosition = 0
        for (i in 0 until mTimeShowBottomList!!.size) { //设置默认选中的项
            if (requireView().findViewById<TextView>(R.id.tv_time).text.toString() == mTimeShowBottomList[i]) {
                showPosition = i
            }
        }

        // Choosing 近一个月 (index 1) sets startTime to DateUtils.getOldDate(-30) and endTime to
        // DateUtils.getJustDate(); choosing 全部 clears both, so the range filter is dropped.
        val optionsPickerView: OptionsPickerView<String> = OptionsPickerBuilder(activity, OnOptionsSelectListener { options1, option2, options3, v ->  //返回的分别是三个级别的选中位置
            if (mTimeShowBottomList[options1] == "全部") {
                startTime = null
                endTime = null
            } else {
                startTime = DateUtils.getOldDate(mTimeList[options1].days!!)
                endTime = DateUtils.getJustDate()
            }
            // Writing the chosen label to tv_time lets the next opening preselect it.
            requireView().findViewById<TextView>(R.id.tv_time).text = mTimeShowBottomList!![options1]
            queryTopicData(true)
        })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字

                .setSelectOptions(showPosition)//默认选中项

                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示

                .setTitleText("选择时间")
                .setSubCalSize(13)//确定和取消文字大小
                .setContentTextSize(15)//滚轮文字大小
                .build<String>()

        optionsPickerView.setPicker(mTimeShowBottomList)//一级选择器
        optionsPickerView.show()
        optionsPickerView.setOnDismissListener { o -> }
    }

    /**
     * Deletes every checked id in one request. Only a true result reloads page one, turns off the
     * adapter's visible state, clears the checked ids and hides the delete view, which requires
     * the host activity to be a ParentsRecordActivity.
     */
    fun deleteTopicAll() {
        val observable = ApiUtil.getApiService(activity).deleteTopics(mSaveList!!)
        HttpManager.getInstance().doHttpRequest(activity, observable,
                object : HttpOnNextListener<Boolean?>() {
                    override fun onNext(t: Boolean?) {
                        if (t == true) {
                            ToastUtil.show(activity,"删除成功")
                            queryTopicData(true)
                            mAdapter?.saveIsVisible(false)
                            clearSaveData()
                            (activity as ParentsRecordActivity).hideDeleteView()
                        }
                    }
                }
        )
    }

    //学科
    private fun querySubject() {
        // The subject list is fetched each time the picker opens, so the choices follow the
        // server's current list.
        val observable = ApiUtil.getApiService(activity).getPageSubject(SpUtil.getUserId(), 2)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<MutableList<RecordSubjectModel>?>() {

            override fun onNext(t: MutableList<RecordSubjectModel>?) {
                t?.let {
                    // Both lists are rebuilt from empty, so repeated openings do not pile up
                    // duplicate entries.
                    mShowBottomList.clear()
                    mSubjectList.clear()
                    mSubjectList.addAll(it)
                    for (subject: RecordSubjectModel in mSubjectList) {
                        // A subject with a null name throws here.
                        mShowBottomList.add(subject.subjectName!!)
                    }
                    // Added last, so its index equals mSubjectList.size and every earlier index
                    // maps straight to mSubjectList.
                    mShowBottomList.add("全部学科")
                    showSubjectBottomDialog()
                }
            }
        }, true)
    }

    /**
     * Fetches one record's details, converts its detail field to JSON and opens
     * AnswerQuestionActivity with the record id, that JSON and the image path, with iscamera set
     * to false.
     */
    private fun topicDetails(id: Long) {
        val observable = ApiUtil.getApiService(activity).queryTopicDetails(id)
        HttpManager.getInstance().doHttpRequest(activity, observable,
                object : HttpOnNextListener<TopicDetailsModel?>() {
                    override fun onNext(t: TopicDetailsModel?) {
                        t?.let {
                            val answer: String? = Gson().toJson(t.detail)
                            val intent = Intent(activity, AnswerQuestionActivity::class.java)
                            intent.putExtra("record_id", id)
                            intent.putExtra("photo_answer", answer)
                            intent.putExtra("camera_path", t.imgPath)
                            intent.putExtra("iscamera", false)
                            startActivity(intent)
                        }
                    }
                }
        )
    }

    private fun showSubjectBottomDialog() {
        // Null when no label matches tv_subject, and the picker then falls back to the first
        // entry.
        var showPosition: Int? = null
        for (i in 0 until mShowBottomList.size) { //设置默认选中的项
            if (requireView().findViewById<TextView>(R.id.tv_subject).text.toString() == mShowBottomList!![i]) {
                showPosition = i
            }
        }
        // Index 0 gives mSubjectList[0].subjectId; the last index is 全部学科 and clears the filter.
        // This works only because that label sits after all the subjects.
        val optionsPickerView: OptionsPickerView<String> = OptionsPickerBuilder(activity, OnOptionsSelectListener { options1, options2, option3, v ->  //返回的分别是三个级别的选中位置
            if (mShowBottomList[options1] == "全部学科") {
                subjectId = null
            } else {
                subjectId = mSubjectList!![options1].subjectId
            }
            requireView().findViewById<TextView>(R.id.tv_subject).text = mShowBottomList!!.get(options1)
            queryTopicData(true)
        })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSelectOptions(showPosition ?: 0)//默认选中项
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .setTitleText("选择学科")
                .setSubCalSize(13)//确定和取消文字大小
                .setContentTextSize(15)//滚轮文字大小
                .build<String>()
        optionsPickerView.setPicker(mShowBottomList)//一级选择器
        optionsPickerView.show()
        optionsPickerView.setOnDismissListener { o -> }
    }

    /**
     * Refresh restarts at page 1 and replaces the adapter's data; otherwise the next page is
     * requested and appended.
     */
    fun queryTopicData(isRefresh: Boolean) {
        if (isRefresh) {
            currentPage = 1
        } else {
            currentPage += 1
        }
        // Sends the current subject and time filters, so every picker choice applies to refresh
        // and load-more alike.
        val observable = ApiUtil.getApiService(activity).queryPageTopic(SpUtil.getUserId(), currentPage, subjectId, startTime, endTime, 2)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<PageTopicModel?>() {
            override fun onNext(t: PageTopicModel?) {
                requireView().findViewById<LinearLayout>(R.id.network_layout).visibility = View.GONE
                t?.let {
                    // An empty list swaps the refresh layout for the tv_nothing placeholder, unless
                    // it is a later page after rows already shown.
                    if (it.list.isEmpty() && (isRefresh || mAdapter?.data.isNullOrEmpty())) {
                        requireView().findViewById<TextView>(R.id.tv_nothing).visibility = View.VISIBLE
                        requireView().findViewById<SmartRefreshLayout>(R.id.prl_recycler).visibility = View.GONE
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_nothing).visibility = View.GONE
                        requireView().findViewById<SmartRefreshLayout>(R.id.prl_recycler).visibility = View.VISIBLE
                    }
                    // Only a refresh ends the pull-to-refresh animation, since load-more requests
                    // never start it.
                    if (isRefresh) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.prl_recycler).finishRefresh()
                        mAdapter?.setNewData(it.list)
                    } else {
                        mAdapter?.addData(it.list)
                    }
                    // Reaching or passing pageCount ends load-more. A single page with fewer than
                    // 6 rows uses loadMoreEnd(true), which hides the footer: pageCount 1 with
                    // totalCount 4 hides it, while totalCount 8 keeps the end-of-list footer.
                    if (it.page!!.currentPage!! >= it.page!!.pageCount!!) {
                        if (it.page!!.pageCount == 1 && it.page!!.totalCount!! < 6) {
                            mAdapter?.loadMoreEnd(true)
                        } else {
                            mAdapter?.loadMoreEnd(false)
                        }
                    } else {
                        // More pages remain, so load-more is armed again for the next scroll to
                        // the end.
                        mAdapter?.loadMoreComplete()
                    }
                }
            }
        }

        )
    }

    /**
     * Every check or uncheck updates mSaveList and then posts the new selection.
     */
    override fun setOnItemCheckListener(isCheck: Boolean, id: Long) {
        if (isCheck) {
            mSaveList?.add(id)
            postHomePage()
        } else {
            // Finds the stored element equal to id so that it is removed by value rather than by
            // position.
            mSaveList?.let {
                for (i: Long in it) {
                    if (i == id) mLastSelectCode = i
                }
            }
            mSaveList?.remove(mLastSelectCode)
            postHomePage()
        }
    }

    override fun setOnItemClickListenter(view: View, id: Long?, type: Int?) {
        when (view.id) {
            // Only taps on R.id.main are handled, and they need a non-null id to load the record's
            // details.
            R.id.main -> {
                topicDetails(id!!)
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        queryTopicData(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the checked ids when the fragment is destroyed.
        clearSaveData()
    }
}
