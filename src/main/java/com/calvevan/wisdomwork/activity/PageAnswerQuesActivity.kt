/*
 * Shows a photographed exercise page with one marker per detected question drawn over the image, a
 * horizontal strip of question numbers, and a ViewPager of per-question answer fragments inside a
 * sliding panel. The intent supplies either a fresh camera result, parsed as PageAnswerEntity, or
 * a stored record, parsed as PageAnswerData plus a details array. initDirectoryData builds
 * mAnswerList on a background thread, then initIcon or initRecordIcon fills the region and size
 * maps, the markers, the number strip and the fragments. Tapping a marker, tapping a number or
 * swiping a page all set clickPosition, which later picks the crop area and the mAnswerList entry
 * for the add button and for feedback. The role id from SpUtil decides which buttons appear and
 * where the add button leads, while server queries and event-bus events fill the per-position maps
 * that drive the add button's look.
 */
package com.calvevan.wisdomwork.activity

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.jess.arms.integration.EventBusManager
import com.luck.picture.lib.decoration.RecycleViewDivider
import com.project.common.base.BaseEvent
import com.project.common.base.BasicActivity
import com.project.common.event.IEventBus
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.utils.RxJavaUtil
import com.calvevan.webframework.entity.SendEventEntity
import com.calvevan.webframework.event.WebFrameEvent
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.adapter.PageAnswerIndicatorAdapter
import com.calvevan.wisdomwork.adapter.PageAnswerViewPagerAdapter
import com.calvevan.wisdomwork.entity.FeedBackQuestionModel
import com.calvevan.wisdomwork.entity.PageAnswerData
import com.calvevan.wisdomwork.entity.PageAnswerEntity
import com.calvevan.wisdomwork.entity.PageAnswerSonModel
import com.calvevan.wisdomwork.entity.PageCheckModel
import com.calvevan.wisdomwork.entity.PageQuestionEntity
import com.calvevan.wisdomwork.entity.PostFeedBackEvent
import com.calvevan.wisdomwork.entity.QuestionEntity
import com.calvevan.wisdomwork.entity.QuestionStatusModel
import com.calvevan.wisdomwork.event.AddExercisesEvent
import com.calvevan.wisdomwork.event.FeedBackEvent
import com.calvevan.wisdomwork.event.PageNothingEvent
import com.calvevan.wisdomwork.event.SingleAddErrorEvent
import com.calvevan.wisdomwork.fragment.PageAnswerNewFragment
import com.calvevan.wisdomwork.utils.ApiUtil
import com.calvevan.wisdomwork.utils.Constant
import com.calvevan.wisdomwork.utils.DisplayUtil
import com.calvevan.wisdomwork.utils.PreventSpeedinessClick
import com.calvevan.wisdomwork.widget.FeedBackDialog
import com.calvevan.wisdomwork.widget.ImageDragRectLayout
import com.calvevan.wisdomwork.widget.SlidingUpPanelLayout
import com.calvevan.wisdomwork.widget.TitleView

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.android.synthetic.main.activity_page_answer_layout.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * The activity implements every listener itself, so the marker layout, number adapter, pager,
 * sliding panel and feedback dialog all call back into this one instance; setupView registers each
 * of them.
 */
class PageAnswerQuesActivity : BasicActivity(), PageAnswerIndicatorAdapter.OnItemClickListenter,
    ImageDragRectLayout.OnIconTagClickListener, IEventBus, ViewPager.OnPageChangeListener,
    SlidingUpPanelLayout.PanelSlideListener, FeedBackDialog.OnSubmitListener {
    /**
     * Read from the "iscamera" extra (default false) in setupView and null before that, so the !!
     * reads in initIcon and initDirectoryData require setupView to have run first.
     */
    var isCamera: Boolean? = null
    /**
     * Used as a file path for BitmapFactory on the camera path and as a Glide load source on the
     * record path; when it is null, setupView loads nothing and the screen stays empty.
     */
    var imagePath: String? = null
    /**
     * Parsed as PageAnswerEntity on the camera path and as PageAnswerData on the record path; it
     * is dereferenced with !!, so it must be present whenever imagePath is.
     */
    var imageJson: String? = null
    /**
     * A JSON array of QuestionEntity, read only on the record path, where it becomes mAnswerList.
     */
    var details: String? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_page_answer_layout
    }

    /**
     * The full page image, which createBitmap crops. On the camera path initIcon decodes it from
     * imagePath. On the record path returnBitMap sets it from Glide before any parsing starts.
     */
    var readBitmap: Bitmap? = null
    var mCountTimer: CountDownTimer? = null
    /**
     * Filled in parallel with mFragmentList, one entry per question, so that the pager adapter
     * gets one title for each fragment.
     */
    var mTabList: MutableList<String> = ArrayList()
    /**
     * Index i holds the fragment for question i. The navigation callbacks test its size to tell
     * whether any questions have been loaded.
     */
    var mFragmentList: MutableList<Fragment> = ArrayList()
    var mAdapter: PageAnswerIndicatorAdapter = PageAnswerIndicatorAdapter()
    /**
     * One PageCheckModel per question, labelled "1", "2" and so on, with only the first entry
     * checked so that it matches pager page 0.
     */
    var mDirectoryList: MutableList<PageCheckModel> = ArrayList()
    /**
     * Read by clickPosition in createBitmap and postFeedBack, so its order must match
     * mQuestionList; on the record path it comes from details, not from the questions.
     */
    var mAnswerList: MutableList<PageAnswerSonModel>? = ArrayList()
    var mQuestionList: MutableList<PageQuestionEntity>? = ArrayList()
    /**
     * Filled with answer ids by queryAddStatus or by queryAddExerciese; the role checks let only
     * one of them run for a given role, and queryAddExerciese replaces the contents with the
     * server's reply.
     */
    var idsList: MutableList<String?> = ArrayList()
    var ids: String? = ""
    /**
     * Question index to a single-entry map of x to y, taken from region fields 0 and 1. For
     * example, the region "120,340,600,180" gives {120.0=340.0}.
     */
    val mRegionMap: LinkedHashMap<Int, LinkedHashMap<Float, Float>> = LinkedHashMap()
    /**
     * Question index to a single-entry map of width to height, taken from region fields 2 and 3.
     * For the same example region, this gives {600.0=180.0}.
     */
    val mSizeMap: LinkedHashMap<Int, LinkedHashMap<Float, Float>> = LinkedHashMap()
    /**
     * Position to "already in the error book". Entries set to true come from queryAddStatus and
     * SingleAddErrorEvent; entries set to false come from PageNothingEvent or a
     * SingleAddErrorEvent whose isAdd is false.
     */
    val mSaveErrorPosMap: LinkedHashMap<Int, Boolean> = LinkedHashMap()
    /**
     * Position to "already in my exercises". In this class only true values are ever stored, by
     * queryAddExerciese and by AddExercisesEvent.
     */
    val mSaveExercisesPosMap: LinkedHashMap<Int, Boolean> = LinkedHashMap()
    /**
     * The index of the current question. It starts at 0 and is updated by marker taps, number taps
     * and page selection.
     */
    var clickPosition: Int = 0
    val gson = Gson()

    //答案详情
    var solvingDetail: String? = null

    /**
     * Set to null on the camera path and to the "record_id" extra (default 0) on the record path.
     * The feedback action only fetches its list when this is non-null, so it does nothing on a
     * fresh camera result.
     */
    var objectId: Long? = null
    var coordinate: String? = null
    /**
     * On the camera path this becomes the first usable subject found, or "其他" as a fallback. On
     * the record path it is taken from the record. createBitmap stops early while it is null.
     */
    var subjectName: String? = null
    /**
     * Taken from the "camera_record_isNew" extra and handed unchanged to every answer fragment.
     */
    var isRecordNew: Boolean? = null

    /**
     * Created once on first use and then reused; onDestroy dismisses it and sets it back to null.
     */
    var mFeedbackDialog: FeedBackDialog? = null

    /**
     * A null typeId is ignored. Otherwise the dialog is dismissed before the feedback request is
     * sent for the current question.
     */
    override fun onSubmit(typeId: Long?) {
        typeId?.run {
            mFeedbackDialog?.dismiss()
            postFeedBack(typeId)
        }
    }

    /**
     * A collapsed panel scrolls the image back to its origin. Any other state scrolls the image to
     * the current question's marker so that the marker stays in view above the panel.
     */
    override fun onPanelStateChanged(
        panel: View,
        previousState: SlidingUpPanelLayout.PanelState,
        newState: SlidingUpPanelLayout.PanelState
    ) {
        if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            imageDragLayout.scrollTo(0, 0)
        } else {
            imageDragLayout.setScrollTo(clickPosition)
        }
    }

    override fun onPanelSlide(panel: View, slideOffset: Float) {
    }


    override fun setupView() {
        // Title bar set-up; the right-hand text is only set to the feedback label later, on the
        // record path.
        tlv.setTitleStyle(TitleView.TITLE_STYLE_2)
        tlv.setTitle("整页拍搜")
        tlv.setRightTextColor(resources.getColor(R.color.color_666666))
        tlv.setOnRightClickListener(object : TitleView.RightClickListener {
            override fun onRightClick() {
                // Debounces repeated taps. The first tap fetches the feedback types, and
                // getFeedBackList then creates the dialog; later taps only reshow the cached
                // dialog.
                if (PreventSpeedinessClick.isNotFastClick()) {
                    if (mFeedbackDialog == null) {
                        objectId?.run {
                            getFeedBackList()
                        }
                    } else {
                        showFeedDialog(null)
                    }
                }
            }
        })



        // Opens the answer panel at 70 % height as soon as the screen appears.
        sliding_layout?.run {
            sliding_layout.anchorPoint = 0.7f
            sliding_layout.panelState = SlidingUpPanelLayout.PanelState.ANCHORED
        }


        // All extras must be read before loading starts, because initDirectoryData and the list
        // builders read these fields.
        intent.run {
            imagePath = getStringExtra("camera_path")
            isCamera = getBooleanExtra("iscamera", false)
            imageJson = getStringExtra("camera_page_json")
            // A camera result has no stored record, so objectId stays null there; a record
            // defaults to 0 when the extra is missing.
            objectId = if (isCamera == true) null else getLongExtra("record_id", 0)
            details = getStringExtra("camera_page_details_json")
            isRecordNew = getBooleanExtra("camera_record_isNew", false)
        }

        // The camera path parses at once and decodes the local file later in initIcon. The record
        // path first fetches the bitmap in the background and parses only after that succeeds.
        if (imagePath != null) {
            if (isCamera!!) {
                initDirectoryData(imageJson!!)
            } else {
                returnBitMap(imagePath!!)
            }
        }

        // Role 3 sees only the parents' retake button. Roles 2 and 1 see the add button, labelled
        // for exercises and for the error book respectively. Any other role keeps the layout
        // defaults.
        if (SpUtil.getRoleId() == 3L) {
            add_topic_btn.visibility = View.GONE
            again_photo_btn.visibility = View.GONE
            parents_again_photo_btn.visibility = View.VISIBLE
        } else if (SpUtil.getRoleId() == 2L) {
            add_topic_btn.visibility = View.VISIBLE

            add_topic_btn.text = "加入我的习题"
            again_photo_btn.visibility = View.VISIBLE
            parents_again_photo_btn.visibility = View.GONE

        } else if (SpUtil.getRoleId() == 1L) {

            add_topic_btn.visibility = View.VISIBLE

            add_topic_btn.text = "加入错题本"
            again_photo_btn.visibility = View.VISIBLE
            parents_again_photo_btn.visibility = View.GONE
        }


        // Clicks on these four views are routed to onBindViewClick.
        bindViewClickListener(again_photo_btn, add_topic_btn, equiement_btn, parents_again_photo_btn)

        //directoryRecyclerView
        val linearLayoutManager: LinearLayoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        direcRecy.run {
            layoutManager = linearLayoutManager
            adapter = mAdapter
        }

        mAdapter.saveOnItemClickListenter(this)
        // Adds a 20 dp divider between the question numbers.
        direcRecy.addItemDecoration(
            RecycleViewDivider(
                this,
                LinearLayoutManager.HORIZONTAL,
                DisplayUtil.dip2px(20f),
                R.color.public_color_FFFFFF
            )
        )
        // Marker taps, page changes and panel state changes all call back into this activity.
        imageDragLayout.setOnIconTagClickListener(this)
        vp.setOnPageChangeListener(this)
        sliding_layout.addPanelSlideListener(this)
    }

    @SuppressLint("SetTextI18n")
    private fun initIcon() {
        mDirectoryList.clear()
        if (isCamera!!) {
            // The bitmap is decoded on the main thread here. BitmapFactory returns null for an
            // unreadable file, and that null is passed straight to setImage.
            readBitmap = readBitmap()
            imageDragLayout.setImage(readBitmap)
        } else if (readBitmap != null) {
            imageDragLayout.setImage(readBitmap!!)
        }
        // Each region must hold at least four comma-separated numbers. A null region or fewer
        // fields throws, and fields 2 and 3 also go through toInt, so they must be whole numbers.
        mQuestionList?.forEachIndexed { index, questionEntity ->
            val regionFields =
                questionEntity.region?.split(",")?.toTypedArray()
            // The locals x and y hold fields 0 and 1, the same values that are stored in
            // mRegionMap.
            val x = regionFields?.get(0)?.toFloat()
            val y = regionFields!![1].toFloat()
            mRegionMap[index] = linkedMapOf(Pair(regionFields[0].toFloat(), regionFields[1].toFloat()))
            mSizeMap[index] = linkedMapOf(Pair(regionFields[2].toFloat(), regionFields[3].toFloat()))

            // Marker label rule: an empty answer shows "?" and is unjudged. The "查看详解" answer
            // shows that text and is unjudged. Any other answer shows its content, judged by
            // answer.judge, with a missing judge treated as false.
            if (TextUtils.isEmpty(questionEntity.answer?.content)) {
                imageDragLayout.addMiddleIcon(
                    regionFields[2].toInt(),
                    regionFields[3].toInt(),
                    x!!,
                    y,
                    "?",
                    false,
                    questionEntity.type
                )
            } else if (TextUtils.equals(
                    questionEntity.answer?.content,
                    "查看详解"
                )) {
                imageDragLayout.addMiddleIcon(
                    regionFields[2].toInt(),
                    regionFields[3].toInt(),
                    x!!,
                    y,
                    questionEntity.answer?.content,
                    false,
                    questionEntity.type
                )
            } else if (!TextUtils.equals(
                    mQuestionList?.get(index)?.answer?.content,
                    "查看详解"
                )
            ) {
                if (mQuestionList?.get(index)?.answer?.judge == null) {
                    imageDragLayout.addMiddleIcon(
                        regionFields[2].toInt(),
                        regionFields[3].toInt(),
                        x!!,
                        y,
                        questionEntity.answer?.content,
                        false,
                        questionEntity.type
                    )
                } else {
                    imageDragLayout.addMiddleIcon(
                        regionFields[2].toInt(),
                        regionFields[3].toInt(),
                        x!!,
                        y,
                        questionEntity.answer?.content,
                        questionEntity.answer?.judge!!,
                        questionEntity.type
                    )
                }
            }

            //fragment
            val mFragment = PageAnswerNewFragment.getInstance()

            // Each fragment gets its question as JSON and its own index, which ties it to the
            // matching marker and number.
            mFragment.arguments = Bundle().apply {
                putBoolean("iscamera", isCamera!!)
                putString("photo_answer", gson.toJson(questionEntity))
                putBoolean("camera_record_isNew", isRecordNew!!)
                putInt("answer_position", index)
            }
            // Only the first number starts checked, which matches setIconVisible(0) and the
            // pager's initial page.
            if (index == 0) {
                mDirectoryList.add(
                    PageCheckModel(
                        (index + 1).toString(),
                        true
                    )
                )
            } else {
                mDirectoryList.add(
                    PageCheckModel(
                        (index + 1).toString(),
                        false
                    )
                )
            }

            mTabList.add("题目解答")
            mFragmentList.add(mFragment)
            // Keeps the first non-empty subject other than "其他". For example, subjects "", "其他",
            // "数学" give "数学". If no question qualifies, the check at the last index sets "其他".
            if (subjectName == null && !TextUtils.isEmpty(questionEntity.detail?.subject) && !TextUtils.equals(
                    questionEntity.detail?.subject,
                    "其他"
                )
            ) {
                subjectName = questionEntity.detail?.subject
            }
            if (index == mQuestionList!!.size - 1 && subjectName == null) {
                subjectName = "其他"
            }
        }
        // Saves the record only once both the subject and the serialized answers exist;
        // solvingDetail is set just before initIcon runs.
        if (!TextUtils.isEmpty(subjectName) && !TextUtils.isEmpty(solvingDetail)) {
            insertRecord()
        }

        vp.adapter =
            PageAnswerViewPagerAdapter(
                supportFragmentManager, mFragmentList,
                mTabList
            )
        // Keeps at most three pages on each side alive. For example, 5 fragments give a limit of 3
        // and 2 fragments give 2.
        if (mFragmentList.size > 3) {
            vp.offscreenPageLimit = 3
        } else {
            vp.offscreenPageLimit = mFragmentList.size
        }

        // Shows the first question's marker and fills the number strip only after the pager has
        // its adapter.
        imageDragLayout.setIconVisible(0)
        mAdapter.setData(mDirectoryList)
    }

    /**记录初始化*/
    @SuppressLint("SetTextI18n")
    private fun initRecordIcon() {
        mDirectoryList.clear()
        // returnBitMap has already set the bitmap; if it was never set, only the markers are
        // drawn.
        if (readBitmap != null) {
            imageDragLayout.setImage(readBitmap!!)
        }
        mQuestionList?.forEachIndexed { index, questionEntity ->
            val regionFields =
                questionEntity.region?.split(",")?.toTypedArray()
            val x = regionFields?.get(0)?.toFloat()!!
            val y = regionFields[1].toFloat()
            mRegionMap[index] = linkedMapOf(Pair(regionFields[0].toFloat(), regionFields[1].toFloat()))
            mSizeMap[index] = linkedMapOf(Pair(regionFields[2].toFloat(), regionFields[3].toFloat()))

            if (TextUtils.isEmpty(questionEntity.answer?.content)) {
                imageDragLayout.addMiddleIcon(
                    regionFields[2].toInt(),
                    regionFields[3].toInt(),
                    x,
                    y,
                    "?",
                    false,
                    questionEntity.type
                )
            } else if (TextUtils.equals(
                    questionEntity.answer?.content,
                    "查看详解"
                )) {
                imageDragLayout.addMiddleIcon(
                    regionFields[2].toInt(),
                    regionFields[3].toInt(),
                    x,
                    y,
                    questionEntity.answer?.content,
                    false,
                    questionEntity.type
                )
            } else if (!TextUtils.equals(
                    questionEntity.answer?.content,
                    "查看详解"
                ) && questionEntity.answer?.judge != null
            ) {
                imageDragLayout.addMiddleIcon(
                    regionFields[2].toInt(),
                    regionFields[3].toInt(),
                    x,
                    y,
                    questionEntity.answer?.content,
                    questionEntity.answer?.judge!!,
                    questionEntity.type
                )
            } else {
                imageDragLayout.addMiddleIcon(
                    regionFields[2].toInt(),
                    regionFields[3].toInt(),
                    x,
                    y,
                    questionEntity.answer?.content,
                    false,
                    questionEntity.type
                )
            }

            if (index == 0) {
                mDirectoryList.add(
                    PageCheckModel(
                        (index + 1).toString(),
                        true
                    )
                )
            } else {
                mDirectoryList.add(
                    PageCheckModel(
                        (index + 1).toString(),
                        false
                    )
                )
            }

            mTabList.add("题目解答")
            val mFragment = PageAnswerNewFragment.getInstance()
            // The arguments match those in initIcon, so PageAnswerNewFragment reads both paths the
            // same way.
            mFragment.arguments = Bundle().apply {
                putInt("answer_position", index)
                putBoolean("iscamera", isCamera!!)
                putBoolean("camera_record_isNew", isRecordNew!!)
                putString(
                    "photo_answer", gson?.toJson(questionEntity)
                )
            }
            mFragmentList.add(mFragment)
        }

        vp.adapter =
            PageAnswerViewPagerAdapter(
                supportFragmentManager, mFragmentList,
                mTabList
            )
        if (mFragmentList.size > 3) {
            vp.offscreenPageLimit = 3
        } else {
            vp.offscreenPageLimit = mFragmentList.size
        }

        imageDragLayout.setIconVisible(0)
        mAdapter.setData(mDirectoryList)
    }


    /**刷新加入错题本按钮状态*/
    fun changeAddErrorStatus(position: Int) {
        // Only role 1 has an error-book button. The map is walked in insertion order, and each
        // entry before the matching key resets the button to blue and enabled; the matching key
        // then decides and ends the walk. For example, with {0=true, 2=false} and position 2, the
        // button ends up hidden; at position 1 it ends up blue and enabled. An empty map changes
        // nothing.
        if (SpUtil.getRoleId() != 1L) {
            return
        }
        mSaveErrorPosMap.forEach {
            if (position == it.key) {
                // true means the question is already in the error book, so the button is greyed
                // out and disabled; false hides the button.
                if (it.value) {
                    add_topic_btn.visibility = View.VISIBLE
                    add_topic_btn.setBackgroundDrawable(resources.getDrawable(R.drawable.bt_grey))
                    add_topic_btn.setTextColor(resources.getColor(R.color.color_666666))
                    add_topic_btn.text = "已加入错题本"
                    add_topic_btn.isEnabled = false

                } else {
                    add_topic_btn.visibility = View.GONE
                }
                return
            } else {
                add_topic_btn.visibility = View.VISIBLE
                add_topic_btn.setBackgroundDrawable(resources.getDrawable(R.drawable.bt_blue))
                add_topic_btn.setTextColor(resources.getColor(R.color.white))
                add_topic_btn.isEnabled = true
                add_topic_btn.text = "加入错题本"
            }
        }
    }

    fun changeAddExercisesStatus(position: Int) {
        // The same walk for role 2, except that a false value leaves whatever the earlier entries
        // set, and the button is never hidden.
        if (SpUtil.getRoleId() != 2L) {
            return
        }
        mSaveExercisesPosMap.forEach {
            if (position == it.key) {
                if (it.value) {
                    add_topic_btn.setBackgroundDrawable(resources.getDrawable(R.drawable.bt_grey))
                    add_topic_btn.setTextColor(resources.getColor(R.color.color_666666))
                    add_topic_btn.text = "已加入我的习题"
                    add_topic_btn.isEnabled = false
                }
                return
            } else {
                add_topic_btn.setBackgroundDrawable(resources.getDrawable(R.drawable.bt_blue))
                add_topic_btn.setTextColor(resources.getColor(R.color.white))
                add_topic_btn.isEnabled = true
                add_topic_btn.text = "加入我的习题"
            }
        }
    }

    private fun readBitmap(): Bitmap? {
        // Returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(imagePath)

    }


    private fun returnBitMap(url: String) {
        // Glide's blocking get must run off the main thread, so it runs in doInBackground. Parsing
        // begins only in onFinish, which keeps readBitmap set before initRecordIcon draws.
        RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<Bitmap> {
            override fun doInBackground(): Bitmap {
                return Glide.with(activity).asBitmap().load(url).submit().get()!!
            }

            // A null result stops silently. A load failure only shows a toast, and the page stays
            // empty.
            override fun onFinish(result: Bitmap?) {
                if (result != null) {
                    readBitmap = result
                    initDirectoryData(imageJson!!)
                }
            }

            override fun onError(e: Throwable?) {
                ToastUtil.show(activity, "图片加载失败")
            }
        })


    }


    private fun createBitmap() {

        var rectX: Int? = null
        var rectY: Int? = null
        var rectW: Float? = null
        var rectH: Float? = null
        // Looks up clickPosition in both maps. If either map has no entry for it, the method
        // returns below without cropping.
        mRegionMap.forEach {
            if (clickPosition == it.key) {
                it.value.forEach {
                    rectX = it.key.toInt()
                    rectY = it.value.toInt()
                    return@forEach
                }
            }
        }

        mSizeMap.forEach {
            if (clickPosition == it.key) {
                it.value.forEach {
                    rectW = it.key
                    rectH = it.value
                    return@forEach
                }
            }
        }
        if (rectX == null || rectY == null || rectW == null || rectH == null) {
            return
        }

        // Float sizes are truncated. For example, {120.7=340.2} and {600.9=180.5} give a 600×180
        // crop at (120, 340). Bitmap.createBitmap throws if that rectangle goes past the bitmap's
        // edges.
        val bitmap = Bitmap.createBitmap(
            readBitmap!!,
            rectX!!,
            rectY!!,
            rectW?.toInt()!!,
            rectH?.toInt()!!
        )

        val imagePath = saveCreateBitmap(bitmap)

        // saveCreateBitmap always returns a path, so in practice this returns on a missing subject
        // or an empty answer list.
        if (imagePath == null || subjectName == null || mAnswerList!!.isEmpty()) {
            return
        }

        // Role 2 goes to the exercises screen with camera_type true; every other role goes to the
        // error-book screen with camera_type false. Both receive the same question fields taken
        // from mAnswerList at clickPosition.
        if (SpUtil.getRoleId() == 2L) {
            startActivity<AddExercisesActivity>(
                "camera_title" to "整页拍搜",
                "subjectName" to subjectName,
                "click_page_position" to clickPosition,
                "camera_type" to true,
                "id" to mAnswerList?.get(clickPosition)?.id,
                "content" to mAnswerList?.get(clickPosition)?.question,
                "answer" to mAnswerList?.get(clickPosition)?.answer,
                "analysis" to mAnswerList?.get(clickPosition)?.analysis,
                "knowledge" to mAnswerList?.get(clickPosition)?.knowledge,
                "camera_path" to imagePath
            )

        } else {
            startActivity<AddErrorActivity>(
                "camera_title" to "整页拍搜",
                "subjectName" to subjectName,
                "click_page_position" to clickPosition,
                "camera_type" to false,
                "id" to mAnswerList?.get(clickPosition)?.id,
                "content" to mAnswerList?.get(clickPosition)?.question,
                "answer" to mAnswerList?.get(clickPosition)?.answer,
                "analysis" to mAnswerList?.get(clickPosition)?.analysis,
                "knowledge" to mAnswerList?.get(clickPosition)?.knowledge,
                "camera_path" to imagePath
            )
        }
    }


    /**
     * Writes to one fixed file, so each crop replaces the last one. Any existing file is deleted
     * and recreated, and missing parent folders are created first.
     */
    private fun saveCreateBitmap(bitmap: Bitmap): String? {
        val photoFile: File =
            File(
                Constant.PHOTO_BITMAP,
                Constant.PHOTO_PAGE_NAME
            )
        if (photoFile.exists()) {
            photoFile.delete()
        }
        if (!photoFile.exists()) {
            photoFile.getParentFile().mkdirs();//创建不存在的文件目录
            photoFile.createNewFile();
        }
        // Write failures inside the try are only printed, so the path below is returned even when
        // the file is incomplete. createNewFile sits outside the try, and an IOException it throws
        // leaves this method.
        try {
            val fileOutputStream =
                FileOutputStream(photoFile);
            // PNG is lossless, so the quality value has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (e: FileNotFoundException) {
            e.printStackTrace();
        } catch (e: IOException) {
            e.printStackTrace();
        }

        return photoFile.absolutePath
    }

    /**
     *整页拍搜分列数据显示
     */
    private fun initDirectoryData(imageJson: String) {
        val gson = Gson()
        if (isCamera!!) {
            val pageAnswer = gson.fromJson(imageJson, PageAnswerEntity::class.java)
            // Only errorCode 0 shows anything; any other code leaves the screen empty without a
            // message. questions must not be null, because addAll takes it with !!.
            if (pageAnswer.errorCode == 0) {
                val data = pageAnswer.data
                val questions = data.questions
                coordinate = gson.toJson(data)
                mQuestionList?.clear()
                mQuestionList?.addAll(questions!!)

                RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<String?> {
                    override fun doInBackground(): String? {
                        var answerJson: String? = null
                        if (mQuestionList != null) {
                            mAnswerList?.clear()
                            mQuestionList?.forEach {
                                // The answer model is built from each question's detail and keeps
                                // the question order, so index i in mAnswerList matches marker i.
                                mAnswerList?.add(
                                    PageAnswerSonModel(
                                        it?.detail?.question,
                                        it?.detail?.answer,
                                        it?.detail?.subject,
                                        "",
                                        it?.detail?.id,
                                        it?.detail?.analysis,
                                        it?.detail?.knowledge
                                    )
                                )

                            }
                            if (mAnswerList != null) {
                                answerJson = gson.toJson(mAnswerList)

                            }

                        }
                        return answerJson
                    }

                    // solvingDetail must be set before initIcon, which checks it to decide whether
                    // to call insertRecord. The camera path never queries the error-book status.
                    override fun onFinish(result: String?) {
                        solvingDetail = result
                        initIcon()
                        queryAddExerciese()

                    }

                    override fun onError(e: Throwable?) {

                    }

                })
            }
        } else {
            /**记录详情*/
            val pageAnswer = gson.fromJson(imageJson, PageAnswerData::class.java)
            // details must be present on this path; a null JSON gives a null array, and
            // toMutableList then throws.
            val detailList =
                gson.fromJson(details, Array<QuestionEntity>::class.java).toMutableList()
            val questions = pageAnswer?.questions
            mQuestionList?.clear()
            mQuestionList?.addAll(questions!!)
            // Setting the subject here means createBitmap can proceed without the subject scan
            // done in initIcon.
            subjectName = pageAnswer.subject

            RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<Boolean?> {
                override fun doInBackground(): Boolean {
                    mAnswerList?.clear()
                    detailList?.forEach {
                        mAnswerList?.add(
                            PageAnswerSonModel(
                                it?.question,
                                it?.answer,
                                it?.subject,
                                "",
                                it?.id,
                                it?.analysis,
                                it?.knowledge
                            )
                        )
                    }

                    return true
                }

                // The maps are cleared before initRecordIcon refills them. Each status query then
                // runs only for its own role, and the feedback label appears only for records.
                override fun onFinish(result: Boolean?) {
                    mRegionMap.clear()
                    mSizeMap.clear()
                    initRecordIcon()
                    queryAddStatus()
                    queryAddExerciese()
                    tlv.setRightText("反馈")

                }

                override fun onError(e: Throwable?) {

                }

            })


        }
    }


    /**
     * Ignored until fragments exist. Changing the page also fires onPageSelected, which refreshes
     * the number strip and the buttons. The panel is reopened at 70 % so that the answer is
     * visible.
     */
    override fun setOnIconTagClickListener(position: Int) {
        if (mFragmentList.size > 0) {
            vp.currentItem = position
        } else {
            return
        }
        clickPosition = position
        if (sliding_layout != null) {
            sliding_layout.anchorPoint = 0.7f
            sliding_layout.panelState = SlidingUpPanelLayout.PanelState.ANCHORED
        }
    }

    /**
     * Number-strip tap, handled exactly like a marker tap.
     */
    override fun setOnItemClickListenter(position: Int) {
        if (mFragmentList.size > 0) {
            vp.currentItem = position
        } else {
            return
        }
        clickPosition = position
        if (sliding_layout != null) {
            sliding_layout.anchorPoint = 0.7f
            sliding_layout.panelState = SlidingUpPanelLayout.PanelState.ANCHORED
        }

    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            // Both retake buttons open a camera screen and then finish, so a new result comes back
            // as a new instance of this activity.
            R.id.parents_again_photo_btn -> {
                startActivity<TestParentsOCRCameraActivity>(
                    "camera_type" to true
                )
                finish()
            }
            R.id.again_photo_btn -> {
                startActivity<TestOCRCameraActivity>(
                    "camera_type" to false
                )
                finish()
            }

            R.id.equiement_btn -> {
                startActivity<PrintPreViewActivity>()
            }

            // With no regions loaded yet, there is nothing to crop, so the tap is ignored.
            R.id.add_topic_btn -> {

                if (mRegionMap.isEmpty() || mSizeMap.isEmpty()) {
                    return
                }
                createBitmap()
            }

            else -> {
            }
        }
    }

    /**
     * Runs on the main thread, because each branch touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(baseEvent: BaseEvent<*>) {
        when (baseEvent) {
            is SingleAddErrorEvent -> {
                val eventEntity = SendEventEntity()
                eventEntity.event = "updateWrongCount"
                EventBusManager.getInstance().post(WebFrameEvent(this.javaClass, eventEntity))

                mSaveErrorPosMap.put(baseEvent.position!!, baseEvent.isAdd)
                changeAddErrorStatus(baseEvent.position!!)
            }

            is PageNothingEvent -> {

                mSaveErrorPosMap.put(baseEvent.position!!, false)
                changeAddErrorStatus(clickPosition)
            }

            is FeedBackEvent -> {
                if (PreventSpeedinessClick.isNotFastClick()) {
                    if (mFeedbackDialog == null) {
                        objectId?.run {
                            getFeedBackList()
                        }
                    } else {
                        showFeedDialog(null)
                    }
                }
            }

            is AddExercisesEvent -> {
                if (baseEvent.isAdd) {
                    mSaveExercisesPosMap.put(baseEvent.position!!, baseEvent.isAdd)
                    changeAddExercisesStatus(clickPosition)
                }
            }


        }
    }

    override fun onPageScrollStateChanged(p0: Int) {

    }

    override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

    }

    /**
     * Keeps the number strip, marker visibility, image scroll and add button in step with the
     * page, and makes the selected page the new clickPosition.
     */
    override fun onPageSelected(p0: Int) {
        if (mFragmentList.size > 0) {
            mAdapter.setCheckData(p0)
            imageDragLayout.setIconVisible(p0)
            direcRecy.smoothScrollToPosition(p0)
            imageDragLayout.setScrollTo(p0)
            clickPosition = p0
            changeAddErrorStatus(clickPosition)
            changeAddExercisesStatus(clickPosition)
        } else {
            return
        }
    }


    /**
     * The response list seeds the dialog on its first creation; it is fetched only while no dialog
     * exists yet.
     */
    private fun getFeedBackList() {
        HttpManager.getInstance().doHttpRequest(activity,
            ApiUtil.getApiService(activity).getFeedBackList(2, 1),
            object : HttpOnNextListener<List<FeedBackQuestionModel>>() {
                override fun onNext(feedbackList: List<FeedBackQuestionModel>?) {
                    showFeedDialog(feedbackList)
                }
            })
    }


    /**
     * Nothing is sent without a school id. The feedback is tied to the record and to the answer id
     * at clickPosition, which must be a valid index in mAnswerList.
     */
    private fun postFeedBack(typeId: Long) {
        val schoolInfo = SpUtil.getUser().schoolInfo

        if (schoolInfo.id != null) {
            val postFeedBackEvent = PostFeedBackEvent(
                typeId, 1, schoolInfo.id!!.toLong(), 0,
                SpUtil.getUserId(), objectId, mAnswerList!![clickPosition].id
            )
            HttpManager.getInstance().doHttpRequest(activity,
                ApiUtil.getApiService(activity).postFeedBack(postFeedBackEvent),
                object : HttpOnNextListener<String>() {
                    override fun onNext(t: String) {
                        // A thank-you toast appears only when the response text equals "成功"; any
                        // other response shows nothing.
                        if (t == "成功") {
                            ToastUtil.show(activity, "您的反馈是我们成长的最佳助力")
                        }
                    }
                })
        }
    }

    private fun showFeedDialog(mFeedBackList: List<FeedBackQuestionModel>?) {
        if (mFeedbackDialog == null) {
            mFeedbackDialog = FeedBackDialog(this)
            mFeedbackDialog!!.setOnSubmitListener(this)
            // The first call, which creates the dialog, comes from getFeedBackList; a null list
            // leaves the dialog empty. The list is applied only at creation; later calls reshow
            // the cached dialog.
            if (mFeedbackDialog != null && mFeedBackList != null && mFeedBackList.isNotEmpty()) {
                mFeedbackDialog?.saveData(mFeedBackList)
            }
        }
        // Shown on every call, including the first call, right after creation.
        mFeedbackDialog?.show()
    }

    /**
     * Cancels the timer, drops the feedback dialog and clears the shared maps and lists.
     */
    override fun onDestroy() {
        super.onDestroy()
        mCountTimer?.cancel()
        if (mFeedbackDialog != null) {
            mFeedbackDialog?.dismiss()
            mFeedbackDialog = null
        }
        mRegionMap.clear()
        mSizeMap.clear()
        mSaveErrorPosMap.clear()
        mQuestionList?.clear()
        mAnswerList?.clear()

        // The bitmap is recycled only on the camera path, where it came from BitmapFactory in
        // initIcon.
        if (isCamera == true) readBitmap?.apply {
            recycle()
            System.gc()
        }
    }


    /**
     * Error-book status, role 1 only. Reply item i is taken to describe answer i, so the reply
     * must keep the order of the ids sent.
     */
    private fun queryAddStatus() {
        if(SpUtil.getRoleId()!=1L){
            return
        }
        mAnswerList?.forEach {
            idsList.add(it.id)
        }
        // An empty id list sends no request, and the button stays as it was.
        if (idsList.isNotEmpty()) {
            HttpManager.getInstance().doHttpRequest(activity,
                ApiUtil.getApiService(activity).queryIsAddError(idsList),
                object : HttpOnNextListener<List<QuestionStatusModel>>() {
                    override fun onNext(t: List<QuestionStatusModel>) {
                        // Only items with status 1 (in the error book) are written, so an existing
                        // true entry is never cleared here.
                        t?.forEachIndexed { index, questionStatusModel ->
                            if (questionStatusModel.status == 1) {
                                mSaveErrorPosMap.put(index, true)

                            }

                        }
                        changeAddErrorStatus(clickPosition)
                    }
                })
        }
    }

    /**
     * Exercise status, role 2 only. The request is sent even with no ids, in which case the joined
     * id string is null.
     */
    private fun queryAddExerciese() {
        if(SpUtil.getRoleId()!=2L){
            return
        }
        mAnswerList?.forEach {
            idsList.add(it.id)
        }
        HttpManager.getInstance().doHttpRequest(activity,
            ApiUtil.getApiService(activity).getAddExercieseIds(getIdsFromList(idsList)),
            object : HttpOnNextListener<List<String>>() {
                // The reply lists the ids already in my exercises. For example, answer ids [a, b,
                // c] with reply [c] mark position 2 as added.
                override fun onNext(t: List<String>) {
                    idsList.clear()
                    idsList.addAll(t)
                    mAnswerList?.forEachIndexed { index, model ->
                        if (idsList.contains(model.id)) {
                            mSaveExercisesPosMap.put(index, true)
                        }
                    }

                    changeAddExercisesStatus(clickPosition)
                }
            })
    }


    /**
     * Joins the ids with commas and returns null for an empty list. A null id is appended as the
     * text "null", so ["11", null, "13"] gives "11,null,13".
     */
    private fun getIdsFromList(idsList: List<String?>): String? {
        if (!idsList.isEmpty()) {
            val stringBuilder = StringBuilder()
            for (i in idsList.indices) {
                stringBuilder.append(idsList[i])
                if (i != idsList.size - 1) {
                    stringBuilder.append(",")
                }
            }
            return stringBuilder.toString()
        }
        return null
    }


    /**
     * Called only from initIcon, once the subject and the serialized answers are both known.
     */
    fun insertRecord() {

        // Fetches an upload URL, uploads the page photo there, then stores the record with the
        // uploaded path as its image (UploadImageListener, then InsertTopicListener).
        HttpManager.getInstance().doHttpRequest(
            activity,
            com.calvevan.common.res.utils.ApiUtil.getApiService(activity).uploadUrl,
            UploadImageListener(this))
    }
}
