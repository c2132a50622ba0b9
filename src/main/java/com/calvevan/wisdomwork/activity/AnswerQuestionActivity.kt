/*
 * Shows the results of a photo search. The question JSON from the intent becomes up to three pager
 * pages with a matching tab strip, and the photographed image is shown above them. From the
 * camera, it decodes the local image, uploads it and stores a search record whose returned id
 * enables feedback. Otherwise it loads the image through Glide, keeps a bitmap copy and asks the
 * server which questions are already in the error book. Two maps keyed by page position decide
 * whether the two add buttons are greyed for the current page, tracked in clickNum; server queries
 * and events posted back from the add screens fill these maps. A dialog built on first use sends
 * feedback tied to the record id.
 */
package com.calvevan.wisdomwork.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.jess.arms.integration.EventBusManager
import com.project.common.base.BaseEvent
import com.project.common.base.BasicActivity
import com.project.common.event.IEventBus
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.network.part.HttpPart
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.entity.ServerUploadResultEntity
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.common.res.utils.RxJavaUtil
import com.calvevan.webframework.entity.SendEventEntity
import com.calvevan.webframework.event.WebFrameEvent
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.adapter.AnswerTitleAdapter
import com.calvevan.wisdomwork.adapter.AnswerViewPagerAdapter
import com.calvevan.wisdomwork.entity.AnswerSearchModel
import com.calvevan.wisdomwork.entity.AnswerTopModel
import com.calvevan.wisdomwork.entity.FeedBackQuestionModel
import com.calvevan.wisdomwork.entity.InsertTopicEntity
import com.calvevan.wisdomwork.entity.PostFeedBackEvent
import com.calvevan.wisdomwork.entity.QuestionEntity
import com.calvevan.wisdomwork.entity.QuestionStatusModel
import com.calvevan.wisdomwork.event.AddExercisesEvent
import com.calvevan.wisdomwork.event.SingleAddErrorEvent
import com.calvevan.wisdomwork.fragment.AnswerQuestionOneFragment
import com.calvevan.wisdomwork.utils.ApiUtil
import com.calvevan.wisdomwork.utils.Constant
import com.calvevan.wisdomwork.utils.PreventSpeedinessClick
import com.calvevan.wisdomwork.widget.FeedBackDialog

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.android.synthetic.main.activity_answerquestion_layout.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.intentFor

/**
 * Acts as its own tab-click listener, event subscriber, pager listener and feedback-dialog submit
 * listener, so each of these callbacks lands in this class and shares its fields.
 */
class AnswerQuestionActivity : BasicActivity(), AnswerTitleAdapter.OnItemClickListenter, IEventBus, ViewPager.OnPageChangeListener, FeedBackDialog.OnSubmitListener {


    override fun getLayoutId() = R.layout.activity_answerquestion_layout

    /**拍搜过来的题目json*/
    var mAnswerJson: String? = null

    /**识别答案拍照题目path*/
    var imagePath: String? = null

    /**识别答案拍照题目,拍照是否是老师搜*/
    var isTeacher: Boolean? = null
    /**判断是否是拍照识别过来*/
    var isCamera: Boolean? = null

    /**
     * Pager pages, one per displayed question, in page order; the pager adapter is built from this
     * list.
     */
    var mFragmentList: MutableList<Fragment> = mutableListOf()
    var mAdapter: AnswerTitleAdapter = AnswerTitleAdapter()
    /**
     * Tab items for the horizontal strip; the first one is created selected.
     */
    var mTopDataList: MutableList<AnswerTopModel> = mutableListOf()
    /**
     * Holds only the most recently created page fragment; each loop pass in initTopData overwrites
     * it.
     */
    var mAnswerFragment: AnswerQuestionOneFragment? = null

    var dialog: AlertDialog? = null

    /**倒计时关闭appbar*/
    var mCountTimer: CountDownTimer? = null

    /**识别答案拍照题目,拍照分析之后的bitmap*/
    var readBitmap: Bitmap? = null

    /**拍搜记录id*/
    var objectId: Long? = null

    /**反馈Dialog*/
    var mFeedbackDialog: FeedBackDialog? = null

    /**搜索结果中第一条带学科的题目的学科*/
    var subjectName: String? = null

    /**
     * Ids of every parsed question, not only the displayed ones, sent to the error-book status
     * query.
     */
    var idsList: MutableList<String?> = mutableListOf()

    /**学生查询已加入习题集时使用的题目id，逗号分隔*/
    var questionOriginId: String? = ""

    /***
     * 记录页面点击位置
     * */
    var clickNum: Int = 0

    /**
     * Page index to whether that question is already in the error book. Insertion order matters
     * because changeAddErrorStatus walks the entries in order.
     */
    val mSaveErrorPosMap = LinkedHashMap<Int, Boolean>()

    /**
     * Page index to whether that question is already in the exercise set. The shown code only ever
     * stores true here.
     */
    val mSaveExercisesPosMap = LinkedHashMap<Int, Boolean>()

    /**
     * Reads the intent, applies role-based button visibility, builds the tabs and pages, then
     * branches on isCamera. initTopData must run before insertRecord and queryAddStatus, because
     * both use the fields it fills.
     */
    override fun setupView() {

        val intent = intent
        isCamera = intent.getBooleanExtra("iscamera", false)
        mAnswerJson = intent.getStringExtra("photo_answer")
        imagePath = intent.getStringExtra("camera_path")
        isTeacher = intent.getBooleanExtra("camera_teacher", false)
        // getLongExtra falls back to 0 when no record id is passed, so objectId is a number, not
        // null, after this line.
        objectId = intent.getLongExtra("record_id", 0)
        // Role 2 gets the exercise-set button, role 3 gets neither add button and a different
        // retake button, and every other role gets the error-book button.
        if (SpUtil.getRoleId() == 2L) {
            add_topic_btn.visibility = View.GONE//加入错题本
            add_exercises_btn.visibility = View.VISIBLE//加入习题集
        } else if (SpUtil.getRoleId() == 3L) {
            add_topic_btn.visibility = View.GONE//加入错题本
            add_exercises_btn.visibility = View.GONE//加入习题集
            again_photo_btn.visibility = View.GONE
            parents_again_photo_btn.visibility = View.VISIBLE
        } else {
            add_topic_btn.visibility = View.VISIBLE//加入错题本
            add_exercises_btn.visibility = View.GONE//加入习题集
        }

        // All these views route their clicks into onBindViewClick below.
        bindViewClickListener(backImg, topic_img, again_photo_btn, equiement_btn,
                add_topic_btn, tv_text_right, btn_feed_back, add_exercises_btn, parents_again_photo_btn)

        val linerlayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        directoryRecy.setLayoutManager(linerlayoutManager)
        directoryRecy.setAdapter(mAdapter)
        // Tab taps come back through setOnItemClickListenter, which moves the pager.
        mAdapter.saveOnItemClickListenter(this)

        // An empty or absent JSON takes the error layout, which leaves mQuestionsList null and so
        // later id queries send nothing.
        if (TextUtils.isEmpty(mAnswerJson)) {
            initTopData(mAnswerJson ?: "", true)
        } else {
            initTopData(mAnswerJson!!, false)
        }

        // Page changes keep the tabs, clickNum and both add buttons in sync through
        // onPageSelected.
        vp.setOnPageChangeListener(this)

        // Starts the three-second timer that collapses the app bar.
        initDelayRefresh()

        // isCamera comes from getBooleanExtra with a false default, so the !! cannot fail here.
        if (isCamera!!) {
            // A camera image is a local file, so it is decoded directly instead of loaded through
            // Glide.
            readBitmap = readBitmap()
            //分析图片
            if (readBitmap != null) {
                topic_img.setImageBitmap(readBitmap)
            }
            // initTopData has already run, so subjectName is filled before the record that carries
            // it is built. The record id stays unset until the insert returns.
            objectId = null
            insertRecord()
        } else {
            // Here imagePath is handed to Glide for display. The calls below then fetch a bitmap
            // copy in the background, so the error-book button has something to save, and query
            // the error-book status of the parsed questions.
            GlideUtil.loadImage(topic_img, imagePath)
            //返回bitmap保存本地
            returnBitMap(imagePath!!)
            //查询这些题目是否已加入错题本
            queryAddStatus()
            if (objectId != null)
                tv_text_right.visibility = View.VISIBLE
        }
    }


    /**
     * Fills mSaveErrorPosMap from the server. Result index i is stored as page position i, so this
     * relies on the reply keeping the order of the ids sent.
     */
    private fun queryAddStatus() {
        //拿到搜索到的所有iD
        mQuestionsList?.forEach {
            // Appends to idsList, so a second call would send duplicate ids.
            idsList.add(it.id)
        }

        // With no parsed questions, no request is made and the button keeps its layout state.
        if (idsList.isNotEmpty()) {
            val observable = ApiUtil.getApiService(activity)
                    .queryIsAddError(idsList)
            HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<MutableList<QuestionStatusModel>>() {
                        override fun onNext(t: MutableList<QuestionStatusModel>?) {
                            t?.let {
                                // Status 1 maps to true and 0 to false; any other value adds no
                                // entry. For example, statuses [1, 0, 2] give {0=true, 1=false}.
                                val statusMap = LinkedHashMap<Int, Boolean>()
                                RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<Boolean> {
                                    override fun doInBackground(): Boolean {
                                        val size = t.size
                                        for (i in 0 until size) {
                                            if (t[i].status == 1) {
                                                statusMap[i] = true
                                            } else if (t[i].status == 0) {
                                                statusMap[i] = false
                                            }
                                        }
                                        return true
                                    }

                                    override fun onError(e: Throwable?) {
                                        ToastUtil.show(activity, e?.message)
                                    }

                                    override fun onFinish(result: Boolean?) {
                                        // doInBackground only returns true, so this branch runs
                                        // whenever the background step did not throw.
                                        if (result!!) {
                                            // The statuses are collected off the main thread and
                                            // merged into the map here, then the button is
                                            // refreshed for the current page.
                                            mSaveErrorPosMap.putAll(statusMap)
                                            changeAddErrorStatus(clickNum)
                                        }
                                    }
                                })
                            }
                        }
                    })
        }
    }

    /**
     * Entries are visited in insertion order. Every key before the match resets the button to the
     * enabled blue state, and the matching key greys it when its value is true and resets it
     * otherwise. Example:
     * {0=true, 1=false, 2=true} with position 2 resets twice, then greys. An empty map leaves the
     * button untouched.
     */
    fun changeAddErrorStatus(position: Int) {
        val entries = mSaveErrorPosMap.entries
        for ((key, value) in entries) {
            if (position == key) {
                if (value) {
                    add_topic_btn.setBackgroundDrawable(resources.getDrawable(R.drawable.bt_grey))
                    add_topic_btn.setTextColor(resources.getColor(R.color.color_666666))
                    add_topic_btn.text = "已加入错题本"
                    add_topic_btn.isEnabled = false
                } else {
                    add_topic_btn.setBackgroundDrawable(resources.getDrawable(R.drawable.bt_blue))
                    add_topic_btn.setTextColor(resources.getColor(R.color.white))
                    add_topic_btn.isEnabled = true
                    add_topic_btn.text = "加入错题本"
                }
                break
            } else {
                add_topic_btn.setBackgroundDrawable(resources.getDrawable(R.drawable.bt_blue))
                add_topic_btn.setTextColor(resources.getColor(R.color.white))
                add_topic_btn.isEnabled = true
                add_topic_btn.text = "加入错题本"
            }
        }
    }

    /**
     * Works like changeAddErrorStatus, except that a matching key whose value is false changes
     * nothing. Keys before the match reset the button to blue, and no match leaves it as the last
     * reset set it. Example: {1=true} with position 0 resets to blue; with position 1 it greys.
     */
    fun changeAddExercisesStatus(position: Int) {
        val entries = mSaveExercisesPosMap.entries
        for ((key, value) in entries) {
            if (position == key) {
                if (value) {
                    add_exercises_btn.setBackgroundDrawable(resources.getDrawable(R.drawable.bt_grey))
                    add_exercises_btn.setTextColor(resources.getColor(R.color.color_666666))
                    add_exercises_btn.text = "已加入我的习题"
                    add_exercises_btn.isEnabled = false
                }
                break
            } else {
                add_exercises_btn.setBackgroundDrawable(resources.getDrawable(R.drawable.bt_blue))
                add_exercises_btn.setTextColor(resources.getColor(R.color.white))
                add_exercises_btn.isEnabled = true
                add_exercises_btn.text = "加入我的习题"
            }
        }
    }

    /**
     * 上传图片并添加拍搜记录
     * */
    private fun insertRecord() = run {
        //获取文件上传地址
        val uploadUrl = com.calvevan.common.res.utils.ApiUtil.getApiService(activity)
                .getUploadUrl()
        // Three requests run in sequence, each started from the previous success: fetch an upload
        // address, upload the image as the "file" part, then insert the record. A failure at any
        // stage stops the chain, so objectId stays null.
        HttpManager.getInstance().doHttpRequest(activity, uploadUrl, object : HttpOnNextListener<String>() {
                    override fun onNext(t: String?) {
                        //文件上传
                        val upload = com.calvevan.common.res.utils.ApiUtil.getApiService(activity)
                                .uploadFile(t, HttpPart.getImagePart(imagePath, "file"))
                        HttpManager.getInstance().doHttpUpload(activity, upload, object : HttpOnNextListener<List<ServerUploadResultEntity>>() {
                                    override fun onNext(result: List<ServerUploadResultEntity>?) {
                                        // Only the first upload result is used; its save path and
                                        // file name are joined with "/" to form the stored image
                                        // location.
                                        if (result != null) {
                                            //上传成功
                                            val entity = InsertTopicEntity(SpUtil.getUserId(), 2,
                                                    "${result[0]?.save_path}/${result[0]?.save_file}"
                                                    , subjectName, mAnswerJson, null)

                                            val insert = ApiUtil.getApiService(activity)
                                                    .insertTopic(entity)
                                            HttpManager.getInstance().doHttpRequest(activity, insert, object : HttpOnNextListener<Long>() {
                                                        // The returned id becomes objectId. That id is what
                                                        // enables the feedback buttons and goes into
                                                        // PostFeedBackEvent.
                                                        override fun onNext(t: Long?) {
                                                            t?.let {
                                                                objectId = t
                                                                // The record is still stored when the JSON is empty;
                                                                // only the success toast is skipped.
                                                                if (!TextUtils.isEmpty(mAnswerJson)) {
                                                                    ToastUtil.show(this@AnswerQuestionActivity, "添加拍搜记录成功")
                                                                }
                                                                // Shows the feedback entry only after a record id
                                                                // exists.
                                                                tv_text_right.visibility = View.VISIBLE
                                                            }
                                                        }
                                                    })
                                        }
                                    }
                                }, false)
                    }
                })

    }

    /**
     * Glide's submit().get() blocks until the image is loaded, which is why it runs in
     * doInBackground. Until onFinish sets readBitmap, the error-book button click does nothing.
     */
    private fun returnBitMap(url: String) {
        RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<Bitmap> {
            override fun doInBackground(): Bitmap {
                return Glide.with(activity)
                        .asBitmap()
                        .load(url)
                        .submit()
                        .get()
            }

            override fun onError(e: Throwable?) {
                ToastUtil.show(activity, "请检查网络")
            }

            override fun onFinish(result: Bitmap?) {
                readBitmap = result
            }
        })
    }

    /**
     * BitmapFactory.decodeFile returns null when the file is absent or cannot be decoded, and the
     * caller checks for that.
     */
    private fun readBitmap(): Bitmap? {
        return BitmapFactory.decodeFile(imagePath)
    }

    private fun initDelayRefresh() {
        // A 3000 ms countdown whose 100 ms ticks do nothing; only onFinish matters, collapsing the
        // app bar once. onDestroy cancels it so it cannot fire afterwards.
        mCountTimer = object : CountDownTimer(3000, 100) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                appBarLayout.setExpanded(false)
            }
        }.start()
    }

    /**搜索到的题目列表*/
    var mQuestionsList: List<QuestionEntity>? = null

    /**顶部主题数据初始化*/
    private fun initTopData(result: String, isError: Boolean) {
        // The error case shows a single selected tab labelled 1 and the empty-result view. It
        // hides the exercise-set button even for role 2, overriding setupView.
        if (isError) {
            mTopDataList.add(AnswerTopModel(true, 1))
            mAdapter.setData(mTopDataList)
            vp.visibility = View.GONE
            sc_nothing.visibility = View.VISIBLE
            //习题集（学生以下隐藏）
            add_exercises_btn.visibility = View.GONE

        } else {
            // Gson maps the JSON onto AnswerSearchModel; only its questions list is kept.
            val bean = Gson().fromJson(result, AnswerSearchModel::class.java)
            mQuestionsList = bean.questions
            mQuestionsList!!.let {
                val size = it.size
                if (size > 0) {
                    // At most three pages are built. Five questions give pageCount 3, while
                    // queryAddStatus still sends all five ids.
                    val pageCount = if (size > 3) 3 else size
                    for (i in 0 until pageCount) {
                        /*添加顶部主题列表数据*/
                        if (i == 0) mTopDataList.add(AnswerTopModel(true, i + 1)) else mTopDataList.add(AnswerTopModel(false, i + 1))
                        /*根据题目数量添加主题对应的界面*/
                        mAnswerFragment = AnswerQuestionOneFragment.getInstance()
                        val bundle = Bundle()

                        // Builds the comma-separated id list, starting from "". A comma is left
                        // out only after the last page. Example: two results give "id0,id1". With
                        // a single page the id is assigned rather than appended.
                        if (SpUtil.getRoleId() == 2L) {//用户角色
                            if (pageCount != 1) {
                                // Each pass either appends an id with a trailing comma or, on the
                                // last page, without one.
                                questionOriginId += if (i != (pageCount - 1)) it[i]?.id + "," else it[i]?.id
                            } else {
                                questionOriginId = it[i]?.id
                            }
                        }


                        //将搜索的第一条习题的学科添加给添加习题与错题
                        if (subjectName == null && !TextUtils.isEmpty(it[i]?.subject)) {
                            // subjectName is set from the first displayed question with a
                            // non-empty subject and is never replaced afterwards. It is sent with
                            // the search record and passed to both add screens.
                            subjectName = it[i]?.subject
                        }

                        // Every page receives the whole JSON plus its own index, not just its own
                        // question.
                        bundle.putString("photo_answer", mAnswerJson)
                        bundle.putInt("answer_position", i)
                        mAnswerFragment!!.setArguments(bundle)
                        mFragmentList.add(mAnswerFragment!!)
                        // The adapter is rebuilt on every pass with the growing list; the one
                        // built in the last pass holds all pages.
                        vp.adapter = AnswerViewPagerAdapter(supportFragmentManager, mFragmentList)
                    }

                    // Runs only after the loop, because questionOriginId must hold every displayed
                    // id first.
                    if (SpUtil.getRoleId() == 2L) {
                        getAddExercieseIds()
                    }

                }
            }

            // With zero questions, this sets an empty tab list and the pager gets no adapter.
            mAdapter.setData(mTopDataList)
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 to one fixed file, deleting any earlier copy
     * first. It returns true on success and null, not false, on failure, so callers compare with
     * == true.
     */
    private fun saveBitmap(bitmap: Bitmap): Boolean? {

        val photoFile = File(Constant.PHOTO_BITMAP, Constant.PHOTO_NAME)
        if (photoFile.exists()) {
            photoFile.delete()
        }
        try {
            val fos = FileOutputStream(photoFile)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)
            fos.flush()
            fos.close()
            // From here imagePath points at this local copy, even when it held a remote image
            // before. Later zoom and add screens therefore receive the local file.
            imagePath = photoFile.absolutePath
            return true
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Tab taps only move the pager; the selection side effects happen in onPageSelected.
     */
    override fun setOnItemClickListenter(position: Int) {
        vp.setCurrentItem(position)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(event: BaseEvent<*>?) {
        // Only events with isAdd true change anything. The event's position marks its page, but
        // the button is redrawn for the page currently shown (clickNum).
        when (event) {
            is SingleAddErrorEvent -> {
                if (event.isAdd) {
                    //错题添加成功 刷新错题个数
                    val entity = SendEventEntity()
                    // Notifies the web frame through the event bus so it can refresh its
                    // wrong-question count.
                    entity.setEvent("updateWrongCount")
                    EventBusManager.getInstance().post(WebFrameEvent(this.javaClass, entity))
                    // position is forced non-null here; an event carrying a null position would
                    // throw.
                    mSaveErrorPosMap[event.position!!] = event.isAdd
                    changeAddErrorStatus(clickNum)
                }
            }

            is AddExercisesEvent -> {
                if (event.isAdd) {
                    //添加习题成功 刷新习题
                    mSaveExercisesPosMap[event.position!!] = event.isAdd
                    changeAddExercisesStatus(clickNum)
                }
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * clickNum becomes the page every add, feedback and button refresh uses, so it must be set
     * before both status refreshes run.
     */
    override fun onPageSelected(position: Int) {
        mAdapter.setCheckData(position)
        // The pager is already on this page when the callback fires, so this call repeats the
        // current position.
        vp.setCurrentItem(position)
        clickNum = position

        changeAddErrorStatus(position)

        changeAddExercisesStatus(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.backImg -> {
                onBackPressed()
            }

            R.id.topic_img -> {
                //点击查看图片方法
                startActivity(intentFor<ZoomImageActivity>(
                        "camera_path" to imagePath
                ))
            }

            R.id.add_topic_btn -> {
                //加入错题
                if (readBitmap != null) {
                    // The click does nothing until a bitmap exists and the save succeeds, because
                    // the next screen is given the saved local path.
                    if (saveBitmap(readBitmap!!) == true) {
                        // clickNum is below pageCount, which is at most the number of questions,
                        // so get(clickNum) stays within the list.
                        val id = mQuestionsList?.get(clickNum)?.id
                        val content = mQuestionsList?.get(clickNum)?.content
                        val answer = mQuestionsList?.get(clickNum)?.answer
                        val analysis = mQuestionsList?.get(clickNum)?.analysis
                        val knowledge = mQuestionsList?.get(clickNum)?.knowledge
                        startActivity(intentFor<AddErrorActivity>("camera_title" to "单题拍搜",
                                "subjectName" to subjectName,
                                "click_page_position" to clickNum,
                                "camera_type" to true,
                                "id" to id,
                                "content" to content,
                                "answer" to answer,
                                "analysis" to analysis,
                                "knowledge" to knowledge,
                                "camera_path" to imagePath))
                    }
                }
            }

            R.id.add_exercises_btn -> {
                //加入习题集
                if (PreventSpeedinessClick.isNotFastClick()) {
                    val id = mQuestionsList?.get(clickNum)?.id
                    val content = mQuestionsList?.get(clickNum)?.content
                    val answer = mQuestionsList?.get(clickNum)?.answer
                    val analysis = mQuestionsList?.get(clickNum)?.analysis
                    val knowledge = mQuestionsList?.get(clickNum)?.knowledge
                    startActivity(intentFor<AddExercisesActivity>("camera_title" to "单题拍搜",
                            "subjectName" to subjectName,
                            "click_page_position" to clickNum,
                            "camera_type" to true,
                            "id" to id,
                            "content" to content,
                            "answer" to answer,
                            "analysis" to analysis,
                            "knowledge" to knowledge,
                            "camera_path" to imagePath))
                }
            }

            R.id.again_photo_btn -> {
                //重新拍照
                startActivity(intentFor<TestOCRCameraActivity>("camera_type" to true))

                // The current screen closes so the new camera screen replaces it instead of
                // stacking on it.
                this@AnswerQuestionActivity.finish()
            }

            R.id.equiement_btn -> {
                //跳转打印
                startActivity(intentFor<PrintPreViewActivity>())
            }

            R.id.parents_again_photo_btn -> {
                //重新拍照
                startActivity(intentFor<TestParentsOCRCameraActivity>("camera_type" to true))

                this@AnswerQuestionActivity.finish()
            }

            R.id.tv_text_right -> {
                if (PreventSpeedinessClick.isNotFastClick()) {
                    // The list is fetched only for the first open; afterwards the existing dialog
                    // and its data are reused. Before a record id exists, the tap does nothing.
                    if (mFeedbackDialog == null) {
                        if (objectId != null) {
                            getFeedBackList()
                        }
                    } else {
                        showFeedDialog(null)
                    }
                }
            }

            R.id.btn_feed_back -> {
                if (PreventSpeedinessClick.isNotFastClick()) {
                    // Same flow as tv_text_right, so both entries share one dialog instance.
                    if (mFeedbackDialog == null) {
                        if (objectId != null) {
                            getFeedBackList()
                        }
                    } else {
                        showFeedDialog(null)
                    }
                }
            }
        }
    }

    /**
     *查询已加入习题集的题目id
     */
    private fun getAddExercieseIds() {
        val observable = ApiUtil.getApiService(this.activity)
                .getAddExercieseIds(questionOriginId)
        HttpManager.getInstance().doHttpRequest(this.activity, observable, object : HttpOnNextListener<MutableList<String>>() {
                    override fun onNext(t: MutableList<String>?) {
                        t?.let {
                            if (t.isNotEmpty()) {
                                val exercisesMap = LinkedHashMap<Int, Boolean>()
                                RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<Boolean> {
                                    override fun doInBackground(): Boolean {
                                        // Marks page i when its question id matches any returned
                                        // id, so duplicate ids in the reply are harmless. Example:
                                        // ids [a, b, c] with reply [c] give {2=true}. Indexes past
                                        // the third page can also get entries, but no page shows
                                        // them.
                                        for (i in 0 until mQuestionsList!!.size) {
                                            for (j in 0 until t.size) {
                                                if (mQuestionsList?.get(i)?.id!! == t[j]) {
                                                    exercisesMap[i] = true
                                                }
                                            }
                                        }
                                        return true
                                    }

                                    // Background errors are dropped here, so the button keeps its
                                    // current state.
                                    override fun onError(e: Throwable?) {
                                    }

                                    // Unlike queryAddStatus, this applies the collected entries
                                    // without checking the result value.
                                    override fun onFinish(result: Boolean) {
                                        // The entries collected in the background are merged here,
                                        // then the button is refreshed for the current page.
                                        mSaveExercisesPosMap.putAll(exercisesMap)
                                        changeAddExercisesStatus(clickNum)
                                    }
                                })
                            }
                        }
                    }
                })
    }

    /***
     * 获取反馈列表
     * */
    private fun getFeedBackList() {
        val observable = ApiUtil.getApiService(this.activity)
                .getFeedBackList(2, 2)
        HttpManager.getInstance().doHttpRequest(this.activity, observable, object : HttpOnNextListener<MutableList<FeedBackQuestionModel>>() {
                    override fun onNext(t: MutableList<FeedBackQuestionModel>?) {
                        // The reply, even null, goes to showFeedDialog, which builds the dialog
                        // whether or not it has data.
                        showFeedDialog(t)
                    }
                })
    }

    override fun onSubmit(typeId: Long?) {
        // A null type means nothing was chosen; the dialog then stays open and nothing is sent.
        if (typeId != null) {
            mFeedbackDialog?.dismiss()
            postFeedBack(typeId)
        }
    }

    /***
     * 提交反馈
     * */
    private fun postFeedBack(typeId: Long) {
        // A user without school info cannot send feedback, because the event needs the school id.
        if (SpUtil.getUser().schoolInfo == null) {
            ToastUtil.show(this.activity, "您暂无学校信息")
        } else {
            // The feedback is tied to the stored search record and to the question on the current
            // page.
            val event = PostFeedBackEvent(typeId, 2, SpUtil.getUser().schoolInfo.id.toLong(), 0,
                    SpUtil.getUserId(), objectId, mQuestionsList?.get(clickNum)?.id)
            val observable = ApiUtil.getApiService(this.activity)
                    .postFeedBack(event)
            HttpManager.getInstance().doHttpRequest(this.activity, observable, object : HttpOnNextListener<String>() {
                        override fun onNext(t: String?) {
                            // Only a reply equal to this exact literal shows the thank-you toast;
                            // any other reply, or a failed request, shows nothing.
                            if (t == "成功") {
                                ToastUtil.show(this@AnswerQuestionActivity.activity, "您的反馈是我们成长的最佳助力")
                            }
                        }
                    })
        }
    }

    /***
     * 显示反馈列表
     * */
    private fun showFeedDialog(mFeedBackList: MutableList<FeedBackQuestionModel>?) {
        // The dialog is built once. The list passed on that first call is the only data it ever
        // gets, and later calls just show it again.
        if (mFeedbackDialog == null) {
            mFeedbackDialog = FeedBackDialog(this)
            mFeedbackDialog?.setOnSubmitListener(this)
            // Right after creation this check always passes; the data is stored only when the list
            // is non-empty.
            if (mFeedbackDialog != null) {
                if (mFeedBackList != null && mFeedBackList.isNotEmpty()) {
                    mFeedbackDialog?.saveData(mFeedBackList)
                }
            }
        }
        mFeedbackDialog?.show()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancelling keeps the timer's onFinish from touching appBarLayout after the screen is
        // gone.
        mCountTimer?.cancel()
        // Clearing the field means a dialog is never reused across a destroyed screen.
        mFeedbackDialog?.let {
            it.dismiss()
            mFeedbackDialog = null
        }

        // After recycle the bitmap can no longer be drawn, so this must stay after the views are
        // finished with it. System.gc only asks for a collection and does not force one.
        readBitmap?.let {
            it.recycle()
            System.gc()
        }
    }

}
