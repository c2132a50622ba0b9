/*
 * Lets a teacher build an answer sheet of question groups (single choice, multiple choice,
 * true/false, fill-in-blank, short answer), attach images or documents to a stem section and an
 * analysis section, and publish the result. Each group is a LargeQuestionEntity in
 * largeQuestionList, which SheetMultipleItemAdapter displays; every add, remove or move changes
 * that list first, then calls refreshIndex, refreshTotalScore and refreshEmptyTip as needed, and
 * only then notifies the adapter. Attachments live in workEnclosure, tagged with extendType, which
 * each attachment click sets before a picker opens so later upload callbacks land in the right
 * section. Publishing checks that every question has an answer, serializes a copy into the static
 * cardWorkData and opens a web page; knowledge-point choices come back as an EventBus
 * WebFrameEvent.
 */
package com.calvevan.sheet.teacher.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Environment
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.leon.lfilepickerlibrary.LFilePicker
import com.luck.picture.lib.entity.LocalMedia
import com.project.common.base.BaseEvent
import com.project.common.base.BasicActivity
import com.project.common.event.IEventBus
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.network.part.HttpPart
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.project.common.utils.immbersionbar.BindImmersionBar
import com.calvevan.common.res.entity.PictureSelectorParamsEntity
import com.calvevan.common.res.entity.ServerUploadResultEntity
import com.calvevan.common.res.media.MediaConfig
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.common.res.utils.IUploadFileListener
import com.calvevan.common.res.utils.RxJavaUtil
import com.calvevan.common.res.utils.TextUtil
import com.calvevan.common.res.utils.UploadFileUtils
import com.calvevan.sheet.teacher.R
import com.calvevan.sheet.teacher.adapter.FileImageAdapter
import com.calvevan.sheet.teacher.adapter.SheetMultipleItemAdapter
import com.calvevan.sheet.teacher.entity.CardWorkAddUpdateEntity
import com.calvevan.sheet.teacher.entity.KnowledgeEntity
import com.calvevan.sheet.teacher.entity.LargeQuestionEntity
import com.calvevan.sheet.teacher.entity.OptionEntity
import com.calvevan.sheet.teacher.entity.QuestionEntity
import com.calvevan.sheet.teacher.entity.UploadUrlEntity
import com.calvevan.sheet.teacher.entity.WorkEnclosureEntity
import com.calvevan.sheet.teacher.utils.ApiUtil
import com.calvevan.sheet.teacher.utils.Constant
import com.calvevan.sheet.teacher.view.DanXuanDialog
import com.calvevan.sheet.teacher.view.DuoXuanDialog
import com.calvevan.sheet.teacher.view.JieDaDialog
import com.calvevan.sheet.teacher.view.MenuFilePopWindow
import com.calvevan.sheet.teacher.view.PanDuanDialog
import com.calvevan.sheet.teacher.view.QuestionInfoChangeDialog
import com.calvevan.sheet.teacher.view.SmoothScrollLayoutManager
import com.calvevan.sheet.teacher.view.TianKongDialog
import com.calvevan.webframework.WebPageActivity
import com.calvevan.webframework.event.WebFrameEvent

import java.io.File
import java.math.BigDecimal
import java.util.Collections

import kotlinx.android.synthetic.main.activity_teacher_sheet.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements IEventBus so onEventReceiver receives WebFrameEvent results; the sheet state is held
 * in the fields below and changed from click, dialog, picker, upload and event callbacks.
 */
@BindImmersionBar
class TeacherSheetActivity : BasicActivity(), IEventBus {
    /**
     * Nullable because it is created in setupView; callers use ?. so a call made before then does
     * nothing.
     */
    var multipleItemAdapter: SheetMultipleItemAdapter? = null
    var subjectId: Long = 0 //学科id
    /*附件*/
    internal var workEnclosure: MutableList<WorkEnclosureEntity> = ArrayList()
    /*试卷数据*/
    internal var largeQuestionList: MutableList<LargeQuestionEntity> = ArrayList()
    /**
     * Question whose knowledge fields a WebFrameEvent updates; while it is null, the ?. calls in
     * onEventReceiver leave every question unchanged.
     */
    var selectQuestion: QuestionEntity? = null
    /**
     * Request code for both local file pickers in selectFile; onActivityResult routes it to the
     * fetch-upload-URL-then-upload path.
     */
    private var REQUEST_CODE_KEY_OLCAL: Int = 0x1
    /**
     * Request code for FileListOnlineActivity; its result already carries a server path, so
     * onActivityResult stores it without uploading.
     */
    private var REQUEST_CODE_KEY_ONLINE: Int = 0x2
    /**
     * Tag values written into WorkEnclosureEntity.extendType to tell stem attachments from
     * analysis attachments in the shared workEnclosure list.
     */
    private var EXTEND_TYPE_STEM: Int = 1 //题干
    private var EXTEND_TYPE_ANALYSIS: Int = 3 //解析
    /**
     * Section the next attachment result applies to; it is read when a picker or upload result
     * arrives, so it must still name the section that started that request.
     */
    internal var extendType: Int//ExtendType
    override fun getLayoutId(): Int = R.layout.activity_teacher_sheet
    /**
     * Defaults to the stem section; every attachment click in onBindViewClick overwrites it before
     * it is used.
     */
    init {
        extendType = EXTEND_TYPE_STEM
    }

    companion object {
        @JvmField
        var cardWorkData: String = ""
    }
    /**
     * Reads the subjectId extra (the !! throws if the Intent has no extras, and Bundle.getLong
     * gives 0 for a missing key), routes the bound views to onBindViewClick, builds the adapter
     * over largeQuestionList and handles the per-row edit, delete and move buttons.
     */
    override fun setupView() {
        subjectId = intent.extras?.getLong("subjectId")!!
        bindViewClickListener(tv_right_text, actionButton1, actionButton2,
                actionButton3, actionButton4, actionButton5, tvAddFileStem,
                btnDeleteStem, btnAgainStem, tvAddFileAnalysis, btnDeleteAnalysis, btnAgainAnalysis)

        ImmersionBar.setTitleBar(this, layoutTop)
        tv_right_text.text = "布置"
        tv_right_text.visibility = View.VISIBLE
        // Runs before any group exists, so the label starts at BigDecimal 0.0, which the ".0"
        // removal shows as 总分：0 分.
        refreshTotalScore()
        //recycleView
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = SmoothScrollLayoutManager(activity)
        // The adapter is built over largeQuestionList, and each change to that list below is
        // followed by a notify call.
        multipleItemAdapter = SheetMultipleItemAdapter(largeQuestionList)
        recyclerView.adapter = multipleItemAdapter
        actionMenu.setClosedOnTouchOutside(true)

        //各种子view的点击事件
        multipleItemAdapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view?.id) {
                // Opens the edit dialog prefilled with the group title, its baseType and the first
                // question's score and lxScore; baseType!! relies on itemAdded having set it for
                // one of the five known types.
                R.id.ivEditName -> {//修改题型信息
                    var grandfatherName = largeQuestionList[position].grandfatherName
                    var baseType = largeQuestionList[position].baseType
                    // get(0) needs the group to hold at least one question; itemAdded creates
                    // questionNum of them.
                    var score = largeQuestionList[position].questionList?.get(0)?.score
                    var lxScore = largeQuestionList[position].questionList?.get(0)?.lxScore
                    QuestionInfoChangeDialog(activity, grandfatherName, baseType!!, score, lxScore).
                            setOnSaveListener(object : QuestionInfoChangeDialog.OnSaveListener {
                        // Applies the new title and the same score and lxScore to every question
                        // in the group, then recomputes the total before the full refresh.
                        override fun onSave(questionTitle: String, score: Float, lxScore: Float) {
                            //修改标题
                            largeQuestionList[position].grandfatherName = questionTitle
                            //修改分数
                            largeQuestionList[position].questionList?.map {
                                it.score = score
                                it.lxScore = lxScore
                            }
                            refreshTotalScore()
                            multipleItemAdapter?.notifyDataSetChanged()
                        }
                    })
                }
                R.id.ivDelete -> {//删除题型
                    // itemRemoved renumbers, rescores and updates the empty tip before notifying
                    // the adapter.
                    itemRemoved(position)
                }
                R.id.ivMoveDown -> {//下移
                    // The bounds checks keep the last row from moving down and the first row from
                    // moving up.
                    if (position < largeQuestionList!!.size - 1) {
                        itemMoved(position, position + 1)
                    }
                }
                R.id.ivMoveUp -> {//上移
                    if (position > 0) {
                        itemMoved(position, position - 1)
                    }
                }
            }
        }
    }

    /**
     *  条目被移动
     * @param fromPosition
     * @param toPostion
     */
    internal fun itemMoved(fromPosition: Int, toPostion: Int) {
        // Moves the group through adjacent swaps so the items in between shift by one: moving 1 to
        // 3 swaps (1,2) then (2,3); moving 3 to 1 swaps (2,3) then (1,2), leaving the moved group
        // at 1.
        if (fromPosition < toPostion) {
            for (i in 0 until toPostion - fromPosition) {
                Collections.swap(largeQuestionList, fromPosition + i, fromPosition + 1 + i)
            }
        }
        if (fromPosition > toPostion) {
            for (i in 0 until fromPosition - toPostion) {
                Collections.swap(largeQuestionList, fromPosition - 1 - i, fromPosition - i)
            }
        }
        // Numbers are recomputed on the data before notifyItemMoved, which only animates the move
        // of one row.
        refreshIndex()
        multipleItemAdapter?.notifyItemMoved(fromPosition, toPostion)
        //动画结束后整体刷新，更新序号
        RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<String> {
            override fun doInBackground(): String {
                Thread.sleep(1000)
                return ""
            }

            override fun onFinish(result: String) {
                if (multipleItemAdapter != null) {
                    multipleItemAdapter?.notifyDataSetChanged()
                }
            }

            override fun onError(e: Throwable) {

            }
        })
    }

    /**
     * 条目被删除
     * @param position
     */
    internal fun itemRemoved(position: Int) {
        // The data and derived values change before notifyItemRemoved, so the adapter already sees
        // the new size; refreshEmptyTip hides the list when this removes the last group.
        largeQuestionList!!.removeAt(position)
        refreshIndex()
        refreshTotalScore()
        refreshEmptyTip()
        multipleItemAdapter?.notifyItemRemoved(position)
        //动画结束后整体刷新，更新序号
        RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<String> {
            override fun doInBackground(): String {
                Thread.sleep(1000)
                return ""
            }

            override fun onFinish(result: String) {
                if (multipleItemAdapter != null) {
                    multipleItemAdapter?.notifyDataSetChanged()
                }
            }

            override fun onError(e: Throwable) {

            }
        })
    }

    /**
     * 新增题目
     * @param type          题型 Constant.TYPE_DANXUAN 单选 Constant.TYPE_DUOXUAN 多选 Constant.TYPE_PANDUAN 判断 Constant.TYPE_TIANKONG 填空 Constant.TYPE_JIEDA 简答
     * @param questionNum   小题个数
     * @param score         每小题分数
     * @param optionNum     选项个数
     * @param lxScore       漏选分数（多选）
     * @param lineNum       填空题空数
     */
    private fun itemAdded(type: Int, questionNum: Int, score: Float, questionTitle: String,
                          optionNum: Int = 0, lxScore: Float = 0f, lineNum: Int = 0) {
        // Maps the Constant type to the baseType and typeCode stored on the group; scoring,
        // validation and publishing branch on baseType strings such as "fillblank-objective", so
        // these values must stay in step with them. An unknown type leaves both null.
        var baseType: String? = null
        var typeCode: String? = null
        when (type) {
            Constant.TYPE_DANXUAN -> {
                baseType = "radio"
                typeCode = "danxuan"
            }
            Constant.TYPE_DUOXUAN -> {
                baseType = "multiple"
                typeCode = "duoxuan"
            }
            Constant.TYPE_PANDUAN -> {
                baseType = "determine"
                typeCode = "panduan"
            }
            Constant.TYPE_TIANKONG -> {
                baseType = "fillblank-objective"
                typeCode = "tiankong"
            }
            Constant.TYPE_JIEDA -> {
                baseType = "subjective"
                typeCode = "jianda"
            }
        }
        val largeQuestionEntity = LargeQuestionEntity(type)
        largeQuestionEntity.baseType = baseType
        largeQuestionEntity.typeCode = typeCode
        largeQuestionEntity.grandfatherName = questionTitle
        // Builds questionNum questions that share the same score and lxScore and start with no
        // answer.
        val questionList = java.util.ArrayList<QuestionEntity>()
        for (i in 0 until questionNum) {
            val questionEntity = QuestionEntity()
            questionEntity.answerPath = ""
            questionEntity.score = score
            questionEntity.lxScore = lxScore
            // A fill-in question starts with one empty answer list per blank, so lineNum 2 gives
            // the JSON [[],[]]; refreshTotalScore and toPublish count blanks from the size of this
            // array, so it is written even before answers exist.
            if (type == Constant.TYPE_TIANKONG) {
//      正确答案格式："[["广州","中国","广州市"],["星期天","星期日","星期日"]]"
                val answerList: MutableList<MutableList<String>> = ArrayList()
                for (lineIndex in 0 until lineNum) {
                    answerList.add(ArrayList())
                }
                questionEntity.rightAnswer = Gson().toJson(answerList)
            } else {
                questionEntity.rightAnswer = ""
            }
            //单选、多选、判断选项内容
            if (type == Constant.TYPE_DANXUAN || type == Constant.TYPE_DUOXUAN || type == Constant.TYPE_PANDUAN) {
                // True/false takes its labels from "TF" and is called with optionNum 2; the other
                // types take A, B, C and onward, so optionNum must not exceed the length of the
                // label string.
                val optionChars = when (type) {
                    Constant.TYPE_PANDUAN -> {
                        "TF"
                    }
                    else -> {
                        "ABCDEFGHIJK"
                    }
                }
                val optionList = java.util.ArrayList<OptionEntity>()
                for (optionIndex in 0 until optionNum) {
                    val optionEntity = OptionEntity()
                    optionEntity.correctFlag = 0
                    optionEntity.optionVal = optionChars[optionIndex].toString()
                    optionList.add(optionEntity)
                }
                questionEntity.optionList = optionList
            }
            questionList.add(questionEntity)
        }
        largeQuestionEntity.questionList = questionList

        // The group is appended, so refreshIndex gives it the next grandfatherId and continues
        // question indexes after the previous last one.
        largeQuestionList.add(largeQuestionEntity)
        refreshIndex()
        refreshTotalScore()
        refreshEmptyTip()
        // After the full refresh the list scrolls to the last adapter position, where the appended
        // group appears.
        multipleItemAdapter?.notifyDataSetChanged()
        //滚动到底部
        recyclerView.smoothScrollToPosition(multipleItemAdapter?.itemCount!! - 1)
    }

    /**
     * 刷新下标
     */
    private fun refreshIndex() {
        // grandfatherId is the group's 1-based position, while index counts questions across all
        // groups: groups of 3 and 2 questions get indexes 1 to 3 and 4 to 5. Must run after any
        // add, remove or move and before the adapter is notified.
        var index = 0
        largeQuestionList.mapIndexed { position, largeQuestionEntity ->
            largeQuestionEntity.grandfatherId = position + 1
            largeQuestionEntity.questionList?.map { questionEntity ->
                questionEntity.index = ++index
            }
        }
    }

    /**
     * 刷新总分
     */
    fun refreshTotalScore() {
        // Sums with BigDecimal built from each Float's string form, so 0.1 plus 0.2 gives exactly
        // 0.3. A fill-in question counts its score once per blank: 2 questions with 3 blanks at 2
        // points add 12.
        var totalScore = BigDecimal("0.0")
        largeQuestionList?.map { bitem ->
            if (bitem.baseType == "fillblank-objective") {
                bitem.questionList?.map { sitem ->
                    val score = sitem.score
                    // rightAnswer must hold a JSON array here; itemAdded writes one for every
                    // fill-in question.
                    val answles = Gson().fromJson(sitem.rightAnswer, java.util.ArrayList::class.java)
                    answles.map {
                        totalScore = totalScore.add(BigDecimal(score.toString()))
                    }
                }
            } else {
                bitem.questionList?.map { sitem ->
                    totalScore = totalScore.add(BigDecimal(sitem.score.toString()))
                }
            }
        }
        // A total of 12.0 gives "总分：12.0 分", and removing ".0" leaves "总分：12 分"; the span starts
        // after the three-character prefix and ends before the final 分, coloring "12 ".
        val scoreStr = "${"总分："}$totalScore ${"分"}".replace(".0", "")
        val scoreSpannable = SpannableString(scoreStr)
        scoreSpannable.setSpan(ForegroundColorSpan(Color.parseColor("#FF4A2E")), 3, scoreStr.length - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvTotalScore.text = scoreSpannable
    }

    /**
     * 刷新空试卷提示
     */
    private fun refreshEmptyTip() {
        // An empty sheet shows the tip text in place of the list.
        if (largeQuestionList.size > 0) {
            tvTip.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        } else {
            tvTip.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        }
    }

    /**
     * Routes the views bound in setupView. Each action button closes the menu and opens a dialog
     * whose save callback calls itemAdded with its type; each attachment button first sets
     * extendType to its own section.
     */
    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.actionButton1 -> {
                //单选
                actionMenu.close(true)
                DanXuanDialog(activity).setOnSaveListener(object : DanXuanDialog.OnSaveListener {
                    override fun onSave(questionTitle: String, questionNum: Int, optionNum: Int, score: Float) {
                        itemAdded(Constant.TYPE_DANXUAN, questionNum, score, questionTitle, optionNum)
                    }
                })
            }
            R.id.actionButton2 -> {
                //多选
                actionMenu.close(true)
                DuoXuanDialog(activity).setOnSaveListener(object : DuoXuanDialog.OnSaveListener {
                    override fun onSave(questionTitle: String, questionNum: Int, optionNum: Int,
                                        score: Float, lxScore: Float) {
                        itemAdded(Constant.TYPE_DUOXUAN, questionNum, score, questionTitle, optionNum, lxScore)
                    }
                })
            }
            R.id.actionButton3 -> {
                //判断
                actionMenu.close(true)
                PanDuanDialog(activity).setOnSaveListener(object : PanDuanDialog.OnSaveListener {
                    override fun onSave(questionTitle: String, questionNum: Int, score: Float) {
                        // True/false always gets two options, labelled T and F.
                        itemAdded(Constant.TYPE_PANDUAN, questionNum, score, questionTitle, 2)
                    }

                })
            }
            R.id.actionButton4 -> {
                //填空
                actionMenu.close(true)
                TianKongDialog(activity).setOnSaveListener(object : TianKongDialog.OnSaveListener {
                    override fun onSave(questionTitle: String, questionNum: Int, lineNum: Int, score: Float) {
                        // The named argument skips optionNum and lxScore, leaving both at 0.
                        itemAdded(Constant.TYPE_TIANKONG, questionNum, score, questionTitle, lineNum = lineNum)
                    }

                })
            }
            R.id.actionButton5 -> {
                //简答
                actionMenu.close(true)
                JieDaDialog(activity).setOnSaveListener(object : JieDaDialog.OnSaveListener {
                    override fun onSave(questionTitle: String, questionNum: Int, score: Float) {
                        itemAdded(Constant.TYPE_JIEDA, questionNum, score, questionTitle)
                    }

                })
            }
            R.id.tvAddFileStem -> { //点击上传文件(按钮)
                extendType = EXTEND_TYPE_STEM
                showMenuFilePopWindow(tvAddFileStem, rvImageFileStem)

            }
            // Delete clears this section's attachments and shows the add button again.
            R.id.btnDeleteStem -> {
                extendType = EXTEND_TYPE_STEM
                setAddFileVisible()
            }
            R.id.btnAgainStem -> {
                extendType = EXTEND_TYPE_STEM
                showMenuFilePopWindow(tvAddFileStem, rvImageFileStem)
            }
            R.id.tvAddFileAnalysis -> {
                extendType = EXTEND_TYPE_ANALYSIS
                showMenuFilePopWindow(tvAddFileAnalysis,rvImageFileAnalysis)
            }
            R.id.btnDeleteAnalysis -> {
                extendType = EXTEND_TYPE_ANALYSIS
                setAddFileVisible()
            }
            R.id.btnAgainAnalysis -> {
                extendType = EXTEND_TYPE_ANALYSIS
                showMenuFilePopWindow(tvAddFileAnalysis,rvImageFileAnalysis)
            }
            R.id.tv_right_text -> {
                toPublish()
            }
        }
    }

    /**
     * 显示选择文件：图片、PDF、word
     * @param v (上传文件按钮)
     * @param rvImageFile (图片 recylcerView)
     */
    private fun showMenuFilePopWindow(v : View,rvImageFile : RecyclerView){
        // Image picks go to the given section's RecyclerView; Word requests format 2 and PDF
        // format 3, which selectFile uses for its filter and passes to the online list.
        val menuFilePopWindow = MenuFilePopWindow(activity)
        menuFilePopWindow.setItemClickListener(object : MenuFilePopWindow.OnItemClickListener{
            override fun onImageClick() { //图片
                selectPicture(rvImageFile)
            }

            override fun onWordClick() { //word
                selectFile(2)
            }

            override fun onPdfClick() { //pdf
                selectFile(3)
            }
        })
        menuFilePopWindow.showBottom(v)
    }

    /**
     * 发布试卷
     */
    private fun toPublish() {
        // An empty sheet stops here, so questionSetRightAnswer never sees an empty list.
        if (largeQuestionList.isEmpty()) {
            ToastUtil.show(activity, "请添加试题")
            return
        }
        // The answer check runs through RxJavaUtil.run while the progress dialog is up; onFinish
        // and onError both dismiss it.
        DialogUtil.showProgressDialog(activity, "", "请稍等...")
        RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<Boolean> {
            override fun doInBackground(): Boolean? {
                return questionSetRightAnswer()
            }

            override fun onFinish(result: Boolean?) {
                DialogUtil.dismissProgressDialog()
                // result!! relies on doInBackground returning a value, which
                // questionSetRightAnswer does on every path.
                if (!result!!) {
                    ToastUtil.show(activity, "请设置试题正确答案")
                } else {
                    val cardWorkAddUpdateEntity = CardWorkAddUpdateEntity()
                    // These fields come from the launching Intent; with no extras the ?. calls
                    // give null, and Bundle gives 0 or null for a missing key.
                    cardWorkAddUpdateEntity.subjectId = intent.extras?.getLong("subjectId")
                    cardWorkAddUpdateEntity.moduleType = intent.extras?.getInt("moduleType")
                    cardWorkAddUpdateEntity.name = intent.extras?.getString("navigationName")
                    cardWorkAddUpdateEntity.navigationCode = intent.extras?.getString("navigationCode")
                    cardWorkAddUpdateEntity.type = 31
                    cardWorkAddUpdateEntity.termId = SpUtil.getTermId().toString()
                    cardWorkAddUpdateEntity.userId = SpUtil.getUserId().toString()
                    cardWorkAddUpdateEntity.workEnclosure = workEnclosure
                    // Each group goes through deepCopy before the score rewrite below, which
                    // relies on the copy not sharing QuestionEntity objects with
                    // largeQuestionList; if they were shared, the on-screen scores would be
                    // multiplied too.
                    cardWorkAddUpdateEntity.largeQuestionList = ArrayList(largeQuestionList.map { largeQuestionEntity ->
                        largeQuestionEntity.deepCopy()
                    })
                    // For fill-in groups the per-blank score becomes a per-question score: 2
                    // points with 3 blanks becomes 6, matching how refreshTotalScore counted it.
                    cardWorkAddUpdateEntity.largeQuestionList?.map { itemBean ->
                        if (itemBean.baseType == "fillblank-objective") {///拆分小题
                            itemBean.questionList?.map { sitemBean ->
                                var answles = Gson().fromJson(sitemBean.rightAnswer, java.util.ArrayList::class.java)
                                sitemBean.score = sitemBean.score?.times(answles.size)
                            }
                        }
                    }
                    // The payload is stored in the static cardWorkData before the web page opens.
                    cardWorkData = Gson().toJson(cardWorkAddUpdateEntity)
                    WebPageActivity.openWebPage(activity, Constant.PUBLISH_SHEET)
                }
            }

            override fun onError(e: Throwable?) {
                DialogUtil.dismissProgressDialog()
                ToastUtil.show(activity, e?.message)
            }
        })

    }

    /**
     * 正确答案确认
     * @return Boolean true：全部设置 false：有未设置
     */
    private fun questionSetRightAnswer(): Boolean {
        // Returns false at the first question without an answer. A choice question needs at least
        // one option with correctFlag 1; a fill-in question needs a non-empty JSON array of
        // blanks, each a non-empty list of non-empty strings, so [["a"],[]] fails; any other type
        // passes when rightAnswer or answerPath is non-empty.
        var isNotNull = true
        largeQuestionList.map { itemBean ->
            when {
                itemBean.baseType == "radio" || itemBean.baseType == "multiple" ||
                        itemBean.baseType == "determine" -> {
                    // isNotNull is reset to false for each question and only set back by an option
                    // with correctFlag 1.
                    itemBean.questionList?.map { mitemBean ->
                        isNotNull = false
                        mitemBean.optionList?.map { sitemBean ->
                            if (sitemBean.correctFlag == 1) {
                                isNotNull = true
                            }
                        }
                        if (!isNotNull) {
                            // Because map is inline, this return leaves questionSetRightAnswer
                            // itself, not just the lambda.
                            return isNotNull
                        }
                    }
                }
                itemBean.baseType == "fillblank-objective" -> {
                    ///填空
                    itemBean.questionList?.map { mitemBean ->
                        if (TextUtils.isEmpty(mitemBean.rightAnswer)) {
                            return false
                        } else {
                            var answles = Gson().fromJson<ArrayList<ArrayList<String>>>(mitemBean.rightAnswer,
                                    ArrayList<ArrayList<String>>().javaClass)
                            if (answles == null || answles.isEmpty()) {
                                return false
                            } else {
                                answles.forEach { item ->
                                    if (item == null || item.isEmpty()) {
                                        return false
                                    } else {
                                        item.forEach { sstring ->
                                            if (TextUtils.isEmpty(sstring)) {
                                                return false
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
                else -> {
                    itemBean.questionList?.map { mitemBean ->
                        if (TextUtils.isEmpty(mitemBean.rightAnswer) && TextUtils.isEmpty(mitemBean.answerPath)) {
                            return false
                        }
                    }
                }
            }
        }
        // Reaching here means no early return fired; the flag then holds its starting true or the
        // true left by the last choice question.
        return isNotNull
    }

    /**
     * 选择图片
     * @param rvImageFile
     */
    private fun selectPicture(rvImageFile: RecyclerView) {
        // Up to five images per pick. After upload, this section's earlier entries are replaced by
        // one fileType 1 entry per result, with path save_path/save_file and suffix taken from the
        // last dot, lower-cased (x.JPG gives .jpg).
        val mPictureParams = PictureSelectorParamsEntity()
        mPictureParams.setMaxSelectNum(5)
        MediaConfig.getInstance().openSelectImage(activity, mPictureParams, object : MediaConfig.OnResultCallback {
            override fun onSelected(selectList: List<LocalMedia>) {
                DialogUtil.showProgressDialog(activity, "", "上传中...")
                UploadFileUtils.uploadMutiImageXueTang(activity, selectList, object : IUploadFileListener {
                    override fun onFileResult(results: List<ServerUploadResultEntity>) {
                        setImageFileVisible()
                        val layoutManager = LinearLayoutManager(activity)
                        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                        rvImageFile.layoutManager = layoutManager
                        // Removing before adding makes a new pick replace the section's images
                        // instead of appending to them.
                        workEnclosure.removeAll { item ->
                            item.extendType == extendType
                        }
                        results.forEach { item ->
                            val entity = WorkEnclosureEntity()
                            entity.fileType = 1
                            entity.extendType = extendType
                            entity.name = item.save_file
                            entity.path = item.save_path + File.separator + item.save_file
                            entity.suffix = item.save_file.substring(item.save_file.lastIndexOf(".")).toLowerCase()
                            workEnclosure.add(entity)
                        }

                        // The RecyclerView gets only the current section's entries, not the other
                        // section's.
                        val list = workEnclosure.filter { item: WorkEnclosureEntity ->
                            item.extendType == extendType
                        }
                        rvImageFile.adapter = FileImageAdapter(list)
                        DialogUtil.dismissProgressDialog()
                    }

                    // On failure only the dialog closes; attachments and views stay as they were.
                    override fun onError(throwable: Throwable) {
                        DialogUtil.dismissProgressDialog()
                    }
                }, false)


            }
        })
    }


    /**
     * 选择文档
     */
    private fun selectFile(formatType: Int) {
        // Items 0 and 1 open the local picker at two fixed start folders under external storage,
        // both with REQUEST_CODE_KEY_OLCAL; item 2 opens FileListOnlineActivity with
        // REQUEST_CODE_KEY_ONLINE. formatType 3 filters to pdf, any other value to doc and docx.
        val items = arrayOf<CharSequence>("微信文件", "QQ文件", "线上文件")
        val builder = AlertDialog.Builder(activity)
        builder.setItems(items) { dialog, which ->
            if (which == 0) {
                // Single-file mode, matching onActivityResult, which uses only the first returned
                // path.
                LFilePicker().withActivity(this@TeacherSheetActivity)
                        .withRequestCode(REQUEST_CODE_KEY_OLCAL)
                        .withTitle("本地文件")
                        .withTheme(R.style.MyLFileTheme).withIconStyle(1)
                        .withMutilyMode(false)
                        .withStartPath(Environment.getExternalStorageDirectory().absolutePath + "/tencent/MicroMsg/Download/")
                        .withBackgroundColor("#" + Integer.toHexString(ContextCompat.getColor(this@TeacherSheetActivity, R.color.color_teacher))).withNotFoundBooks("至少选择一个文件")
                        .withFileFilter(if (formatType == 3) arrayOf("pdf") else arrayOf("doc", "docx"))
                        .start()

            } else if (which == 1) {
                LFilePicker().withActivity(this@TeacherSheetActivity)
                        .withRequestCode(REQUEST_CODE_KEY_OLCAL)
                        .withTitle("本地文件")
                        .withTheme(R.style.MyLFileTheme).withIconStyle(1)
                        .withMutilyMode(false)
                        .withStartPath(Environment.getExternalStorageDirectory().absolutePath + "/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv/")
                        .withBackgroundColor("#" + Integer.toHexString(ContextCompat.getColor(this@TeacherSheetActivity, R.color.color_teacher))).withNotFoundBooks("至少选择一个文件")
                        .withFileFilter(if (formatType == 3) arrayOf("pdf") else arrayOf("doc", "docx"))
                        .start()
            } else if (which == 2) {
                FileListOnlineActivity.startActivityForResult(activity, formatType, REQUEST_CODE_KEY_ONLINE)
            }
        }
        builder.create().show()
    }


    /**
     * Results are handled only for RESULT_OK with data, so a cancel changes nothing. Both branches
     * replace the current section's entries with one fileType 6 entry and show its name.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQUEST_CODE_KEY_ONLINE) {
                val entity = WorkEnclosureEntity()
                entity.fileType = 6
                entity.extendType = extendType
                entity.name = data.getStringExtra("name")
                entity.path = data.getStringExtra("path")
                // The suffix extra must be present, since toLowerCase is called on it directly.
                entity.suffix = data.getStringExtra("suffix").toLowerCase()
                workEnclosure.removeAll { item ->
                    item.extendType == extendType
                }
                workEnclosure.add(entity)
                setDocumentName(entity.name)
            } else if (requestCode == REQUEST_CODE_KEY_OLCAL) {
                // Only the first selected path is used, and an empty or missing list shows a
                // toast.
                val list = data.getStringArrayListExtra(com.leon.lfilepickerlibrary.utils.Constant.RESULT_INFO)
                if (list != null && !list.isEmpty() && !TextUtils.isEmpty(list[0])) {
                    DialogUtil.showProgressDialog(activity, "", "上传中...")
                    // Two requests in sequence: fetch an upload URL, then post the file to that
                    // URL with "&ver=1" appended.
                    HttpManager.getInstance().doHttpRequest(activity, ApiUtil.getApiService().getUploadUrl(),
                            object : HttpOnNextListener<UploadUrlEntity>() {
                                override fun onNext(o: UploadUrlEntity) {
                                    HttpManager.getInstance().doHttpUpload(activity,
                                            ApiUtil.getApiService().uploadFile(o.uploadUrl + "&ver=1",
                                                    HttpPart.getImagePart(list[0], "file")),
                                            object : HttpOnNextListener<List<ServerUploadResultEntity>>() {
                                                override fun onNext(results: List<ServerUploadResultEntity>?) {
                                                    if (results != null && !results.isEmpty()) {
                                                        // The display name is the text after the last slash
                                                        // of the local path, so /a/b/report.docx gives
                                                        // report.docx, while path and suffix come from the
                                                        // server's saved file.
                                                        val name = list[0].substring(list[0].lastIndexOf("/") + 1)
                                                        val mFile = results[0]
                                                        val entity = WorkEnclosureEntity()
                                                        entity.fileType = 6
                                                        entity.extendType = extendType
                                                        entity.name = name
                                                        entity.path = mFile.save_path + File.separator + mFile.save_file
                                                        entity.suffix = mFile.save_file.substring(mFile.save_file.lastIndexOf(".")).toLowerCase()
                                                        workEnclosure.removeAll { item ->
                                                            item.extendType == extendType
                                                        }
                                                        workEnclosure.add(entity)
                                                        setDocumentName(name)
                                                    }
                                                    // The dialog closes after onNext whether or not any
                                                    // result came back.
                                                    DialogUtil.dismissProgressDialog()
                                                }
                                            }, false)

                                }
                            })
                } else {
                    ToastUtil.show(activity, "请选择文件")
                }
            }
        }

    }

    /**
     * 标签、图片，不可见
     */
    private fun setAddFileVisible(){
        // Clears the current section's attachments and returns its views to the add-only state.
        workEnclosure.removeAll { item ->
            item.extendType == extendType
        }
        when (extendType) {
            EXTEND_TYPE_STEM -> {
                btnAgainStem.visibility = View.GONE
                btnDeleteStem.visibility = View.GONE
                rvImageFileStem.visibility = View.GONE
                tvDocumentStem.visibility = View.GONE
                tvAddFileStem.visibility = View.VISIBLE
            }
            EXTEND_TYPE_ANALYSIS -> {
                btnAgainAnalysis.visibility = View.GONE
                btnDeleteAnalysis.visibility = View.GONE
                rvImageFileAnalysis.visibility = View.GONE
                tvDocumentAnalysis.visibility = View.GONE
                tvAddFileAnalysis.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 图片，可见
     */
    internal fun setImageFileVisible(){
        // Shows the image list and the redo and delete buttons for the current section, hiding the
        // document name and the add button; setDocumentName does the same for Word and PDF.
        when (extendType) {
            EXTEND_TYPE_STEM -> {
                btnAgainStem.visibility = View.VISIBLE
                btnDeleteStem.visibility = View.VISIBLE
                rvImageFileStem.visibility = View.VISIBLE
                tvDocumentStem.visibility = View.GONE
                tvAddFileStem.visibility = View.GONE
            }
            EXTEND_TYPE_ANALYSIS -> {
                btnAgainAnalysis.visibility = View.VISIBLE
                btnDeleteAnalysis.visibility = View.VISIBLE
                rvImageFileAnalysis.visibility = View.VISIBLE
                tvDocumentAnalysis.visibility = View.GONE
                tvAddFileAnalysis.visibility = View.GONE
            }
        }
    }

    //word、pdf，可见
    internal fun setDocumentName(name: String?) {
        // Document attachments show the file name in place of the image list.
        when (extendType) {
            EXTEND_TYPE_STEM -> {
                btnAgainStem.visibility = View.VISIBLE
                btnDeleteStem.visibility = View.VISIBLE
                rvImageFileStem.visibility = View.GONE
                tvDocumentStem.visibility = View.VISIBLE
                tvAddFileStem.visibility = View.GONE
                tvDocumentStem.text = name
            }
            EXTEND_TYPE_ANALYSIS -> {
                btnAgainAnalysis.visibility = View.VISIBLE
                btnDeleteAnalysis.visibility = View.VISIBLE
                rvImageFileAnalysis.visibility = View.GONE
                tvDocumentAnalysis.visibility = View.VISIBLE
                tvAddFileAnalysis.visibility = View.GONE
                tvDocumentAnalysis.text = name
            }

        }
    }


    /**
     * MAIN delivers the event on the main thread, where the list is refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(event: BaseEvent<*>?) {
        // For selectKnowledgeList, args is parsed into a map; knowledgeIds, knowledgeCodes and
        // knowledgeNames are stored as strings on selectQuestion, and knowledgeCodes is split on
        // commas into one KnowledgeEntity per code, so "a,b" gives two entries.
        when (event) {
            is WebFrameEvent -> {
                if ("selectKnowledgeList" == event.entity.event) {
                    //选择知识点
                    val map = TextUtil.jsonToMap(event.entity.args)
                    selectQuestion?.knowledgeIds = map.get("knowledgeIds")
                    selectQuestion?.knowledgecodeArr = map.get("knowledgeCodes")
                    selectQuestion?.knowledgetextArr = map.get("knowledgeNames")
                    val knowledgeCodeArr = map.get("knowledgeCodes")?.split(",")

                    val knowledgeList = ArrayList<KnowledgeEntity>()
                    knowledgeCodeArr?.forEach { item ->
                        knowledgeList.add(KnowledgeEntity(item))
                    }
                    // The knowledge list and the adapter refresh are only touched when the split
                    // produced at least one entry.
                    if (knowledgeList.isNotEmpty()) {
                        selectQuestion?.knowledgeList = knowledgeList
                        multipleItemAdapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
