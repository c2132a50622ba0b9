/*
 * Shows the analysis pages for a list of collected photo questions in a ViewPager, with a
 * horizontal index strip kept in step with it. From here the user can add the current question to
 * the wrong-question book or remove it, open a knowledge-point web page, and send feedback.
 * setupView reads the questions from the intent and builds one strip entry and one fragment per
 * question. Page swipes and strip taps then keep mCurrentPosition, originId and the button
 * visibility aligned. Network callbacks change the shared Question objects in place and post a
 * PhotoRefreshEvent. The feedback dialog is built once and then reused.
 */
package com.calvevan.wisdomwork.activity

import android.text.TextUtils
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import com.google.gson.Gson
import com.jess.arms.integration.EventBusManager
import com.project.common.base.BasicActivity
import com.project.common.base.entity.ResultEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.utils.RxJavaUtil
import com.calvevan.webframework.WebPageActivity
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.adapter.PhotoCollectTitleAdapter
import com.calvevan.wisdomwork.adapter.PhotoCollectViewPagerAdapter
import com.calvevan.wisdomwork.entity.AnswerTopModel
import com.calvevan.wisdomwork.entity.FeedBackQuestionModel
import com.calvevan.wisdomwork.entity.PhotoAddErrorEntity
import com.calvevan.wisdomwork.entity.PhotoAddErrorModel
import com.calvevan.wisdomwork.entity.PostFeedBackEvent
import com.calvevan.wisdomwork.entity.Question
import com.calvevan.wisdomwork.entity.RemoveErrorBookEntity
import com.calvevan.wisdomwork.entity.WebCollectModel
import com.calvevan.wisdomwork.event.PhotoRefreshEvent
import com.calvevan.wisdomwork.fragment.PhotoCollectAnswerFragment
import com.calvevan.wisdomwork.utils.ApiUtil
import com.calvevan.wisdomwork.utils.Constant
import com.calvevan.wisdomwork.utils.PreventSpeedinessClick
import com.calvevan.wisdomwork.widget.FeedBackDialog

import io.reactivex.Observable

import kotlinx.android.synthetic.main.activity_photo_collect_answer_layout.*

/**
 * 照片收藏----解析页面
 */
class PhotoCollectAnswerActivity : BasicActivity(), ViewPager.OnPageChangeListener, PhotoCollectTitleAdapter.OnItemClickListenter, FeedBackDialog.OnSubmitListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_photo_collect_answer_layout
    }

    /**
     * 标题
     */
    var mAnswerTitleList: MutableList<AnswerTopModel> = ArrayList()
    // Adapter for the index strip; it is told the selected index through saveClickPosition so the
    // highlighted entry follows the pager.
    var mDirecyAdapter: PhotoCollectTitleAdapter? = null
    var mPageAdapter: PhotoCollectViewPagerAdapter? = null
    // Backing list for every page and strip entry. addError and removeErrorBook change wrongMark,
    // wrongId and the knowledge fields in place, so moving back to a page later shows the updated
    // buttons.
    var mQuestionList: ArrayList<Question>? = null
    /**
     * 来源作业对象id
     */
    var studentId: Long? = null
    /**
     * 作业/笔记/作文名称
     */
    @get:JvmName("getTitle_2")
    var title: String? = null
    /**
     * 学科id
     */
    var subjectId: Int? = null

    // Read from the intent with a default of 0; it goes into the feedback, add-error and
    // remove-error requests.
    var identifyId: Long? = null

    // Id of the question on the current page, as text. Kotlin's toString on a null id yields
    // "null", so a missing id is sent as that word.
    var originId: String? = null
    /**
     * 集合
     */
    var mFragmentList: MutableList<Fragment> = ArrayList()

    // Index into mQuestionList for the page on screen; the action methods read it with !!.
    var mCurrentPosition: Int? = 0

    // Stays null until the first successful feedback-list fetch and is cleared again in onDestroy.
    var mFeedbackDialog: FeedBackDialog? = null

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    // Runs on swipes. A strip tap that changes viewPager.currentItem also arrives here, which is
    // how taps reach saveClickPosition.
    override fun onPageSelected(position: Int) {
        //重新设置当前page
        mCurrentPosition = position
        directoryRecy.smoothScrollToPosition(position)
        //设置id
        originId = mQuestionList?.get(position)?.id.toString()
        //保存点击时的position
        mDirecyAdapter?.saveClickPosition(position)
        // Button rule used throughout: a question already marked wrong shows remove and analogy,
        // and an unmarked one shows only add. wrongMark!! throws if the flag is null.
        if (mQuestionList?.get(position)?.wrongMark!!) {
            btn_correct_Error.visibility = View.GONE
            btn_removeError.visibility = View.VISIBLE
            analogy_btn.visibility = View.VISIBLE
        } else {
            btn_correct_Error.visibility = View.VISIBLE
            btn_removeError.visibility = View.GONE
            analogy_btn.visibility = View.GONE
        }
    }

    // Strip tap handler. It moves the pager and updates the buttons, and leaves the strip
    // selection to onPageSelected.
    override fun setOnItemClickListenter(position: Int) {
        //重新设置当前page
        mCurrentPosition = position
        viewPager.currentItem = position
        //设置id
        originId = mQuestionList?.get(position)?.id.toString()
        if (mQuestionList?.get(position)?.wrongMark!!) {
            btn_correct_Error.visibility = View.GONE
            btn_removeError.visibility = View.VISIBLE
            analogy_btn.visibility = View.VISIBLE
        } else {
            btn_correct_Error.visibility = View.VISIBLE
            btn_removeError.visibility = View.GONE
            analogy_btn.visibility = View.GONE
        }
    }

    // The order matters here: the question list and its derived lists must be filled before the
    // adapters are created from them.
    override fun setupView() {
        this.bindViewClickListener(
                backImg,
                analogy_btn,
                btn_correct_Error,
                tv_text_right,
                btn_removeError
        )
        //目录列表
        directoryRecy.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        //数据
        mQuestionList = intent.getParcelableArrayListExtra("photo_collect_list")
        //当前item
        val position = intent.getIntExtra("position", 0)
        // Defaults to 0 when the intent carries no position.
        mCurrentPosition = position
        //学科id
        subjectId = intent.getIntExtra("subjectId", 0)
        //对象id
        studentId = intent.getLongExtra("studentId", 0L)
        //作业/笔记/作文名称
        title = intent.getStringExtra("title")

        identifyId = intent.getLongExtra("identifyId", 0)
        //添加点数据源
        if (mQuestionList?.isNotEmpty()!!) {
            mQuestionList!!.forEachIndexed { index, content ->
                if (index == position) {
                    // Only the starting index is flagged as selected; for example, position 2 of 5
                    // questions gives false, false, true, false, false.
                    mAnswerTitleList.add(AnswerTopModel(true, content?.order!!))
                } else {
                    mAnswerTitleList.add(AnswerTopModel(false, content?.order!!))
                }
                // Each question gets a fragment built from the whole list, its own index, and the
                // relativePath of its first answer enclosure. title!! requires the "title" extra
                // to be present.
                mFragmentList.add(PhotoCollectAnswerFragment.getInstance(index, mQuestionList!!, title!!, content?.wrongMark!!, content?.studentAnswerEnclosures?.get(0)?.relativePath, content?.order!!))
            }
        }
        //设置id
        originId = mQuestionList?.get(mCurrentPosition!!)?.id.toString()

        mDirecyAdapter = PhotoCollectTitleAdapter()
        mDirecyAdapter?.setData(mAnswerTitleList)
        mDirecyAdapter?.saveOnItemClickListenter(this)
        mPageAdapter = PhotoCollectViewPagerAdapter(supportFragmentManager, mFragmentList)
        directoryRecy.adapter = mDirecyAdapter
        viewPager.adapter = mPageAdapter
        // Set after the adapter so the start page is shown. The page listener is only added
        // afterwards, so no onPageSelected fires for this page.
        viewPager.currentItem = position
        // Keeps two pages on each side of the current one alive.
        viewPager.offscreenPageLimit = 2
        viewPager.addOnPageChangeListener(this)

        // Sets the initial buttons by hand, because onPageSelected is not triggered for the start
        // page.
        if (mQuestionList?.get(position)?.wrongMark!!) {
            btn_correct_Error.visibility = View.GONE
            btn_removeError.visibility = View.VISIBLE
            analogy_btn.visibility = View.VISIBLE
        } else {
            btn_correct_Error.visibility = View.VISIBLE
            btn_removeError.visibility = View.GONE
            analogy_btn.visibility = View.GONE
        }
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.backImg -> {
                onBackPressed()
            }
            R.id.tv_text_right -> {
                // Debounced. The first tap fetches the feedback options; later taps reopen the
                // dialog that already exists, so null is passed.
                if (PreventSpeedinessClick.isNotFastClick()) {
                    if (mFeedbackDialog == null) {
                        getFeedBackList()
                    } else {
                        showFeedDialog(null)
                    }
                }
            }
            R.id.analogy_btn -> {
                addLines()
            }
            R.id.btn_correct_Error -> addError()
            R.id.btn_removeError -> removeErrorBook()
        }
    }

    /**
     * 获取反馈弹框数据
     */
    private fun getFeedBackList() {
        // The fixed arguments select the feedback list; a successful result goes straight to
        // showFeedDialog.
        val observable = ApiUtil.getApiService(activity).getFeedBackList(2, 4L)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<List<FeedBackQuestionModel>?>() {
            override fun onNext(t: List<FeedBackQuestionModel>?) {
                showFeedDialog(t)
            }
        })
    }

    private fun postFeedBack(typeId: Long) {
        // Combines the chosen type with the logged-in user's school and user ids, identifyId and
        // the originId of whichever page is showing at submit time.
        val event = PostFeedBackEvent(typeId, 4L, SpUtil.getUser().schoolInfo.id.toLong(), 0L, SpUtil.getUserId(), identifyId, originId)
        val observable: Observable<ResultEntity<String>> = ApiUtil.getApiService(activity).postFeedBack(event)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<String?>() {
            override fun onNext(t: String?) {
                // The thank-you toast appears only when the response text equals that exact
                // string.
                if (t == "成功") ToastUtil.show(activity, "您的反馈是我们成长的最佳助力")
            }
        })
    }

    // A null type is ignored and the dialog stays open.
    override fun onSubmit(typeId: Long?) {
        if (typeId != null) {
            mFeedbackDialog?.dismiss()
            postFeedBack(typeId)
        }
    }

    // Data is loaded only when the dialog is first created; a null first list leaves it empty.
    // Later opens reuse the dialog, which is why onBindViewClick can pass null.
    private fun showFeedDialog(mFeedBackList: List<FeedBackQuestionModel>?) {
        if (mFeedbackDialog == null) {
            mFeedbackDialog = FeedBackDialog(this)
            mFeedbackDialog?.setOnSubmitListener(this)
            if (mFeedbackDialog != null && mFeedBackList != null && mFeedBackList.isNotEmpty()) {
                mFeedbackDialog?.saveData(mFeedBackList)
            }
        }
        mFeedbackDialog?.show()
    }

    /**
     * 添加错题
     */
    private fun addError() {
        // The index is captured before the request, so the callback updates the question that was
        // current when tapped even if the user has swiped away. The buttons change only if that
        // page is still shown.
        val position = mCurrentPosition!!
        val answerId = mQuestionList?.get(mCurrentPosition!!)?.answerId
        val exerciseId = mQuestionList?.get(mCurrentPosition!!)?.releaseId
        val questionId = mQuestionList?.get(mCurrentPosition!!)?.id
        // studentId comes from the intent and defaults to 0.
        val userId = studentId!!
        val entity = PhotoAddErrorEntity(identifyId, userId, answerId, exerciseId, questionId)
        val addErrorObv = ApiUtil.getApiService(activity).photoAddError(entity)
        HttpManager.getInstance().doHttpRequest(activity, addErrorObv, object : @JvmSuppressWildcards HttpOnNextListener<PhotoAddErrorModel?>() {
            override fun onNext(t: PhotoAddErrorModel?) {
                t?.let {
                    //运行时保存服务器返回wrongId
                    mQuestionList?.get(position)?.wrongId = it.id
                    mQuestionList?.get(position)?.wrongMark = true
                    mQuestionList?.get(position)?.knowledgeCodes = it.knowledgeCode
                    mQuestionList?.get(position)?.knowledgeNames = it.knowledgeCodeName
                    if (position == mCurrentPosition) {
                        btn_correct_Error.visibility = View.GONE
                        btn_removeError.visibility = View.VISIBLE
                        analogy_btn.visibility = View.VISIBLE
                    }
                    // Tells listeners which index changed, with the returned name and knowledge
                    // data.
                    EventBusManager.getInstance().post(PhotoRefreshEvent(javaClass, isRefresh = true, wrongMark = true, name = it.name, knowName = t.knowledgeCodeName, knowCode = t.knowledgeCode, currentPosition = position))
                }
            }
        })
    }

    /**
     * 取消错题集
     */
    private fun removeErrorBook() {
        // The index is captured for the same reason as in addError.
        val position = mCurrentPosition!!
        val answerId = mQuestionList?.get(mCurrentPosition!!)?.answerId
        val exerciseId = mQuestionList?.get(mCurrentPosition!!)?.releaseId
        val questionId = mQuestionList?.get(mCurrentPosition!!)?.id
        val wrongId = mQuestionList?.get(mCurrentPosition!!)?.wrongId
        // Unlike addError, which sends studentId, this request uses the logged-in user's id.
        val userId = SpUtil.getUserId()
        val entity = RemoveErrorBookEntity(identifyId, userId, answerId, exerciseId, questionId, wrongId)
        val removeErrorBookObv = ApiUtil.getApiService(activity).collectRemoveErrorBook(entity)
        HttpManager.getInstance().doHttpRequest(activity, removeErrorBookObv, object : @JvmSuppressWildcards HttpOnNextListener<Boolean>() {
            override fun onNext(t: Boolean?) {
                // The Boolean result is not checked; any onNext clears the mark.
                mQuestionList?.get(position)?.wrongMark = false
                if (position == mCurrentPosition) {
                    btn_correct_Error.visibility = View.VISIBLE
                    btn_removeError.visibility = View.GONE
                    analogy_btn.visibility = View.GONE
                }
                // The question's stored knowledge fields are kept and re-sent, and the activity
                // title is used as the name.
                EventBusManager.getInstance().post(PhotoRefreshEvent(javaClass, isRefresh = true, wrongMark = false, name = title, knowName = mQuestionList?.get(position)?.knowledgeNames, knowCode = mQuestionList?.get(position)?.knowledgeCodes, currentPosition = position))
            }
        }, true)
    }

    /**
     * 触发连线
     */
    private fun addLines() {
        // Both fields are comma-separated strings whose entries are paired by position.
        val knowledgeCode = mQuestionList?.get(mCurrentPosition!!)?.knowledgeCodes
        val knowledgeName = mQuestionList?.get(mCurrentPosition!!)?.knowledgeNames

        if (!TextUtils.isEmpty(knowledgeCode) && !TextUtils.isEmpty(knowledgeName)) {
            val mKnowledgeNameList = knowledgeName?.split(",")
            val mKnowledgeCodeList = knowledgeCode?.split(",")
            // Read before the asynchronous work, so the web page gets the flag as it was at tap
            // time.
            val isWrong = mQuestionList?.get(mCurrentPosition!!)?.wrongMark
            val collectList = ArrayList<WebCollectModel>()
            // Pairing runs in doInBackground, and the resulting list is handed to onFinish.
            RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<List<WebCollectModel>> {
                override fun doInBackground(): List<WebCollectModel> {
                    val collectModelList = ArrayList<WebCollectModel>()
                    if (mKnowledgeNameList != null && mKnowledgeCodeList != null) {
                        // Walks the name list and takes the code at the same index. For example,
                        // names "A,B" with codes "1,2" give (A,1) and (B,2), so the code list
                        // needs at least as many entries as the name list.
                        mKnowledgeNameList.forEachIndexed { index, _ ->
                            collectModelList.add(WebCollectModel(mKnowledgeNameList[index], mKnowledgeCodeList[index]))
                        }
                    }
                    return collectModelList
                }

                override fun onFinish(result: List<WebCollectModel>?) {
                    collectList.addAll(result!!)
                    // The list is serialized with Gson and appended as the knowledgeList query
                    // value, followed by subjectId and isWrong.
                    val collectStr = Gson().toJson(collectList)
                    WebPageActivity.openWebPage(activity, Constant.PHOTO_COLLECT_LINES +
                            "knowledgeList=${collectStr}" +
                            "&subjectId=$subjectId" +
                            "&isWrong=$isWrong")
                }

                override fun onError(e: Throwable?) {
                    ToastUtil.show(activity, e?.message)
                }
            })
        } else {
            // Shown when either the codes or the names are null or empty.
            ToastUtil.show(activity, "该题暂无知识点")
        }
    }

    // Dismisses the reused dialog with the activity and drops the reference, so it is not kept
    // past onDestroy.
    override fun onDestroy() {
        super.onDestroy()
        if (mFeedbackDialog != null) {
            mFeedbackDialog?.dismiss()
            mFeedbackDialog = null
        }
    }
}
