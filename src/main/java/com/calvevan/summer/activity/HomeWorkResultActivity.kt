/*
 * Shows the marked result of a homework as a ViewPager with one page per submitted image, along
 * with counts of right, wrong, half-right and other answers for the page on screen. The page data
 * comes from one of two requests. If the role id is 1 and status is not 1, a batch search runs on
 * the image list and its result is cached to a file under workCacheKey; otherwise stored answer
 * details are loaded and each enclosure's JSON is parsed into a page. showData builds the
 * fragments and the adapter, and mDataList holds the same pages for counting, for edits that
 * arrive by event and for submission. Submitting posts a decoded copy of mDataList, deletes the
 * cache, posts a refresh event and closes the activity.
 */
package com.calvevan.summer.activity

import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.gson.Gson
import com.jess.arms.integration.AppManager
import com.jess.arms.integration.EventBusManager
import com.project.common.base.BaseEvent
import com.project.common.base.BasicActivity
import com.project.common.event.IEventBus
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.common.res.router.service.IWebFrameService
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.common.res.utils.FileUtils
import com.calvevan.common.res.utils.RxJavaUtil
import com.calvevan.summer.R
import com.calvevan.summer.entity.AnswerDetailsEntity
import com.calvevan.summer.entity.AnswerDetailsModel
import com.calvevan.summer.entity.BatchSearchEntity
import com.calvevan.summer.entity.BatchSearchModel
import com.calvevan.summer.entity.EnclosureDto
import com.calvevan.summer.entity.GoodEntity
import com.calvevan.summer.entity.GoodModel
import com.calvevan.summer.entity.GoodWebEntity
import com.calvevan.summer.entity.SummerAnswerEntity
import com.calvevan.summer.event.SummerCorrectTopicEvent
import com.calvevan.summer.event.SummerTopicEvent
import com.calvevan.summer.utils.ApiUtil
import com.calvevan.summer.utils.URLDecoderUtils
import com.calvevan.summer.view.CommonDialogView
import com.calvevan.summer.view.HomeWorkDialog
import com.calvevan.summer.view.TitleView
import com.calvevan.summer.adapter.HomeWorkResultPageAdapter
import com.calvevan.summer.fragment.HomeWorkResultFragment
import com.calvevan.webframework.entity.SendEventEntity
import com.calvevan.webframework.event.WebFrameEvent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 学生做作业测评结果页面
 */
class HomeWorkResultActivity : BasicActivity(), HomeWorkDialog.OnPageListener, ViewPager.OnPageChangeListener, IEventBus {

    var mFragmentList = mutableListOf<Fragment>()

    /**
     * Holds one thumbnail path per page, in page order. It supplies the page total in the title
     * and the list shown by the page dialog, so it must stay the same length as mFragmentList.
     */
    var imagesList = mutableListOf<String>()

    /**
     * Zero-based page to open first, read from the intent. It is used for the first title and the
     * starting ViewPager item.
     */
    var index: Int = 0

    var workId: Long = 0L

    var taskId: Long = 0L

    var releaseId: Long = 0L

    var userId: Long = 0

    /**
     * A status of 1 shows the check layout and hides the submit button, and fragments are also
     * created with this value; any other value shows the normal layout for users whose role id is
     * 1.
     */
    var status: Int = 0

    /**
     * Read from the intent extra spelled "reciverId", and sent only as part of the submission.
     */
    var receiverId : Long = 0

    var mDialog: HomeWorkDialog? = null

    /**
     * Page models indexed by ViewPager position. calculateQuestionNum and the event handlers index
     * into it by page, so it must hold the pages in the same order as the fragments.
     */
    var mDataList = mutableListOf<BatchSearchModel>()

    /**
     * Built only for role id 1, for example user 7, work 10 and release 20 give
     * "7_10_20_summerCache". It stays null for other roles.
     */
    var workCacheKey: String? = null

    /**
     * Set from likeDtos on load and flipped after a successful like or cancel; the like button's
     * click picks which request to send from it.
     */
    var isGood = false

    /**
     * Four counters filled by calculateQuestionNum from each question's answer.correct value: 1
     * counts as right, 2 as wrong, 3 as half and 0 as other.
     */
    var rightNum = 0

    var errorNum = 0

    var otherNum = 0

    var halfNum = 0

    override fun setupView() {

        val titleView = findViewById<TitleView>(R.id.titleView)
        // A role id of 1 gets title style 2; every other role gets style 3 and a blue right-hand
        // text colour.
        if (SpUtil.getRoleId() == 1L) {
            titleView.setTitleStyle(TitleView.TITLE_STYLE_2)
        } else {
            titleView.setTitleStyle(TitleView.TITLE_STYLE_3)
            titleView.setRightTextColor(R.color.color_3485ff)
        }

        findViewById<ViewPager>(R.id.vp).setOnPageChangeListener(this)

        bindViewClickListener(findViewById(R.id.btn_post), findViewById(R.id.btn_good))

        workId = intent.getLongExtra("work_id", 0L)
        taskId = intent.getLongExtra("task_id", 0L)
        releaseId = intent.getLongExtra("release_id", 0L)
        index = intent.getIntExtra("index", 0)

        // Role id 1 takes the user id from stored preferences and may search fresh images; other
        // roles read user_id from the intent and only view details, with the like button shown and
        // submit hidden.
        if (SpUtil.getRoleId() == 1L) {

            userId = SpUtil.getUserId()
            status = intent.getIntExtra("status", 0)
            receiverId = intent.getLongExtra("reciverId", 0)
            workCacheKey = SpUtil.getUserId().toString() + "_" + workId + "_" + releaseId + "_summerCache"

            // The cast requires the intent to carry an ArrayList of strings under "images_list"
            // for this role, even when status is 1 and the list is not used.
            val images = intent.getSerializableExtra("images_list") as ArrayList<String>

            if (status != 1) {
                findViewById<RelativeLayout>(R.id.layout_normal).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.layout_normal_check).visibility = View.GONE
                batchPageSearch(images)
            } else {
                findViewById<RelativeLayout>(R.id.layout_normal).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.layout_normal_check).visibility = View.VISIBLE

                findViewById<Button>(R.id.btn_post).visibility = View.GONE
                requestStudentAnswerDetails()
            }
        } else {
            findViewById<RelativeLayout>(R.id.layout_normal).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.layout_normal_check).visibility = View.GONE

            userId = intent.getLongExtra("user_id", 0L)
            findViewById<Button>(R.id.btn_post).visibility = View.GONE
            findViewById<Button>(R.id.btn_good).visibility = View.VISIBLE
            requestStudentAnswerDetails()
        }

    }

    /**
     * Loads saved answers for userId, workId and releaseId. Each enclosure's jsonInfo string is
     * parsed into a BatchSearchModel, so the pages follow the order of workEnclosure.
     */
    private fun requestStudentAnswerDetails() {
        DialogUtil.showProgressDialog(activity, "", "正在加载中...")
        val entity = AnswerDetailsEntity(userId, workId, releaseId)
        val observable = ApiUtil.getApiService(activity)
                .postAnswerDetails(entity)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<AnswerDetailsModel>() {
            override fun onNext(t: AnswerDetailsModel?) {
                // With no pages nothing reaches showData, which closes the dialog otherwise.
                if (t == null || t.workEnclosure.isNullOrEmpty()) DialogUtil.dismissProgressDialog()
                if (t != null) {
                    val detailsList: List<EnclosureDto> = t.workEnclosure
                    val list = ArrayList<BatchSearchModel>()

                    // Only roles other than 1 show the like button. isGood is set to true when
                    // likeDtos has any entry and is never cleared here, and the button's colour
                    // and text are set from it.
                    if (SpUtil.getRoleId() != 1L) {
                        val likeDtos = t.likeDtos
                        if (likeDtos != null && likeDtos.isNotEmpty()) {
                            isGood = true
                        }
                        if (isGood) {
                            findViewById<Button>(R.id.btn_good).setBackgroundDrawable(resources.getDrawable(R.drawable.btn_red))
                            findViewById<Button>(R.id.btn_good).text = "已点赞"
                        } else {
                            findViewById<Button>(R.id.btn_good).setBackgroundDrawable(resources.getDrawable(R.drawable.btn_blue))
                            findViewById<Button>(R.id.btn_good).text = "点赞"
                        }
                    }

                    if (detailsList.isNotEmpty()) {
                        // map is used only to run the parse for each enclosure; its returned list
                        // is discarded.
                        detailsList.map {
                            val jsonInfo = it.jsonInfo
                            list.add(Gson().fromJson<BatchSearchModel>(jsonInfo, BatchSearchModel::class.java))
                        }
                        if (list.isNotEmpty()) {
                            // With index 2 and 5 pages the title reads "3/5页".
                            findViewById<TitleView>(R.id.titleView).setTitle((index+1).toString() + "/" + list.size.toString() + "页")
                            // showData is called before mDataList is filled. Its onFinish reaches
                            // calculateQuestionNum, which indexes mDataList, so the addAll below
                            // must have run by the time that callback fires.
                            showData(list)
                            mDataList.addAll(list)
                        }
                    }
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                DialogUtil.dismissProgressDialog()
            }

        })
    }

    /**
     * Sends taskId and the image list to batch search. On a non-empty result it shows the pages,
     * keeps them in mDataList and writes them to the cache under workCacheKey, which the event
     * handlers later overwrite.
     */
    private fun batchPageSearch(images: ArrayList<String>) {
        DialogUtil.showProgressDialog(activity, "", "正在加载中...")
        val entity = BatchSearchEntity(taskId, images)
        val observable = ApiUtil.getApiService(activity)
                .batchSearch(entity)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<ArrayList<BatchSearchModel>>() {
            override fun onNext(t: ArrayList<BatchSearchModel>?) {
                // An empty or null result never reaches showData, so the progress dialog is closed
                // here instead.
                if (t.isNullOrEmpty()) DialogUtil.dismissProgressDialog()
                if (t != null) {
                    if (t.isNotEmpty()){
                        findViewById<TitleView>(R.id.titleView).setTitle((index+1).toString() + "/" + t.size.toString() + "页")
                        showData(t)
                        mDataList.addAll(t)
                        FileUtils.writeObject(activity, t, workCacheKey)
                    }
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                DialogUtil.dismissProgressDialog()
            }

        })
    }


    private fun clickGood() {
        // The like and the cancel send the same body of current user, taskId and 1002. Only the
        // endpoint differs, and after success the web frame callback gets 1 for a like or 2 for a
        // cancel.
        val entity = GoodEntity(SpUtil.getUserId(), taskId, 1002)
        val observable = ApiUtil.getApiService(activity).clickGood(entity)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<GoodModel>() {
            override fun onNext(t: GoodModel?) {
                if (t != null) {
                    val message = GoodWebEntity(1, SpUtil.getUserId().toString())
                    // Reports the new like state to the web frame as JSON through the routed
                    // service, if that service is provided.
                    RouterUtil.provide(IWebFrameService::class.java)?.onCallBack(Gson().toJson(message))
                    findViewById<Button>(R.id.btn_good).setBackgroundDrawable(resources.getDrawable(R.drawable.btn_red))
                    findViewById<Button>(R.id.btn_good).text = "已点赞"
                    isGood = true
                }
            }
        })
    }

    private fun cancleClickGood() {
        val entity = GoodEntity(SpUtil.getUserId(), taskId, 1002)
        val observable = ApiUtil.getApiService(activity).cancleClickGood(entity)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<Any>() {
            override fun onNext(t: Any?) {
                if (t != null) {
                    val message = GoodWebEntity(2, SpUtil.getUserId().toString())
                    RouterUtil.provide(IWebFrameService::class.java)?.onCallBack(Gson().toJson(message))

                    findViewById<Button>(R.id.btn_good).setBackgroundDrawable(resources.getDrawable(R.drawable.btn_blue))
                    findViewById<Button>(R.id.btn_good).text = "点赞"
                    isGood = false
                }
            }
        })
    }


    /**
     * Submits every page with the fixed values 3 and 0 and the decoded copy from filterData. The
     * progress dialog stays open through the wait that follows success.
     */
    private fun postStudentPage() {
        DialogUtil.showProgressDialog(activity, "", "正在提交...")
        val commitList = filterData(mDataList)
        val entity = SummerAnswerEntity(workId, releaseId, receiverId, taskId, SpUtil.getUserId(), 3, 0, commitList)
        val observable = ApiUtil.getApiService(activity)
                .postAnswerSummer(entity)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<String>() {
            override fun onNext(t: String?) {
                // After a successful post, the code waits three seconds off the callback. Both
                // onFinish and onError then delete the cache file, post the
                // "refresh_work_list_page" event and close this activity; only onFinish also sends
                // "success" to the web frame service.
                RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<Any> {
                    override fun doInBackground(): Any {
                        Thread.sleep(3000)
                        return ""
                    }

                    override fun onFinish(result: Any?) {
                        val entity = SendEventEntity()
                        entity.event = "refresh_work_list_page"
                        FileUtils.deleteFile(activity.filesDir.path + "/" + workCacheKey)
                        EventBusManager.getInstance().post(WebFrameEvent(javaClass, entity))
                        RouterUtil.provide(IWebFrameService::class.java)?.onCallBack("success")
                        DialogUtil.dismissProgressDialog()
                        AppManager.getAppManager().killActivity(HomeWorkResultActivity::class.java)
                    }

                    override fun onError(e: Throwable) {
                        DialogUtil.dismissProgressDialog()
                        val entity = SendEventEntity()
                        entity.event = "refresh_work_list_page"
                        FileUtils.deleteFile(activity.filesDir.path + "/" + workCacheKey)
                        EventBusManager.getInstance().post(WebFrameEvent(javaClass, entity))
                        AppManager.getAppManager().killActivity(HomeWorkResultActivity::class.java)
                    }
                })
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                DialogUtil.dismissProgressDialog()
            }
        })
    }

    /**
     * Serialises the pages to JSON, runs URLDecoderUtils.replacer over the text and parses it back
     * into new objects. The result is a separate copy, so mDataList itself is left unchanged.
     */
    private fun filterData(mDataList: MutableList<BatchSearchModel>): MutableList<BatchSearchModel> {
        val gson = Gson()
        val json = gson.toJson(mDataList)
        val jsonStr = URLDecoderUtils.replacer(json)
        val dataList = gson.fromJson<Array<BatchSearchModel>>(jsonStr, Array<BatchSearchModel>::class.java)
        return dataList.toMutableList()
    }


    /**
     * Creates one fragment and one thumbnail entry per page in doInBackground, then attaches the
     * adapter in onFinish. thumbnailPath!! throws if any page lacks a thumbnail, and that path
     * ends in onError, which only closes the dialog.
     */
    private fun showData(t: ArrayList<BatchSearchModel>) {
        RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<Boolean> {
            override fun doInBackground(): Boolean {
                t.forEachIndexed { index, batchSearchModel ->
                    imagesList.add(batchSearchModel.thumbnailPath!!)
                    val fm = HomeWorkResultFragment.newInstance(batchSearchModel, index, status, t)
                    mFragmentList.add(fm)
                }
                return false
            }

            override fun onFinish(result: Boolean?) {
                val adapter = HomeWorkResultPageAdapter(supportFragmentManager, mFragmentList)
                findViewById<ViewPager>(R.id.vp).adapter = adapter
                findViewById<ViewPager>(R.id.vp).currentItem = index
                // A limit equal to the page count makes ViewPager keep every page alive on both
                // sides, so no fragment is destroyed during swiping.
                findViewById<ViewPager>(R.id.vp).offscreenPageLimit = mFragmentList.size
                // Setting currentItem to a non-zero index fires onPageSelected, which recounts. At
                // index 0 no page change occurs, so the count is run directly.
                if (index == 0) {
                    calculateQuestionNum()
                }
                findViewById<TitleView>(R.id.titleView).setOnTitleClickListener(object : TitleView.TitleClickListener {
                    override fun onTitleClick() {
                        showPageDialog()
                    }
                })
                DialogUtil.dismissProgressDialog()
            }

            override fun onError(e: Throwable?) {
                DialogUtil.dismissProgressDialog()
            }

        })

    }

    override fun onBindViewClick(view: View) {
        when (view.id) {

            R.id.btn_post -> showCommonDialog()

            R.id.btn_good -> {
                if (isGood) {
                    cancleClickGood()
                } else {
                    clickGood()
                }
            }

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_homework_result_layout
    }


    private fun showCommonDialog() {
        CommonDialogView(activity).setTitle("提示").setContent("确定要交作业吗？仔细检查，交卷勿慌哦~").setDialogClickListener(object : CommonDialogView.DialogClickListener{
            override fun confirm() {
                postStudentPage()
            }

            override fun cancel() {

            }
        }).show()
    }


    /**
     * Moves the pager to a zero-based position; selecting the page updates the title and counts
     * through onPageSelected.
     */
    fun saveCommitPage(position: Int) {
        findViewById<ViewPager>(R.id.vp).currentItem = position
    }

    /**
     * Reuses one dialog and passes it a one-based page number, so item 0 is shown as page 1. The
     * dialog is shown only after thumbnails exist, which means after showData has finished.
     */
    fun showPageDialog() {
        if (mDialog == null) {
            mDialog = HomeWorkDialog(activity)
        }
        mDialog?.saveOnPageListener(this)
        mDialog?.savePage(findViewById<ViewPager>(R.id.vp).currentItem + 1)

        if (imagesList.isNotEmpty()) {
            mDialog?.saveListData(imagesList)
            mDialog?.show()
        }

    }

    override fun onBackPressed() {
        super.onBackPressed()
    }


    /**
     * Closes the page dialog if it is still showing when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mDialog != null) {
            if (mDialog!!.isShowing) {
                mDialog?.dismiss()
            }
        }

    }

    /**
     * Receives a one-based page from the dialog. For example, 3 of 5 sets the title to "3/5页" and
     * the item to 2.
     */
    override fun saveOnPageListener(position: Int) {
        findViewById<TitleView>(R.id.titleView).setTitle(position.toString() + "/" + imagesList.size.toString() + "页")
        findViewById<ViewPager>(R.id.vp).currentItem = position - 1
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * The title shows the page as one-based, so position 1 of 4 pages reads "2/4页". Counts are
     * recomputed for every selected page.
     */
    override fun onPageSelected(position: Int) {
        if (imagesList.isNotEmpty()) {
            findViewById<TitleView>(R.id.titleView).setTitle((position + 1).toString() + "/" + imagesList.size.toString() + "页")
        }
        calculateQuestionNum()
    }

    /**
     * Counts the answer states of the current page's questions into four slots indexed by
     * answer.correct. Values [1,1,2,3,null] give right 2, wrong 1, half 1 and other 0; null and
     * other values are skipped, and a page with no question list gives all zeros.
     */
    fun calculateQuestionNum() {  //计算每道题的状态
        rightNum = 0
        errorNum = 0
        otherNum = 0
        halfNum = 0
        RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<IntArray> {
            override fun doInBackground(): IntArray {
                val counts = IntArray(4)
                // currentItem must be a valid index of mDataList, or get throws and the empty
                // onError leaves the counters at the zeros set above.
                val currentPage = findViewById<ViewPager>(R.id.vp).currentItem
                mDataList.get(currentPage).questions?.map {
                    when (it.answer?.correct) {
                        0 -> counts[0]++
                        1 -> counts[1]++
                        2 -> counts[2]++
                        3 -> counts[3]++
                        else -> {}
                    }
                }
                return counts
            }

            override fun onFinish(result: IntArray?) {
                if (result != null) {
                    otherNum = result[0]
                    rightNum = result[1]
                    errorNum = result[2]
                    halfNum = result[3]
                }
                // Both the normal and the check layouts get the same four numbers, whichever
                // layout is visible.
                findViewById<TextView>(R.id.tv_right_answer).text = rightNum.toString()
                findViewById<TextView>(R.id.tv_error_num).text = errorNum.toString()
                findViewById<TextView>(R.id.tv_all_error_num).text = halfNum.toString()
                findViewById<TextView>(R.id.tv_other_num).text = otherNum.toString()

                findViewById<TextView>(R.id.tv_right_answer_check).text = rightNum.toString()
                findViewById<TextView>(R.id.tv_error_num_check).text = errorNum.toString()
                findViewById<TextView>(R.id.tv_all_error_num_check).text = halfNum.toString()
                findViewById<TextView>(R.id.tv_other_num_check).text = otherNum.toString()
            }

            override fun onError(e: Throwable?) {

            }

        })


    }

    /**
     * Receives answer edits from the result pages on the main thread. page and position must be
     * valid indices, because List.get throws on a bad index; a null questions list or answer skips
     * the update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(baseEvent: BaseEvent<*>) {
        if (baseEvent is SummerTopicEvent){

            // Only the correctness value changes here. The counts are then redone for the current
            // page, not for the edited page, and the whole list is written back to the cache.
            mDataList.get(baseEvent.page).questions?.get(baseEvent.position)?.answer?.correct = baseEvent.correct

            rightNum = 0
            errorNum = 0
            otherNum = 0
            halfNum = 0
            calculateQuestionNum()
             // 答题后更新本地缓存

            FileUtils.writeObject(activity, mDataList, workCacheKey)
        }else if (baseEvent is SummerCorrectTopicEvent){

            // A correction event also replaces the stored answer text before the recount and the
            // cache write.
            mDataList.get(baseEvent.page).questions?.get(baseEvent.position)?.answer?.correct = baseEvent.correct
            mDataList.get(baseEvent.page).questions?.get(baseEvent.position)?.answer?.hwcontent = baseEvent.userAnswer

            rightNum = 0
            errorNum = 0
            otherNum = 0
            halfNum = 0
            calculateQuestionNum()

             // 答题后更新本地缓存

            FileUtils.writeObject(activity, mDataList, workCacheKey)
        }
    }
}
