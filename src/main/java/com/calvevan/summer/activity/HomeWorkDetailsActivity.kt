/*
 * Shows one photographed homework page with a marker icon for each recognised question, a
 * horizontal indicator row and a ViewPager of per-question detail fragments, and lets the user
 * mark each question right, wrong or half right. setupView reads the page list from the intent.
 * returnBitMap then loads the page image and passes control to initDataIcon, which builds the
 * icons, indicator entries and fragments in one loop, so index i means the same question in all
 * three. The fields page (the shown entry of mDataList) and clickPosition (the selected question)
 * drive every handler. Indicator taps, icon taps and pager swipes each update clickPosition and
 * bring the other views back in line. A marking writes answer.correct (1 right, 2 wrong, 3 half)
 * into mDataList and posts an EventBus event, and status 1 replaces the marking buttons with a
 * read-only teacher label.
 */
package com.calvevan.summer.activity

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.jess.arms.integration.EventBusManager
import com.project.common.base.BasicActivity
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.common.res.utils.RxJavaUtil
import com.calvevan.summer.R
import com.calvevan.summer.adapter.HomeWorkDetailsIndicatorAdapter
import com.calvevan.summer.adapter.HomeWorkDetailsPageAdapter
import com.calvevan.summer.entity.BatchSearchModel
import com.calvevan.summer.entity.PageTitleEntity
import com.calvevan.summer.entity.SummerFeedBackQuestionModel
import com.calvevan.summer.event.SummerCorrectTopicEvent
import com.calvevan.summer.event.SummerTopicEvent
import com.calvevan.summer.fragment.HomeWorkDetailsFragment
import com.calvevan.summer.view.CorrectDialogView
import com.calvevan.summer.view.HomeWorkDialog
import com.calvevan.summer.view.ImageDragRectLayout
import com.calvevan.wisdomwork.widget.SlidingUpPanelLayout
import com.calvevan.summer.view.SummerFeedBackDialog
import com.calvevan.summer.view.TitleView

/**
 * Serves as listener for the page picker dialog, the indicator list, the pager, the icon layer,
 * the sliding panel and the feedback dialog. Every navigation callback therefore lands in this one
 * object and reads or writes the same page and clickPosition fields.
 */
class HomeWorkDetailsActivity : BasicActivity(),
    HomeWorkDialog.OnPageListener,
    HomeWorkDetailsIndicatorAdapter.OnItemClickListenter,
    ViewPager.OnPageChangeListener, ImageDragRectLayout.OnIconTagClickListener,
    SlidingUpPanelLayout.PanelSlideListener, SummerFeedBackDialog.OnSubmitListener {

    /**
     * Receives mFragmentList from initDataIcon, so the pager stays empty until the first page
     * image has loaded and been processed.
     */
    var mPageAdapter: HomeWorkDetailsPageAdapter? = null

    /**
     * Shows mDirectoryList as the question indicator row. setCheckData moves its highlight
     * whenever the selected question changes.
     */
    var mAdapter: HomeWorkDetailsIndicatorAdapter? = null

    //目录
    var mDirectoryList: MutableList<PageTitleEntity> = ArrayList()
    //详情页
    var mFragmentList: MutableList<Fragment> = ArrayList()

    /**
     * Created on the first showPageDialog call and reused after that. onDestroy dismisses it if it
     * is still showing.
     */
    var mDialog: HomeWorkDialog? = null

    /**
     * Holds the image URLs collected by filterImgList. It stays empty until that background task
     * finishes, and showPageDialog does not open the picker while it is empty.
     */
    var imagesList: List<String> = ArrayList()

    /**
     * Holds the pages passed in through the intent. Every handler reads the current page as
     * mDataList[page] and writes markings back into these same objects.
     */
    var mDataList: ArrayList<BatchSearchModel>? = null

    /**
     * Zero-based index into mDataList. The title shows page + 1, and saveOnPageListener converts
     * the picker's one-based number back to this form.
     */
    var page = 0

    /**
     * Index of the question to preselect when a page is first shown. It comes from the intent and
     * is reset to 0 whenever another page is picked.
     */
    var tagPosition = 0

    /**
     * Index of the selected question on the current page. Every marking and dialog acts on
     * questions[clickPosition], so it must stay below that page's question count.
     */
    var clickPosition = 0
    //0-学生 1-老师
    var status = 0

    /**
     * Built on the first tap of the title's right text and reused after that.
     */
    var mFeedBackDialog: SummerFeedBackDialog? = null

    /**
     * Filled once by getFeedBackData. While it is non-empty, later taps reuse the same entries
     * instead of adding them again.
     */
    var mFeedBackList: MutableList<SummerFeedBackQuestionModel> = ArrayList()

    /**
     * Supplies the layout that provides every view id looked up in this class.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_homework_details_layout
    }

    /**
     * Registers the click listeners, reads the intent extras and wires up the adapters, then
     * starts the asynchronous image load that fills the rest of the screen.
     */
    override fun setupView() {

        // Routes taps on the three subjective and two objective marking buttons to
        // onBindViewClick.
        bindViewClickListener(
            findViewById(R.id.btn_subject_right),
            findViewById(R.id.btn_subject_error),
            findViewById(R.id.btn_subject_all),
            findViewById(R.id.btn_objective_right),
            findViewById(R.id.btn_objective_error)
        )

        findViewById<TitleView>(R.id.tlv).apply {
            setTitleStyle(TitleView.TITLE_STYLE_4)
            setRightText("反馈")
            setRightTextColor(R.color.color_666666)
            setOnRightClickListener(object : TitleView.RightClickListener {
                override fun onRightClick() {
                    // The first tap builds the five fixed reasons and opens the dialog. Later taps
                    // only show the dialog again.
                    if (mFeedBackList.isEmpty()) {
                        getFeedBackData()
                    } else {
                        showFeedDialog(mFeedBackList)
                    }
                }
            })
        }

        // The cast to a non-null ArrayList throws if the intent carries no "dataList" extra, so
        // callers must always supply it.
        mDataList =
            intent.getSerializableExtra("dataList") as ArrayList<BatchSearchModel>
        // Uses the field's initial value 0 as the default, so a missing extra opens the first
        // page.
        page = intent.getIntExtra("page", page)
        tagPosition = intent.getIntExtra("tagPosition", 0)
        status = intent.getIntExtra("status", 0)

        //详情页
        mPageAdapter = HomeWorkDetailsPageAdapter(supportFragmentManager)
        // The pager is attached here but has no fragments until initDataIcon calls
        // saveFragmentList.
        findViewById<ViewPager>(R.id.vp).adapter = mPageAdapter

        //目录页指示器
        findViewById<RecyclerView>(R.id.direcRecy).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mAdapter = HomeWorkDetailsIndicatorAdapter()
        findViewById<RecyclerView>(R.id.direcRecy).adapter = mAdapter
        // Indicator taps come back through setOnItemClickListenter.
        mAdapter?.saveOnItemClickListenter(this)

        // Starts the selection at the preselected question, so the icon highlight and the marking
        // buttons built by initDataIcon point at the same question as the indicator.
        clickPosition = tagPosition
        //跳转到选择的题目下图片
        if (mDataList?.isNotEmpty() == true) {
            // Formats the page counter one-based, for example page 1 of 5 pages gives "2/5页".
            findViewById<TitleView>(R.id.tlv).setTitle("${page + 1}/${mDataList!!.size}页")
            // The page index must be inside mDataList, and the page's image must be non-null,
            // because the !! throws otherwise.
            mDataList?.get(page)?.let { returnBitMap(it.image!!, it) }
            // Collects every page's URL so the page picker can show thumbnails. It runs
            // independently of the bitmap load above.
            filterImgList()
        }

        findViewById<ViewPager>(R.id.vp).addOnPageChangeListener(this)

        findViewById<ImageDragRectLayout>(R.id.imageDragLayout).setOnIconTagClickListener(this)

        findViewById<SlidingUpPanelLayout>(R.id.sliding_layout).addPanelSlideListener(this)

        // Teacher view: both student marking panels are hidden and the read-only correctness label
        // is shown. changeTeacherNotation later fills that label in.
        if (status == 1) {//老师标注
            findViewById<RelativeLayout>(R.id.layout_subjective).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_objective).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.btn_teacher_correct).visibility = View.VISIBLE
        }

    }

    /**
     * Adds the five feedback reasons with ids 0 to 4 in display order, then opens the dialog. It
     * is only reached while the list is empty, so the reasons are added once.
     */
    private fun getFeedBackData() {
        mFeedBackList.add(SummerFeedBackQuestionModel(0, "搜不到题"))
        mFeedBackList.add(SummerFeedBackQuestionModel(1, "不是我拍的题"))
        mFeedBackList.add(SummerFeedBackQuestionModel(2, "答案解析有问题"))
        mFeedBackList.add(SummerFeedBackQuestionModel(3, "学科知识点有问题"))
        mFeedBackList.add(SummerFeedBackQuestionModel(4, "解析过程看不懂"))

        showFeedDialog(mFeedBackList)
    }

    /**
     * The dialog is built once, and the reasons are handed to it only at creation. Later calls
     * just show the existing instance. The parameter shadows the field of the same name.
     */
    private fun showFeedDialog(mFeedBackList: MutableList<SummerFeedBackQuestionModel>?) {
        if (mFeedBackDialog == null) {
            mFeedBackDialog = SummerFeedBackDialog(activity)
            mFeedBackDialog?.setOnSubmitListener(this)
            // The !! throws if a null list is passed. Callers here always pass the field.
            if (mFeedBackDialog != null && mFeedBackList!!.isNotEmpty()) {
                mFeedBackDialog?.saveData(mFeedBackList)
            }
        }
        mFeedBackDialog?.show()
    }

    /**
     * Keeps the page picker's thumbnails in step with mDataList. If this task fails, the empty
     * onError leaves imagesList empty and the picker never opens.
     */
    private fun filterImgList() {
        //收集每页的图片地址，用于选择页数
        RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<List<String>> {
            override fun doInBackground(): List<String>? {
                val list: MutableList<String> = ArrayList()
                // Pages whose image is null are skipped. In that case the list has fewer entries
                // than mDataList, and positions after the gap shift down by one.
                mDataList?.forEach { model ->
                    model.image?.let { list.add(it) }
                }
                return list
            }

            override fun onFinish(result: List<String>?) {
                if (result != null) {
                    // A null result leaves the previous list in place.
                    imagesList = result
                }
            }

            override fun onError(e: Throwable?) {
            }
        })
    }

    /**
     * Loads the page image and then builds everything that depends on it. The entity is passed
     * through so initDataIcon works on the page whose image was loaded.
     */
    private fun returnBitMap(url: String, entity: BatchSearchModel) {
        RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<Bitmap> {
            override fun doInBackground(): Bitmap? {
                // Glide's submit().get() blocks until the bitmap is decoded, which is why it runs
                // inside doInBackground. A load failure throws, and the throw reaches onError.
                return Glide.with(activity).asBitmap().load(url).submit().get()!!
            }

            // Sets the bitmap first so the icon layer has an image to place markers on. Only then
            // does initDataIcon add the markers and build the pages.
            override fun onFinish(bitmap: Bitmap?) {
                if (bitmap != null) {
                    findViewById<ImageDragRectLayout>(R.id.imageDragLayout).setImage(bitmap)
                    initDataIcon(entity)
                }
            }

            // A failed image load is silently dropped. No icons, indicator entries or fragments
            // are created for that page.
            override fun onError(e: Throwable?) {
            }
        })
    }

    /**
     * Builds, in one pass over the page's questions, one icon, one indicator entry and one detail
     * fragment for each question, so all three share the same index. It appends to mDirectoryList
     * and mFragmentList, so callers switching pages must clear both first.
     */
    private fun initDataIcon(entity: BatchSearchModel) {
        // Shows a progress dialog for the time the loop runs. The dialog is dismissed at the end
        // of this method.
        DialogUtil.showProgressDialog(activity, "", "加载中...")

        // mapIndexed is used only for its side effects, and its result is discarded. With null
        // questions the loop adds nothing, but the adapter, scroll and button steps below still
        // run.
        entity.questions?.let {
            it.mapIndexed { index, questionModel ->
                //定位图标位置
                val pos = index + 1
                // The region must hold at least four comma-separated items. Items 0 and 1 are
                // parsed as floats, items 2 and 3 as ints. For "120.5,80,30,40" this gives x
                // 120.5, y 80, then 30 and 40. A decimal in item 2 or 3 throws
                // NumberFormatException.
                val region = questionModel.region?.split(",")
                // The !! throws if a question has no region, so every recognised question must
                // carry one.
                val x = region!![0].toFloat()
                val y = region[1].toFloat()
                //添加图标
                if (questionModel.answer == null) {
                    findViewById<ImageDragRectLayout>(R.id.imageDragLayout).addMiddleIcon(
                        region[2].toInt(),
                        region[3].toInt(),
                        x,
                        y,
                        "?",
                        0,
                        status,
                        SpUtil.getRoleId()
                    )
                } else {
                    if (TextUtils.isEmpty(
                            questionModel.answer?.content
                        )
                    ) {
                        findViewById<ImageDragRectLayout>(R.id.imageDragLayout).addMiddleIcon(
                            region[2].toInt(),
                            region[3].toInt(),
                            x,
                            y,
                            "?",
                            questionModel.answer?.correct ?: 0,
                            status,
                            SpUtil.getRoleId()
                        )
                    } else if (TextUtils.equals(questionModel.answer?.content, "查看详解")) {
                        // The !! on correct throws if an answer has this content but no correct
                        // value.
                        findViewById<ImageDragRectLayout>(R.id.imageDragLayout).addMiddleIcon(
                            region[2].toInt(),
                            region[3].toInt(),
                            x,
                            y,
                            questionModel.answer?.content,
                            questionModel.answer?.correct!!,
                            status,
                            SpUtil.getRoleId()
                        )
                    } else if (!TextUtils.isEmpty(questionModel.answer?.correct.toString())) {
                        // correct.toString() gives "null" for a null value and is never empty, so
                        // this branch is taken for every answer that reaches it.
                        findViewById<ImageDragRectLayout>(R.id.imageDragLayout).addMiddleIcon(
                            region[2].toInt(),
                            region[3].toInt(),
                            x,
                            y,
                            questionModel.answer?.content,
                            questionModel.answer?.correct ?: 0,
                            status,
                            SpUtil.getRoleId()
                        )
                    }
                }

                // Marks the entry selected when index equals tagPosition. For example, tagPosition
                // 2 makes entry "3" the highlighted one.
                if (pos == tagPosition + 1) {
                    mDirectoryList.add(
                        PageTitleEntity(
                            (index + 1).toString(),
                            true
                        )
                    )
                } else {
                    mDirectoryList.add(
                        PageTitleEntity(
                            (index + 1).toString(),
                            false
                        )
                    )
                }
                // Each fragment gets its question's detail and answer plus the viewer status as
                // arguments. setUserAnswer in showCorrectDialog later updates it by position.
                mFragmentList.add(HomeWorkDetailsFragment.instance.apply {
                    arguments = Bundle().apply {
                        putSerializable("details", questionModel.detail)
                        putSerializable("answers", questionModel.answer)
                        putInt("status", status)
                    }
                })
            }
        }

        // Hands the finished list to the pager. Positions in it match clickPosition and the icon
        // positions.
        mPageAdapter?.saveFragmentList(mFragmentList)
        // Highlights the icon for the current selection, which is tagPosition on first load and 0
        // after a page change.
        findViewById<ImageDragRectLayout>(R.id.imageDragLayout).setIconVisible(clickPosition)
        // Passes the page's image URL to the icon layer after the bitmap set in returnBitMap.
        findViewById<ImageDragRectLayout>(R.id.imageDragLayout).setImage(entity.image)

        mAdapter?.setData(mDirectoryList)

        // The indicator, pager and icons all move to the preselected question so the three views
        // agree.
        findViewById<RecyclerView>(R.id.direcRecy).smoothScrollToPosition(tagPosition)
        findViewById<ViewPager>(R.id.vp).currentItem = tagPosition

        // Sets the marking controls for the selected question. Students get changeBtnStatus, and
        // status 1 gets the teacher label.
        if (status != 1) {
            changeBtnStatus()
        } else {
            changeTeacherNotation()
        }

        DialogUtil.dismissProgressDialog()
    }

    /**
     * Handles the five marking buttons. Each branch updates the button look, recolours the
     * selected icon, writes answer.correct into mDataList and posts an event with page,
     * clickPosition and the new code. Objective single-choice questions go through
     * showCorrectDialog instead.
     */
    override fun onBindViewClick(view: View) {
        when (view.id) {
            // Subjective "right": code 1, green tag and the right drawable.
            R.id.btn_subject_right -> {
                changeSubjectStatus(R.id.btn_subject_right)
                findViewById<ImageDragRectLayout>(R.id.imageDragLayout).setNewTagBackGroundImg(
                    clickPosition,
                    R.drawable.ic_homework_right,
                    "green"
                )
                // Writing into mDataList means a later changeBtnStatus for this question reads the
                // new state back. Nothing is stored if the question has no answer object.
                mDataList?.get(page)?.questions?.get(clickPosition)?.answer?.correct = 1
                // Posts the page index, the question index and the new code so other screens
                // holding the same data can mirror the change.
                EventBusManager.getInstance().post(
                    SummerTopicEvent(
                        HomeWorkDetailsActivity::class.java,
                        page,
                        clickPosition,
                        1
                    )
                )
            }
            // Subjective "wrong": code 2, red tag and the error drawable.
            R.id.btn_subject_error -> {
                changeSubjectStatus(R.id.btn_subject_error)
                findViewById<ImageDragRectLayout>(R.id.imageDragLayout).setNewTagBackGroundImg(
                    clickPosition,
                    R.drawable.ic_homework_error,
                    "red"
                )
                mDataList?.get(page)?.questions?.get(clickPosition)?.answer?.correct = 2
                EventBusManager.getInstance().post(
                    SummerTopicEvent(
                        HomeWorkDetailsActivity::class.java,
                        page,
                        clickPosition,
                        2
                    )
                )
            }
            // Subjective "half": code 3 with the half drawable. Only the subjective panel offers
            // this state.
            R.id.btn_subject_all -> {
                changeSubjectStatus(R.id.btn_subject_all)
                findViewById<ImageDragRectLayout>(R.id.imageDragLayout).setNewTagBackGroundImg(
                    clickPosition,
                    R.drawable.ic_home_work_half,
                    "half"
                )
                mDataList?.get(page)?.questions?.get(clickPosition)?.answer?.correct = 3
                EventBusManager.getInstance().post(
                    SummerTopicEvent(
                        HomeWorkDetailsActivity::class.java,
                        page,
                        clickPosition,
                        3
                    )
                )
            }
            // With no detail or an empty type, the question is marked right directly. Type "单选题"
            // opens the choice dialog, and the dialog's confirmation decides right or wrong. Any
            // other type is marked right directly.
            R.id.btn_objective_right -> {
                if (mDataList?.get(page)?.questions?.get(clickPosition)?.detail == null) {
                    changeObjectiveStatus(R.id.btn_objective_right)
                    findViewById<ImageDragRectLayout>(R.id.imageDragLayout).setNewTagBackGroundImg(
                        clickPosition,
                        R.drawable.ic_homework_right,
                        "green"
                    )
                    mDataList?.get(page)?.questions?.get(clickPosition)?.answer?.correct = 1
                    EventBusManager.getInstance().post(
                        SummerTopicEvent(
                            HomeWorkDetailsActivity::class.java,
                            page,
                            clickPosition,
                            1
                        )
                    )
                } else if (TextUtils.isEmpty(mDataList?.get(page)?.questions?.get(clickPosition)?.detail?.type)) {
                    changeObjectiveStatus(R.id.btn_objective_right)
                    findViewById<ImageDragRectLayout>(R.id.imageDragLayout).setNewTagBackGroundImg(
                        clickPosition,
                        R.drawable.ic_homework_right,
                        "green"
                    )
                    mDataList?.get(page)?.questions?.get(clickPosition)?.answer?.correct = 1
                    EventBusManager.getInstance().post(
                        SummerTopicEvent(
                            HomeWorkDetailsActivity::class.java,
                            page,
                            clickPosition,
                            1
                        )
                    )
                } else if (TextUtils.equals(
                        mDataList?.get(page)?.questions?.get(clickPosition)?.detail?.type,
                        "单选题"
                    )
                ) {
                    // The dialog opens only when an answer exists. Its default option is the
                    // stored hwcontent, or "未作答" when that is empty.
                    if (mDataList?.get(page)?.questions?.get(clickPosition)?.answer != null) {
                        showCorrectDialog(
                            mDataList?.get(page)?.questions?.get(clickPosition)?.answer?.content,
                            if (TextUtils.isEmpty(mDataList?.get(page)?.questions?.get(clickPosition)?.answer?.hwcontent)) {
                                "未作答"
                            } else {
                                mDataList?.get(page)?.questions?.get(clickPosition)?.answer?.hwcontent
                            }
                        )
                    }
                } else {
                    // Every objective type other than "单选题" is marked right directly, like the
                    // missing-type cases above.
                    changeObjectiveStatus(R.id.btn_objective_right)
                    findViewById<ImageDragRectLayout>(R.id.imageDragLayout).setNewTagBackGroundImg(
                        clickPosition,
                        R.drawable.ic_homework_right,
                        "green"
                    )
                    mDataList?.get(page)?.questions?.get(clickPosition)?.answer?.correct = 1
                    EventBusManager.getInstance().post(
                        SummerTopicEvent(
                            HomeWorkDetailsActivity::class.java,
                            page,
                            clickPosition,
                            1
                        )
                    )
                }
            }
            // Mirrors the "right" branch with code 2 and the red tag. For "单选题" it opens the same
            // dialog without checking that an answer exists, and the comparison there decides the
            // result, not this button.
            R.id.btn_objective_error -> {
                if (mDataList?.get(page)?.questions?.get(clickPosition)?.detail == null) {
                    changeObjectiveStatus(R.id.btn_objective_error)
                    findViewById<ImageDragRectLayout>(R.id.imageDragLayout).setNewTagBackGroundImg(
                        clickPosition,
                        R.drawable.ic_homework_error,
                        "red"
                    )
                    mDataList?.get(page)?.questions?.get(clickPosition)?.answer?.correct = 2
                    EventBusManager.getInstance().post(
                        SummerTopicEvent(
                            HomeWorkDetailsActivity::class.java,
                            page,
                            clickPosition,
                            2
                        )
                    )
                } else if (TextUtils.isEmpty(mDataList?.get(page)?.questions?.get(clickPosition)?.detail?.type)) {
                    changeObjectiveStatus(R.id.btn_objective_error)
                    findViewById<ImageDragRectLayout>(R.id.imageDragLayout).setNewTagBackGroundImg(
                        clickPosition,
                        R.drawable.ic_homework_error,
                        "red"
                    )
                    mDataList?.get(page)?.questions?.get(clickPosition)?.answer?.correct = 2
                    EventBusManager.getInstance().post(
                        SummerTopicEvent(
                            HomeWorkDetailsActivity::class.java,
                            page,
                            clickPosition,
                            2
                        )
                    )
                } else if (TextUtils.equals(
                        mDataList?.get(page)?.questions?.get(clickPosition)?.detail?.type,
                        "单选题"
                    )
                ) {
                    // The correct answer and the student's choice come from the same answer
                    // object. When it is null, both are null and the default option falls back to
                    // "未作答".
                    showCorrectDialog(
                        mDataList?.get(page)?.questions?.get(clickPosition)?.answer?.content,
                        if (TextUtils.isEmpty(mDataList?.get(page)?.questions?.get(clickPosition)?.answer?.hwcontent)) {
                            "未作答"
                        } else {
                            mDataList?.get(page)?.questions?.get(clickPosition)?.answer?.hwcontent
                        }
                    )
                } else {
                    changeObjectiveStatus(R.id.btn_objective_error)
                    findViewById<ImageDragRectLayout>(R.id.imageDragLayout).setNewTagBackGroundImg(
                        clickPosition,
                        R.drawable.ic_homework_error,
                        "red"
                    )
                    mDataList?.get(page)?.questions?.get(clickPosition)?.answer?.correct = 2
                    EventBusManager.getInstance().post(
                        SummerTopicEvent(
                            HomeWorkDetailsActivity::class.java,
                            page,
                            clickPosition,
                            2
                        )
                    )
                }
            }
        }

    }

    /**
     * Makes the three subjective buttons behave like a radio group. The chosen button gets the
     * checked drawable and white text and is disabled, and the other two get their normal look and
     * are enabled.
     */
    private fun changeSubjectStatus(buttonId: Int) {
        when (buttonId) {
            R.id.btn_subject_right -> {
                //当前按钮变为选中状态，其余按钮变为正常状态
                findViewById<RelativeLayout>(R.id.btn_subject_right).isEnabled = false
                findViewById<RelativeLayout>(R.id.btn_subject_error).isEnabled = true
                findViewById<RelativeLayout>(R.id.btn_subject_all).isEnabled = true
                findViewById<TextView>(R.id.tv_subject_right).setTextColor(resources.getColor(R.color.white))
                findViewById<ImageView>(R.id.ic_subject_right).setImageDrawable(
                    resources.getDrawable(R.drawable.ic_right_check)
                )
                findViewById<RelativeLayout>(R.id.btn_subject_right).setBackgroundDrawable(
                    resources.getDrawable(R.drawable.shape_details_right_check)
                )
                findViewById<TextView>(R.id.tv_subject_error).setTextColor(resources.getColor(R.color.color_FF4A2E))
                findViewById<ImageView>(R.id.ic_subject_error).setImageDrawable(
                    resources.getDrawable(R.drawable.ic_error_normal)
                )
                findViewById<RelativeLayout>(R.id.btn_subject_error).setBackgroundDrawable(
                    resources.getDrawable(R.drawable.shape_details_error_normal)
                )
                findViewById<TextView>(R.id.tv_subject_all).setTextColor(resources.getColor(R.color.color_00B3DC))
                findViewById<ImageView>(R.id.ic_subject_all).setImageDrawable(
                    resources.getDrawable(R.drawable.ic_half_normal)
                )
                findViewById<RelativeLayout>(R.id.btn_subject_all).setBackgroundDrawable(
                    resources.getDrawable(R.drawable.shape_details_all_normal)
                )
            }
            // The "wrong" button becomes the selected one, and "right" and "half" go back to
            // normal.
            R.id.btn_subject_error -> {
                //当前按钮变为选中状态，其余按钮变为正常状态
                findViewById<RelativeLayout>(R.id.btn_subject_right).isEnabled = true
                findViewById<RelativeLayout>(R.id.btn_subject_error).isEnabled = false
                findViewById<RelativeLayout>(R.id.btn_subject_all).isEnabled = true
                findViewById<TextView>(R.id.tv_subject_right).setTextColor(resources.getColor(R.color.color_08C28B))
                findViewById<ImageView>(R.id.ic_subject_right).setImageDrawable(
                    resources.getDrawable(R.drawable.ic_right_normal)
                )
                findViewById<RelativeLayout>(R.id.btn_subject_right).setBackgroundDrawable(
                    resources.getDrawable(R.drawable.shape_details_right_normal)
                )
                findViewById<ImageView>(R.id.ic_subject_error).setImageDrawable(
                    resources.getDrawable(R.drawable.ic_error_check)
                )
                findViewById<RelativeLayout>(R.id.btn_subject_error).setBackgroundDrawable(
                    resources.getDrawable(R.drawable.shape_details_error_check)
                )
                findViewById<TextView>(R.id.tv_subject_error).setTextColor(Color.WHITE)
                findViewById<TextView>(R.id.tv_subject_all).setTextColor(resources.getColor(R.color.color_00B3DC))
                findViewById<ImageView>(R.id.ic_subject_all).setImageDrawable(
                    resources.getDrawable(R.drawable.ic_half_normal)
                )
                findViewById<RelativeLayout>(R.id.btn_subject_all).setBackgroundDrawable(
                    resources.getDrawable(R.drawable.shape_details_all_normal)
                )
            }
            // The "half" button becomes the selected one, and "right" and "wrong" go back to
            // normal.
            R.id.btn_subject_all -> {
                //当前按钮变为选中状态，其余按钮变为正常状态
                findViewById<RelativeLayout>(R.id.btn_subject_right).isEnabled = true
                findViewById<RelativeLayout>(R.id.btn_subject_error).isEnabled = true
                findViewById<RelativeLayout>(R.id.btn_subject_all).isEnabled = false
                findViewById<TextView>(R.id.tv_subject_right).setTextColor(resources.getColor(R.color.color_08C28B))
                findViewById<ImageView>(R.id.ic_subject_right).setImageDrawable(
                    resources.getDrawable(R.drawable.ic_right_normal)
                )
                findViewById<RelativeLayout>(R.id.btn_subject_right).setBackgroundDrawable(
                    resources.getDrawable(R.drawable.shape_details_right_normal)
                )
                findViewById<ImageView>(R.id.ic_subject_error).setImageDrawable(
                    resources.getDrawable(R.drawable.ic_error_normal)
                )
                findViewById<RelativeLayout>(R.id.btn_subject_error).setBackgroundDrawable(
                    resources.getDrawable(R.drawable.shape_details_error_normal)
                )
                findViewById<TextView>(R.id.tv_subject_error).setTextColor(resources.getColor(R.color.color_FF4A2E))
                findViewById<ImageView>(R.id.ic_subject_all).setImageDrawable(
                    resources.getDrawable(R.drawable.ic_half_check)
                )
                findViewById<RelativeLayout>(R.id.btn_subject_all).setBackgroundDrawable(
                    resources.getDrawable(R.drawable.shape_details_all_check)
                )
                findViewById<TextView>(R.id.tv_subject_all).setTextColor(Color.WHITE)
            }
            else -> {
                // Any other id, including the 0 passed by changeBtnStatus for an unknown state,
                // enables all three buttons and shows none as selected.
                findViewById<RelativeLayout>(R.id.btn_subject_right).isEnabled = true
                findViewById<RelativeLayout>(R.id.btn_subject_error).isEnabled = true
                findViewById<RelativeLayout>(R.id.btn_subject_all).isEnabled = true

                findViewById<TextView>(R.id.tv_subject_right).setTextColor(resources.getColor(R.color.color_08C28B))
                findViewById<ImageView>(R.id.ic_subject_right).setImageDrawable(
                    resources.getDrawable(R.drawable.ic_right_normal)
                )
                findViewById<RelativeLayout>(R.id.btn_subject_right).setBackgroundDrawable(
                    resources.getDrawable(R.drawable.shape_details_right_normal)
                )

                findViewById<TextView>(R.id.tv_subject_error).setTextColor(resources.getColor(R.color.color_FF4A2E))
                findViewById<ImageView>(R.id.ic_subject_error).setImageDrawable(
                    resources.getDrawable(R.drawable.ic_error_normal)
                )
                findViewById<RelativeLayout>(R.id.btn_subject_error).setBackgroundDrawable(
                    resources.getDrawable(R.drawable.shape_details_error_normal)
                )

                findViewById<ImageView>(R.id.ic_subject_all).setImageDrawable(
                    resources.getDrawable(R.drawable.ic_half_normal)
                )
                findViewById<TextView>(R.id.tv_subject_all).setTextColor(resources.getColor(R.color.color_00B3DC))
                findViewById<RelativeLayout>(R.id.btn_subject_all).setBackgroundDrawable(
                    resources.getDrawable(R.drawable.shape_details_all_normal)
                )
            }
        }
    }

    /**
     * Two-button version of changeSubjectStatus for the objective panel, with the same
     * disable-the-selected rule.
     */
    private fun changeObjectiveStatus(buttonId: Int) {
        when (buttonId) {
            // The "right" button becomes the selected one, and "wrong" goes back to normal.
            R.id.btn_objective_right -> {
                //当前按钮变为选中状态，其余按钮变为正常状态
                findViewById<RelativeLayout>(R.id.btn_objective_right).isEnabled = false
                findViewById<RelativeLayout>(R.id.btn_objective_error).isEnabled = true
                findViewById<TextView>(R.id.tv_objective_right).setTextColor(
                    resources.getColor(
                        R.color.white
                    )
                )
                findViewById<ImageView>(R.id.ic_objective_right).setImageDrawable(
                    resources.getDrawable(R.drawable.ic_right_check)
                )
                findViewById<RelativeLayout>(R.id.btn_objective_right).setBackgroundDrawable(
                    resources.getDrawable(R.drawable.shape_details_right_check)
                )
                findViewById<ImageView>(R.id.ic_objective_error).setImageDrawable(
                    resources.getDrawable(R.drawable.ic_error_normal)
                )
                findViewById<RelativeLayout>(R.id.btn_objective_error).setBackgroundDrawable(
                    resources.getDrawable(R.drawable.shape_details_error_normal)
                )
                findViewById<TextView>(R.id.tv_objective_error).setTextColor(resources.getColor(R.color.color_FF4A2E))
            }
            // The "wrong" button becomes the selected one, and "right" goes back to normal.
            R.id.btn_objective_error -> {
                //当前按钮变为选中状态，其余按钮变为正常状态
                findViewById<RelativeLayout>(R.id.btn_objective_right).isEnabled = true
                findViewById<RelativeLayout>(R.id.btn_objective_error).isEnabled = false
                findViewById<TextView>(R.id.tv_objective_right).setTextColor(
                    resources.getColor(
                        R.color.color_08C28B
                    )
                )
                findViewById<ImageView>(R.id.ic_objective_right).setImageDrawable(
                    resources.getDrawable(R.drawable.ic_right_normal)
                )
                findViewById<RelativeLayout>(R.id.btn_objective_right).setBackgroundDrawable(
                    resources.getDrawable(R.drawable.shape_details_right_normal)
                )

                findViewById<ImageView>(R.id.ic_objective_error).setImageDrawable(
                    resources.getDrawable(R.drawable.ic_error_check)
                )
                findViewById<RelativeLayout>(R.id.btn_objective_error).setBackgroundDrawable(
                    resources.getDrawable(R.drawable.shape_details_error_check)
                )
                findViewById<TextView>(R.id.tv_objective_error).setTextColor(Color.WHITE)
            }
            else -> {
                // Reached for any id other than the two objective buttons, such as 0 from
                // changeBtnStatus. Both buttons become enabled and unselected.
                findViewById<RelativeLayout>(R.id.btn_objective_right).isEnabled = true
                findViewById<RelativeLayout>(R.id.btn_objective_error).isEnabled = true

                findViewById<TextView>(R.id.tv_objective_right).setTextColor(
                    resources.getColor(
                        R.color.color_08C28B
                    )
                )
                findViewById<ImageView>(R.id.ic_objective_right).setImageDrawable(
                    resources.getDrawable(R.drawable.ic_right_normal)
                )
                findViewById<RelativeLayout>(R.id.btn_objective_right).setBackgroundDrawable(
                    resources.getDrawable(R.drawable.shape_details_right_normal)
                )

                findViewById<ImageView>(R.id.ic_objective_error).setImageDrawable(
                    resources.getDrawable(R.drawable.ic_error_normal)
                )
                findViewById<RelativeLayout>(R.id.btn_objective_error).setBackgroundDrawable(
                    resources.getDrawable(R.drawable.shape_details_error_normal)
                )
                findViewById<TextView>(R.id.tv_objective_error).setTextColor(resources.getColor(R.color.color_FF4A2E))
            }
        }
    }

    /**
     * Chooses which marking panel to show for the selected question, and which of its buttons
     * looks selected. A background step reads the question, and onFinish applies the result to the
     * views.
     */
    private fun changeBtnStatus() {
        RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<List<String>> {
            override fun doInBackground(): List<String>? {
                // The result is either empty (no data or no questions) or exactly three strings:
                // "1" or "0" for whether an answer exists, the question type, and the correct
                // code.
                val list: MutableList<String> = ArrayList()
                if (mDataList?.isNotEmpty() == true) {
                    // The !! throws when the page has null questions. The empty onError then
                    // leaves the panels as they were.
                    mDataList!![page].questions!!.let {
                        if (it.isNotEmpty()) {
                            // clickPosition must be below the question count, because get() throws
                            // otherwise.
                            val answer = mDataList?.get(page)?.questions?.get(clickPosition)?.answer
                            val realType = mDataList?.get(page)?.questions?.get(clickPosition)?.detail?.type
                            // toString turns a null type or null correct into the literal "null".
                            // An unset state therefore falls through to the reset branches below.
                            val correct = mDataList?.get(page)?.questions?.get(clickPosition)?.answer?.correct.toString()

                            if (answer == null) {
                                list.add("0")
                            } else {
                                list.add("1")
                            }
                            list.add(realType.toString())
                            list.add(correct)
                        }
                    }
                }

                return list
            }

            // For example, an answered question with correct 3 whose type is not "单选题" gives ["1",
            // type, "3"]. That shows the subjective panel with "half" selected.
            override fun onFinish(list: List<String>?) {
                if (list?.isNotEmpty() == true) {
                    val isHaveAnswer = list[0]
                    val pattern = list[1]
                    val staus = list[2]
                    // Questions without an answer get no marking panel at all.
                    if (TextUtils.equals(isHaveAnswer, "0")) {
                        findViewById<RelativeLayout>(R.id.layout_subjective).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.layout_objective).visibility = View.GONE
                    } else {//正常有答案状态
                        // Only the type "单选题" uses the two-button objective panel. Every other
                        // type, including "null", uses the three-button subjective panel.
                        if (TextUtils.equals(pattern, "单选题")) {
                            findViewById<LinearLayout>(R.id.layout_objective).visibility =
                                View.VISIBLE
                            findViewById<RelativeLayout>(R.id.layout_subjective).visibility =
                                View.GONE
                            //设置按钮的不同状态
                            if (!TextUtils.isEmpty(staus)) {
                                // Codes 1 and 2 show both buttons and select the matching one.
                                if (TextUtils.equals(staus, "1")) {//正确
                                    findViewById<RelativeLayout>(R.id.btn_objective_right).visibility =
                                        View.VISIBLE
                                    findViewById<RelativeLayout>(R.id.btn_objective_error).visibility =
                                        View.VISIBLE
                                    changeObjectiveStatus(R.id.btn_objective_right)
                                } else if (TextUtils.equals(staus, "2")) {//错误
                                    findViewById<RelativeLayout>(R.id.btn_objective_right).visibility =
                                        View.VISIBLE
                                    findViewById<RelativeLayout>(R.id.btn_objective_error).visibility =
                                        View.VISIBLE
                                    changeObjectiveStatus(R.id.btn_objective_error)
                                } else {//无状态
                                    // Any other code, such as "null", "0" or a "3" on a
                                    // single-choice question, leaves both buttons unselected.
                                    // Their visibility is not changed.
                                    changeObjectiveStatus(0)
                                }
                            } else {//无状态
                                // The state string comes from toString and so is never empty. This
                                // hide-both branch is only reached through an empty string.
                                findViewById<RelativeLayout>(R.id.btn_objective_right).visibility =
                                    View.GONE
                                findViewById<RelativeLayout>(R.id.btn_objective_error).visibility =
                                    View.GONE
                            }
                        } else {
                            // Codes 1, 2 and 3 select right, wrong or half. Any other value resets
                            // all three buttons.
                            findViewById<LinearLayout>(R.id.layout_objective).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.layout_subjective).visibility =
                                View.VISIBLE
                            //设置三个按钮的不同状态
                            if (!TextUtils.isEmpty(staus)) {
                                if (TextUtils.equals(staus, "1")) {
                                    findViewById<RelativeLayout>(R.id.btn_subject_right).visibility =
                                        View.VISIBLE
                                    findViewById<RelativeLayout>(R.id.btn_subject_error).visibility =
                                        View.VISIBLE
                                    findViewById<RelativeLayout>(R.id.btn_subject_all).visibility =
                                        View.VISIBLE
                                    changeSubjectStatus(R.id.btn_subject_right)
                                } else if (TextUtils.equals(staus, "2")) {
                                    findViewById<RelativeLayout>(R.id.btn_subject_right).visibility =
                                        View.VISIBLE
                                    findViewById<RelativeLayout>(R.id.btn_subject_error).visibility =
                                        View.VISIBLE
                                    findViewById<RelativeLayout>(R.id.btn_subject_all).visibility =
                                        View.VISIBLE
                                    changeSubjectStatus(R.id.btn_subject_error)
                                } else if (TextUtils.equals(staus, "3")) {
                                    findViewById<RelativeLayout>(R.id.btn_subject_right).visibility =
                                        View.VISIBLE
                                    findViewById<RelativeLayout>(R.id.btn_subject_error).visibility =
                                        View.VISIBLE
                                    findViewById<RelativeLayout>(R.id.btn_subject_all).visibility =
                                        View.VISIBLE
                                    changeSubjectStatus(R.id.btn_subject_all)
                                } else {
                                    // Unknown codes such as "null" or "0" leave all three buttons
                                    // enabled and unselected.
                                    changeSubjectStatus(0)
                                }
                            } else {//无状态
                                findViewById<RelativeLayout>(R.id.btn_subject_right).visibility =
                                    View.GONE
                                findViewById<RelativeLayout>(R.id.btn_subject_error).visibility =
                                    View.GONE
                                findViewById<RelativeLayout>(R.id.btn_subject_all).visibility =
                                    View.GONE
                            }
                        }
                    }
                } else {//题型待识别，加载失败
                    findViewById<RelativeLayout>(R.id.layout_subjective).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.layout_objective).visibility = View.GONE
                }
            }

            // A failure leaves both panels exactly as they were before this call.
            override fun onError(e: Throwable?) {
            }

        })

    }

    /**
     * 选择页数
     */
    internal fun showPageDialog() {
        // The picker is built once. The listener and current page are set again on each call, the
        // page as page + 1 because the picker counts from 1.
        if (mDialog == null) {
            mDialog = HomeWorkDialog(activity)
        }
        mDialog!!.saveOnPageListener(this)
        mDialog?.savePage(page + 1)
        // The picker opens only after filterImgList has filled imagesList. Until then the call
        // does nothing visible.
        if (imagesList.isNotEmpty()) {
            mDialog?.saveListData(imagesList)
            mDialog?.show()
        }
    }

    /**
     * 展示选择答案
     */
    fun showCorrectDialog(rightAnswer: String?, op: String?) {
        // Opens a fresh dialog preselecting op. On confirm, the chosen option is compared with
        // rightAnswer: a match marks the question right (1), anything else marks it wrong (2). The
        // choice is stored as hwcontent and pushed into the matching detail fragment.
        CorrectDialogView(activity).saveDefaultOption(op)
            .saveDialogClickListener(object : CorrectDialogView.DialogClickListener {
                override fun onConfirm(option: String?) {
                    // Relies on mFragmentList having one HomeWorkDetailsFragment per question in
                    // the same order as clickPosition.
                    val fragment = mFragmentList[clickPosition] as HomeWorkDetailsFragment
                    // For example, rightAnswer "B" and option "B" give correct 1 and hwcontent
                    // "B". Option "C" gives correct 2 and hwcontent "C".
                    if (TextUtils.equals(rightAnswer, option)) {//相同
                        fragment.setUserAnswer(option)
                        changeObjectiveStatus(R.id.btn_objective_right)
                        findViewById<ImageDragRectLayout>(R.id.imageDragLayout).setNewTagBackGroundImg(
                            clickPosition,
                            R.drawable.ic_homework_right,
                            "green"
                        )
                        mDataList?.get(page)?.questions?.get(clickPosition)?.answer?.correct = 1
                        mDataList?.get(page)?.questions?.get(clickPosition)?.answer?.hwcontent =
                            option

                        // Inside this anonymous listener, javaClass resolves to the listener
                        // object's class, not HomeWorkDetailsActivity::class.java as used by the
                        // SummerTopicEvent posts.
                        EventBusManager.getInstance().post(
                            SummerCorrectTopicEvent(
                                javaClass,
                                page,
                                clickPosition,
                                1,
                                option
                            )
                        )
                    } else {
                        changeObjectiveStatus(R.id.btn_objective_error)
                        findViewById<ImageDragRectLayout>(R.id.imageDragLayout).setNewTagBackGroundImg(
                            clickPosition,
                            R.drawable.ic_homework_error,
                            "red"
                        )
                        mDataList?.get(page)?.questions?.get(clickPosition)?.answer?.correct = 2
                        //未作答
                        if (TextUtils.equals(option, "未作答")) {
                            // The "未作答" choice is shown in the fragment as chosen, but it is
                            // stored as an empty hwcontent and posted with an empty option.
                            fragment.setUserAnswer(option)
                            mDataList?.get(page)?.questions?.get(clickPosition)?.answer?.hwcontent =
                                ""

                            EventBusManager.getInstance().post(
                                SummerCorrectTopicEvent(
                                    javaClass,
                                    page,
                                    clickPosition,
                                    2,
                                    ""
                                )
                            )
                        } else {
                            // Any other wrong choice is stored and posted as chosen, with code 2.
                            fragment.setUserAnswer(option)
                            mDataList?.get(page)?.questions?.get(clickPosition)?.answer?.hwcontent =
                                option

                            EventBusManager.getInstance().post(
                                SummerCorrectTopicEvent(
                                    javaClass,
                                    page,
                                    clickPosition,
                                    2,
                                    option
                                )
                            )
                        }
                    }

                }

                // Cancelling changes nothing, so the previous marking stays.
                override fun cancel() {
                }

            })
            .show()
    }

    /**
     * Switches to the page picked in the dialog. num is one-based, so num 3 selects mDataList[2].
     * A page whose questions are null only raises a toast and keeps the current page.
     */
    override fun saveOnPageListener(num: Int) {
        // num must be between 1 and the list size, because get() throws otherwise.
        val questions = mDataList?.get(num - 1)?.questions
        if (questions == null) {
            ToastUtil.show(activity, "所选图片没有识别到题")
        } else {
            DialogUtil.showProgressDialog(activity, "", "加载中...")
            page = num - 1
            findViewById<TitleView>(R.id.tlv).setTitle("$num/${mDataList!!.size}页")

            // The new page starts with its first question selected and highlighted.
            clickPosition = 0
            tagPosition = 0

            // Both lists must be cleared here because initDataIcon appends to them. Without this,
            // the old page's questions would stay ahead of the new ones.
            mFragmentList.clear()
            mDirectoryList.clear()
            // The new image is loaded only when removeIconTab returns true. Otherwise the lists
            // stay cleared and the previous image stays on screen.
            if (findViewById<ImageDragRectLayout>(R.id.imageDragLayout).removeIconTab()) {
                mDataList?.get(page)?.let { returnBitMap(it.image!!, it) }
            }
            // Dismissed right away, because the reload finishes asynchronously. initDataIcon shows
            // its own progress dialog while it builds the new page.
            DialogUtil.dismissProgressDialog()
        }
    }

    /**
     * Indicator tap: selects the question, moves the pager and icon highlight to it, and opens the
     * sliding panel to 70 percent. Nothing happens before the fragments exist.
     */
    override fun setOnItemClickListenter(position: Int) {
        if (mFragmentList.isNotEmpty()) {
            clickPosition = position
            // When the item actually changes, ViewPager calls onPageSelected, which updates the
            // indicator highlight and the marking buttons.
            findViewById<ViewPager>(R.id.vp).currentItem = position
            findViewById<ImageDragRectLayout>(R.id.imageDragLayout).setIconVisible(clickPosition)
            //面板展开到锚点位置
            if (findViewById<SlidingUpPanelLayout>(R.id.sliding_layout) != null) {
                findViewById<SlidingUpPanelLayout>(R.id.sliding_layout).anchorPoint = 0.7f
                findViewById<SlidingUpPanelLayout>(R.id.sliding_layout).panelState =
                    SlidingUpPanelLayout.PanelState.ANCHORED
            }
        }
    }

    /**
     * Pager swipe or programmatic move: syncs clickPosition, the indicator highlight, the icon
     * highlight and the image scroll, then refreshes the marking controls for the new question.
     */
    override fun onPageSelected(position: Int) {
        if (mFragmentList.isNotEmpty()) {
            clickPosition = position
            //更新目录指示器的选中状态
            mAdapter?.setCheckData(position)
            findViewById<ImageDragRectLayout>(R.id.imageDragLayout).setIconVisible(clickPosition)
            findViewById<RecyclerView>(R.id.direcRecy).smoothScrollToPosition(position)

            // Scrolls the image view to the selected question's position, the same call used when
            // the panel is expanded.
            findViewById<ImageDragRectLayout>(R.id.imageDragLayout).setScrollTo(position)

            if (status != 1) {
                changeBtnStatus()
            } else {
                changeTeacherNotation()
            }
        }
    }

    /**
     * 老师标识
     */
    private fun changeTeacherNotation() {
        // Teacher view: reads the selected question's correct code in the background and shows it
        // as a read-only label. Code 1 shows the right style, 2 the wrong style and 3 the half
        // style, and anything else hides the label.
        RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<String> {
            override fun doInBackground(): String? {
                var correct: String? = null
                if (mDataList?.isNotEmpty() == true) {
                    mDataList!![page].questions!!.let {
                        if (it.isNotEmpty()) {
                            // A missing answer or missing correct value yields the string "null".
                            // That falls to the final else branch and hides the label.
                            correct = it[clickPosition].answer?.correct.toString()
                        }
                    }
                }
                return correct
            }

            // A null result comes from an empty list or no questions and also hides the label.
            override fun onFinish(correct: String?) {
                if (!TextUtils.isEmpty(correct)) {
                    if (TextUtils.equals(correct, "1")) {
                        findViewById<RelativeLayout>(R.id.btn_teacher_correct).visibility =
                            View.VISIBLE
                        findViewById<RelativeLayout>(R.id.btn_teacher_correct).background =
                            resources.getDrawable(R.drawable.shape_details_right_check)
                        findViewById<ImageView>(R.id.ic_teacher_correct).setImageDrawable(
                            resources.getDrawable(R.drawable.ic_right_check)
                        )

                        findViewById<TextView>(R.id.tv_teacher_correct).text = "答对了"
                    } else if (TextUtils.equals(correct, "2")) {
                        findViewById<RelativeLayout>(R.id.btn_teacher_correct).visibility =
                            View.VISIBLE
                        findViewById<RelativeLayout>(R.id.btn_teacher_correct).background =
                            resources.getDrawable(R.drawable.shape_details_error_check)
                        findViewById<ImageView>(R.id.ic_teacher_correct).setImageDrawable(
                            resources.getDrawable(R.drawable.ic_error_check)
                        )
                        findViewById<TextView>(R.id.tv_teacher_correct).text = "答错了"
                    } else if (TextUtils.equals(correct, "3")) {
                        findViewById<RelativeLayout>(R.id.btn_teacher_correct).visibility =
                            View.VISIBLE
                        findViewById<RelativeLayout>(R.id.btn_teacher_correct).background =
                            resources.getDrawable(R.drawable.shape_details_all_check)
                        findViewById<ImageView>(R.id.ic_teacher_correct).setImageDrawable(
                            resources.getDrawable(R.drawable.ic_half_check)
                        )
                        findViewById<TextView>(R.id.tv_teacher_correct).text = "半对半错"
                    } else {
                        findViewById<RelativeLayout>(R.id.btn_teacher_correct).visibility =
                            View.GONE
                    }
                } else {
                    findViewById<RelativeLayout>(R.id.btn_teacher_correct).visibility = View.GONE
                }

            }

            // A failure, for example null questions hitting the !! above, leaves the label as it
            // was.
            override fun onError(e: Throwable?) {

            }
        })
    }

    /**
     * Marker tap on the image. It performs the same sync as onPageSelected, and the pager move
     * triggers the button refresh through that callback.
     */
    override fun setOnIconTagClickListener(position: Int) {
        if (mFragmentList.isNotEmpty()) {
            clickPosition = position
            //更新目录指示器的选中状态
            mAdapter?.setCheckData(position)
            findViewById<ViewPager>(R.id.vp).currentItem = position
            findViewById<ImageDragRectLayout>(R.id.imageDragLayout).setIconVisible(clickPosition)
            findViewById<RecyclerView>(R.id.direcRecy).smoothScrollToPosition(position)

            findViewById<ImageDragRectLayout>(R.id.imageDragLayout).setScrollTo(position)

        }
        //面板展开到锚点位置
        if (findViewById<SlidingUpPanelLayout>(R.id.sliding_layout) != null) {
            // The panel opens to its anchor even when no fragments exist yet, unlike the indicator
            // handler.
            findViewById<SlidingUpPanelLayout>(R.id.sliding_layout).anchorPoint = 0.7f
            findViewById<SlidingUpPanelLayout>(R.id.sliding_layout).panelState =
                SlidingUpPanelLayout.PanelState.ANCHORED
        }
    }

    /**
     * Required by ViewPager.OnPageChangeListener. Only page selection is acted on.
     */
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {

    }

    /**
     * Required by the same interface. Scroll state changes are not used.
     */
    override fun onPageScrollStateChanged(state: Int) {

    }

    /**
     * Closes any dialog still showing so that no dialog remains tied to the destroyed activity
     * window.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mDialog != null && mDialog!!.isShowing()) {
            mDialog?.dismiss()
        }
        if (mFeedBackDialog != null && mFeedBackDialog?.isShowing == true){
            mFeedBackDialog?.dismiss()
        }
        // Also closes a progress dialog left open by an unfinished load.
        DialogUtil.dismissProgressDialog()
    }

    /**
     * Slide offsets are ignored. Only the final panel state is used.
     */
    override fun onPanelSlide(panel: View?, slideOffset: Float) {

    }

    /**
     * A collapsed panel resets the image scroll to the origin. Any other state scrolls the image
     * to the selected question.
     */
    override fun onPanelStateChanged(
        panel: View?,
        previousState: SlidingUpPanelLayout.PanelState?,
        newState: SlidingUpPanelLayout.PanelState?
    ) {
        if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            findViewById<ImageDragRectLayout>(R.id.imageDragLayout).scrollTo(0, 0)
        } else {
            findViewById<ImageDragRectLayout>(R.id.imageDragLayout).setScrollTo(clickPosition)
        }

    }

    /**
     * The submitted id is not used. Submission only shows a thank-you toast and closes the dialog.
     */
    override fun onSubmit(id: Long?) {
        ToastUtil.show(activity, "您的反馈是我们成长的最佳助力")
        mFeedBackDialog?.dismiss()
    }

}
