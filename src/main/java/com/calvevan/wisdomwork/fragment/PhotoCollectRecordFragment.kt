/*
 * Shows a paged list of photo capture records that the user can filter by subject and time range,
 * check for deletion, and open for detail or feedback. Every reload goes through workCaptureList,
 * which builds a query from the shared subjectId, startTime and endTime fields, lets the list view
 * add paging for the load type (0, 1 or 2), and passes the response back to that view. Checked
 * record ids collect in mSaveList, and each change is posted on the event bus; deleteTopicAll
 * sends that list to the server. Records with no captured questions lead to a feedback dialog
 * whose question list is fetched once and then reused.
 */
package com.calvevan.wisdomwork.fragment

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.jess.arms.integration.EventBusManager
import com.project.common.base.BaseEvent
import com.project.common.base.BasicFragment
import com.project.common.base.entity.ListEntity
import com.project.common.event.IEventBus
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.project.common.view.TRecyclerView
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.activity.PhotoCollectDelActivity
import com.calvevan.wisdomwork.activity.PhotoRecordActivity
import com.calvevan.wisdomwork.adapter.PhotoCollectRecordAdapter
import com.calvevan.wisdomwork.entity.FeedBackQuestionModel
import com.calvevan.wisdomwork.entity.PostFeedBackEvent
import com.calvevan.wisdomwork.entity.RecordSubjectModel
import com.calvevan.wisdomwork.entity.RecordTimeModel
import com.calvevan.wisdomwork.entity.WorkCaptureListEntity
import com.calvevan.wisdomwork.event.CollectEvent
import com.calvevan.wisdomwork.event.PdfPreviewEvent
import com.calvevan.wisdomwork.event.PhotoRefreshEvent
import com.calvevan.wisdomwork.utils.ApiUtil
import com.calvevan.manager.utils.ManagerDateUtils as DateUtils
import com.calvevan.wisdomwork.utils.NetUtils
import com.calvevan.wisdomwork.utils.PreventSpeedinessClick
import com.calvevan.wisdomwork.widget.EmptyView
import com.calvevan.wisdomwork.widget.FeedBackDialog
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 描述: 全部采集记录
 */
class PhotoCollectRecordFragment : BasicFragment(), OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener,
PhotoCollectRecordAdapter.OnItemCheckListener, PhotoCollectRecordAdapter.OnItemClickListenter,IEventBus,FeedBackDialog.OnSubmitListener {
    /**
     * Created in initData; every use goes through a safe call, so calls made before that do
     * nothing.
     */
    var mAdapter: PhotoCollectRecordAdapter? = null
    /**
     * Built on the first feedback request and then kept, so the question list behind it is loaded
     * only once per fragment instance.
     */
    var mFeedbackDialog:FeedBackDialog?=null
    /**
     * Holds the id matched during an uncheck so it can be removed from mSaveList; it keeps its
     * value between calls.
     */
    var mLastSelectCode: Long? = null
    /**
     * objectId and originId are both copied from a record whose totalNumber is 0, and both must be
     * non-null before the feedback alert is offered; only originId is sent later by postFeedBack.
     */
    var objectId:Long?=null
    var originId:Long?=null

    override fun getLayoutId() = R.layout.fragment_photo_collect_record_layout

    /**
     * Network state only picks whether the list or the offline layout shows first; the first load
     * (type 0) is requested either way, and a non-null response makes the list visible and hides
     * the offline layout.
     */
    override fun initData(savedInstanceState: Bundle?) {
        //没网的时候显示断网布局
        if(!NetUtils.isConnected(activity)){
            requireView().findViewById<TRecyclerView<WorkCaptureListEntity>>(R.id.record_list).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.network_layout).visibility = View.VISIBLE
        }else{
            requireView().findViewById<TRecyclerView<WorkCaptureListEntity>>(R.id.record_list).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.network_layout).visibility = View.GONE
        }

        mAdapter = PhotoCollectRecordAdapter()
        mAdapter?.openLoadAnimation()
        mAdapter?.setLoadMoreView(SimpleLoadMoreView())
        mAdapter?.setHeaderAndEmpty(true)
        mAdapter?.saveOnItemClickListenter(this)
        mAdapter?.saveOnItemCheckListener(this)
        requireView().findViewById<TRecyclerView<WorkCaptureListEntity>>(R.id.record_list).setAdapter(mAdapter)
        requireView().findViewById<TRecyclerView<WorkCaptureListEntity>>(R.id.record_list).setMiddleView(EmptyView(activity, R.drawable.img_reco_nothing, "暂时还没有记录哦～~"))
        requireView().findViewById<TRecyclerView<WorkCaptureListEntity>>(R.id.record_list).setOnRefreshListener(this)
        requireView().findViewById<TRecyclerView<WorkCaptureListEntity>>(R.id.record_list).setOnLoadMoreListener(this)

        // These labels and mTimeList must stay in the same order, because showTimeBottom uses the
        // picker's index in both; e.g. index 2 gives the label 近三个月 and an offset of -90 days.
        mTimeShowBottomList.add("近一周")
        mTimeShowBottomList.add("近一个月")
        mTimeShowBottomList.add("近三个月")
        mTimeShowBottomList.add("近半年")
        mTimeShowBottomList.add("全部")

        // Offsets are negative day counts passed to DateUtils.getOldDate; the last entry's 0 is
        // never read, since choosing 全部 clears both dates instead.
        mTimeList.add(RecordTimeModel("近一周",-7))
        mTimeList.add(RecordTimeModel("近一个月",-30))
        mTimeList.add(RecordTimeModel("近三个月",-90))
        mTimeList.add(RecordTimeModel("近半年",-182))
        mTimeList.add(RecordTimeModel("全部",0))

        // The offline layout's retry button reloads with type 0, and the two filter rows open
        // their pickers.
        bindViewClickListener(requireView().findViewById<LinearLayout>(R.id.type_subject), requireView().findViewById<LinearLayout>(R.id.type_time), requireView().findViewById<Button>(R.id.networkBtn))
        workCaptureList(0)
    }

    /**
     * Forwards the flag unchanged to the adapter's saveIsVisible.
     */
    fun isVisible(isVisible: Boolean) {

        if (isVisible) {
            mAdapter?.saveIsVisible(true)
        } else {
            mAdapter?.saveIsVisible(false)
        }
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.networkBtn -> workCaptureList(0)

            R.id.type_subject -> {
                // PreventSpeedinessClick stops quick repeated taps from starting several subject
                // requests or pickers.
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

    /**
     * The list view turns the load type into a page number and uses it again in onResponse; 2
     * marks a load-more, pull-to-refresh uses 1 and filter changes use 0.
     */
    override fun onLoadMoreRequested() {
        workCaptureList(2)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        workCaptureList(1)
    }

    /**
     * Posts this class together with mSaveList, so listeners get the current selection after every
     * check and uncheck.
     */
    fun postHomePage() {
        EventBusManager.getInstance().post(CollectEvent(this.javaClass, null,mSaveList!!,null))
    }

    /**判断单个还是多个删除**/
    override fun setOnItemCheckListener(isCheck: Boolean, id: Long) {
        // Checking appends the id even if it is already present; unchecking scans for a matching
        // id, keeps it in mLastSelectCode and removes one occurrence of that value.
        if(isCheck){
            mSaveList?.add(id)
            postHomePage()
        }else{
            mSaveList?.forEach {
                if(it==id){
                    mLastSelectCode=it
                }
            }

            mLastSelectCode?.let { mSaveList?.remove(it) }
            postHomePage()
        }
    }

    /**
     * status 1 only shows a toast; otherwise totalNumber decides between the feedback path (0) and
     * opening the detail screen.
     */
    override fun setOnItemClickListenter(bean: WorkCaptureListEntity, identifyId: Long?, status: Int) {
        /**status = 1：正在识别**/
        if (status == 1) {
            ToastUtil.show(activity, "正在识别中，请稍后")
        } else {
            /**totalNumber 采集总个数 0为未采集到题目**/
            if (bean.totalNumber== 0) {
                objectId=bean.id
                originId=bean.identifyId

                if(objectId!=null&&originId!=null){
                    /**提示弹框**/
                    DialogUtil.showAlertDialog(activity, "反馈", "很遗憾,没有采集到题目,\n可能的原因是照片模糊、角度不佳、不支持的版面信息等\n请重新采集试试", "反馈", "取消", DialogInterface.OnClickListener { _, _ ->
                        if (PreventSpeedinessClick.isNotFastClick()) {
                            // The first tap fetches the question list and builds the dialog in the
                            // response callback; later taps reuse the stored dialog, so null is
                            // passed because showFeedDialog ignores the list once the dialog
                            // exists.
                            if(mFeedbackDialog == null){
                                getFeedBackList()
                           }else{
                                showFeedDialog(null)
                           }
                        }
                    }, null)
                }
            }else{
                // The detail screen receives the tapped record's identifyId under the key
                // "identifyId".
                val intent = Intent(activity, PhotoCollectDelActivity::class.java)
                intent.putExtra("identifyId", identifyId)
                startActivity(intent)
            }
        }

    }

    /**删除一整套**/
    fun deleteTopicAll(){
         // Sends every checked id in one request. Only a true result reloads from the first page,
         // hides the adapter's selection controls, empties mSaveList and asks the host to hide its
         // delete view; false or null leaves the selection as it was. The cast expects the host
         // activity to be PhotoRecordActivity.
         HttpManager.getInstance().doHttpRequest(activity, ApiUtil.getApiService(activity).deleteCollectTopics(mSaveList!!),
                 object :HttpOnNextListener<Boolean>(){
                     override fun onNext(t: Boolean?) {
                         t?.let {
                             if (it){
                                 ToastUtil.show(activity, "删除成功")
                                 workCaptureList(0)
                                 mAdapter?.saveIsVisible(false)
                                 clearSaveData()
                                 (activity as PhotoRecordActivity).hideDeleteView()
                             }
                         }
                     }
                 })
    }


    /**
     * Builds the map fresh from the current fields each time, so a filter change takes effect on
     * the next call; subjectId 0 and empty date strings are the values the all-subjects and
     * all-time choices set.
     */
    private fun workCaptureList(loadType: Int) {
        val map: MutableMap<String, Any?> = LinkedHashMap()
        map["subjectId"] = subjectId
        map["startTime"] = startTime
        map["endTime"] = endTime
        // putPageNumber adds the paging entries to this same map for the given loadType, so it
        // must run before the request is built from the map.
        requireView().findViewById<TRecyclerView<WorkCaptureListEntity>>(R.id.record_list).putPageNumber(loadType, map)
        HttpManager.getInstance().doHttpRequest(activity, ApiUtil.getApiService(activity).workCaptureList(map), object : HttpOnNextListener<ListEntity<WorkCaptureListEntity>>() {
            override fun onNext(result: ListEntity<WorkCaptureListEntity>?) {
                // A null result leaves the views as they were.
                result?.let {
                    requireView().findViewById<LinearLayout>(R.id.network_layout).visibility = View.GONE
                    requireView().findViewById<TRecyclerView<WorkCaptureListEntity>>(R.id.record_list).visibility = View.VISIBLE
                    // onResponse gets the same loadType so the list view can decide how to combine
                    // this page with the data it already holds.
                    requireView().findViewById<TRecyclerView<WorkCaptureListEntity>>(R.id.record_list).onResponse(it.page, it.list, loadType)
                }
            }
        })
    }

    /**
     * Delivered on the main thread, so the view updates below run directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(baseEvent: BaseEvent<*>) {
        /**刷新**/
        if(baseEvent is PhotoRefreshEvent){
            if(baseEvent.isRefresh){
                // Only a true refresh flag reloads, using type 1 like pull-to-refresh.
                workCaptureList(1)
            }
        }else if(baseEvent is PdfPreviewEvent){
                // Every loaded record whose identifyId matches the previewed one gets printNumber
                // raised by one, e.g. 3 becomes 4; a null printNumber stays null because of the
                // safe call.
                for (i in requireView().findViewById<TRecyclerView<WorkCaptureListEntity>>(R.id.record_list).data){
                    if(i.identifyId==baseEvent.identifyId){
                        i.printNumber=i.printNumber?.plus(1)
                        requireView().findViewById<TRecyclerView<WorkCaptureListEntity>>(R.id.record_list).notifyDataSetChanged()
                    }
                }
        }
    }

    companion object {
        /**
         * Returns a new instance on each call with no arguments attached.
         */
        fun getInstance(): PhotoCollectRecordFragment {
            return PhotoCollectRecordFragment()
        }
    }

    private fun querySubject() {
        // Rebuilds both subject lists from the response before showing the picker, so labels and
        // models share indices; the appended 全部学科 label is last and has no model.
        HttpManager.getInstance().doHttpRequest(activity, ApiUtil.getApiService(activity).queryCollectSubject(SpUtil.getUserId()), object : HttpOnNextListener<List<RecordSubjectModel>>() {
            override fun onNext(result: List<RecordSubjectModel>?) {
                result?.let {
                    mSubjectList.clear()
                    mShowBottomList.clear()
                    mSubjectList.addAll(it)
                    mSubjectList.forEach { recordSubjectModel ->
                        mShowBottomList.add(recordSubjectModel.subjectName!!)
                    }
                    mShowBottomList.add("全部学科")
                    showSubjectBottomDialog()
                }
            }
        }, true)
    }

    /**
     * mShowBottomList holds one more entry than mSubjectList: an index below mSubjectList's size
     * maps to mSubjectList at that index, and the final index is the all-subjects choice.
     */
    var mSubjectList: MutableList<RecordSubjectModel> = mutableListOf()
    var mShowBottomList: MutableList<String> = mutableListOf()
    /**
     * 0 is the value set by the all-subjects choice and sent as the no-subject filter.
     */
    var subjectId: Long? = 0L
    /**
     * Ids of checked records in check order, shared by the check callback, deleteTopicAll and both
     * clearing methods.
     */
    var mSaveList: MutableList<Long>? = mutableListOf()

    //时间
    var mTimeShowBottomList: MutableList<String> = mutableListOf()
    var mTimeList: MutableList<RecordTimeModel> = mutableListOf()

    /**
     * Empty strings mean no date range; a time choice other than 全部 sets both together from
     * DateUtils.
     */
    var startTime: String? = ""
    var endTime: String? = ""

    /** 学科选择ui */
    private fun showSubjectBottomDialog() {
        // Preselects the row whose label equals the current subject text; if none matches, the
        // picker opens on row 0.
        var chioce: Int? = null
        for (i in mShowBottomList.indices) {
            if (requireView().findViewById<TextView>(R.id.tv_subject).text.toString() == mShowBottomList[i]) {
                chioce = i
            }
        }
        val pvCustomOptions =
                OptionsPickerBuilder(activity,
                        OnOptionsSelectListener { options1, option2, options3, v ->
                            if (mShowBottomList[options1] == "全部学科") {
                                subjectId = 0L
                            } else {
                                subjectId = mSubjectList[options1].subjectId
                            }
                            requireView().findViewById<TextView>(R.id.tv_subject).text = mShowBottomList[options1]

                            // A subject change reloads from the first page as type 0 with the new
                            // subjectId.
                            workCaptureList(0)
                        })
                        .setSubmitText("确定")
                        .setCancelText("取消")
                        .setSelectOptions(chioce ?: 0).setOutSideCancelable(false)
                        .setTitleText("选择学科").setSubCalSize(13).setContentTextSize(15)
                        .build<String>()

        pvCustomOptions.setPicker(mShowBottomList)//添加数据
        pvCustomOptions.show()
        pvCustomOptions.setOnDismissListener { }

    }

    /**
     * 弹出反馈
     * **/
    private fun getFeedBackList() {
        // 3L here is the same value postFeedBack sends as parentTypeId. On error the message is
        // shown and no dialog is created, so the next feedback tap fetches again.
        HttpManager.getInstance().doHttpRequest(activity, ApiUtil.getApiService(activity).getFeedBackList(2,3L),object :HttpOnNextListener<List<FeedBackQuestionModel>>(){
            override fun onNext(result: List<FeedBackQuestionModel>?) {
                showFeedDialog(result)
            }
            override fun onError(e: Throwable?) {
                super.onError(e)
                ToastUtil.show(activity,e?.message)
            }
        })
    }

    /**
     * 提交反馈
     * **/
    private fun postFeedBack(typeId:Long){
        // schoolId comes from the stored user's school info and classId is fixed at 0; objectId
        // takes originId from the tapped record.
        val param=PostFeedBackEvent(typeId = typeId,
                parentTypeId = 3L,
                schoolId = SpUtil.getUser().schoolInfo.id.toLong(),
                classId = 0L,
                userId = SpUtil.getUserId(),
                objectId = originId,
                origrnId = "")

        HttpManager.getInstance().doHttpRequest(activity, ApiUtil.getApiService(activity).postFeedBack(param),object :HttpOnNextListener<String>(){
            override fun onNext(result: String?) {
                // Only the exact reply 成功 shows the thanks toast; any other reply is silent.
                if(result == "成功"){
                    ToastUtil.show(activity,"您的反馈是我们成长的最佳助力")
                }
            }
        })
    }

    /***
     * 选择反馈弹框
     * ***/
    private fun showFeedDialog(mFeedBackList:List<FeedBackQuestionModel>?){
        // The question list is applied only when the dialog is first created and the list is
        // non-empty; later calls show the existing dialog with its earlier data.
        if(mFeedbackDialog == null){
            mFeedbackDialog = FeedBackDialog(activity)
            mFeedbackDialog?.setOnSubmitListener(this)
            if(mFeedbackDialog!=null){
                if(mFeedBackList != null && mFeedBackList.isNotEmpty()){
                    mFeedbackDialog?.saveData(mFeedBackList)
                }
            }
        }
        mFeedbackDialog?.show()
    }

    private fun showTimeBottom() {
        // Preselects the row whose label equals the text in tv_time, which is expected to match
        // one of the five labels.
        var chioce: Int? = null
        for (i in mTimeShowBottomList.indices) {
            if (requireView().findViewById<TextView>(R.id.tv_time).text.toString() == mTimeShowBottomList[i]) {
                chioce = i
            }
        }
        val pvCustomOptions =
                OptionsPickerBuilder(activity,
                        OnOptionsSelectListener { options1, option2, options3, v ->
                            if (mTimeShowBottomList[options1] == "全部") {
                                startTime = ""
                                endTime = ""
                            } else {
                                startTime = DateUtils.getOldDate(mTimeList[options1].days!!)
                                endTime = DateUtils.getJustDate()

                            }
                            requireView().findViewById<TextView>(R.id.tv_time).text = mTimeShowBottomList[options1]

                            workCaptureList(0)
                        })
                        .setSubmitText("确定")
                        .setCancelText("取消")
                        .setSelectOptions(chioce!!).setOutSideCancelable(false)
                        .setTitleText("选择时间").setSubCalSize(13).setContentTextSize(15)
                        .build<String>()

        pvCustomOptions.setPicker(mTimeShowBottomList)//添加数据
        pvCustomOptions.show()
        pvCustomOptions.setOnDismissListener { }

    }

    /**
     * 清空保存过的identifyId
     * ***/
    fun clearSaveData(){
        // Empties mSaveList in place without posting an event or touching the adapter; used after
        // a successful delete and when the fragment is destroyed.
        if(mSaveList!=null){
            if(mSaveList!!.isNotEmpty()){
                mSaveList!!.clear()
            }
        }
    }

    /**关闭全选**/
    fun setAllCloseData() {
        // Clears the selection the same way as clearSaveData, then reloads with type 1.
        if(mSaveList!=null){
            if(mSaveList!!.isNotEmpty()){
                mSaveList!!.clear()
            }
        }
        workCaptureList(1)

    }

    /**
     * A null typeId does nothing and leaves the dialog open; otherwise the dialog closes before
     * the feedback is sent.
     */
    override fun onSubmit(typeId: Long?) {
        typeId?.let {
            mFeedbackDialog?.dismiss()
            postFeedBack(typeId)
        }
    }


    /**
     * Empties the shared selection once the base teardown has run.
     */
    override fun onDestroy() {
        super.onDestroy()
        clearSaveData()
    }
}
