/*
 * Runs a student's timed answer sheet. It reads the work entity and ids from the launching intent,
 * builds one pager page per question group plus a final answer-card page, and runs a once-a-second
 * timer on a background thread. Answer events from the pages arrive in onEventReceiver and are
 * applied to the in-memory module on a background task. After each change the module, with the
 * current used seconds, is written to a file cache under workCacheKey. setupView must build that
 * key before requestPracticeGroupList writes the cache and setArgumentsToFragment builds the pages
 * and starts the timer.
 */
package com.calvevan.sheet.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.fragment.app.Fragment

import com.jess.arms.integration.AppManager
import com.project.common.base.BaseEvent
import com.project.common.base.BasicActivity
import com.project.common.event.IEventBus
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.common.res.utils.FileUtils
import com.calvevan.common.res.utils.RxJavaUtil
import com.calvevan.sheet.R
import com.calvevan.sheet.adapter.HomeWorkPageAdapter
import com.calvevan.sheet.entity.ImageItem
import com.calvevan.sheet.entity.Option
import com.calvevan.sheet.entity.StudentQuestionListEntity
import com.calvevan.sheet.event.AnswerEvent
import com.calvevan.sheet.event.BlankEvent
import com.calvevan.sheet.event.JudgeEvent
import com.calvevan.sheet.event.MulitiEvent
import com.calvevan.sheet.event.RadioEvent
import com.calvevan.sheet.fragment.AnswerFragment
import com.calvevan.sheet.fragment.BlankFragment
import com.calvevan.sheet.fragment.JudgeFragment
import com.calvevan.sheet.fragment.MulitiFragment
import com.calvevan.sheet.fragment.RadioFragment
import com.calvevan.sheet.fragment.SheetPostFragment
import com.calvevan.sheet.utils.Constant
import com.calvevan.sheet.view.CommonDialogView
import com.calvevan.webframework.PDFActivity

import kotlinx.android.synthetic.main.activity_sheet_layout.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * usedTime, limitTime and timerIsRun are changed by the timer thread and read by main-thread code
 * that saves or submits, so all of these paths share the same counters.
 */
class SheetHomeWorkActivity : BasicActivity(), IEventBus {

    /**
     * The single answer state for the screen. Every assembly method edits its nested options and
     * questions in place, and this object is what gets written to the cache.
     */
    var module: StudentQuestionListEntity? = null
    /**
     * These ids are read with getLongExtra and a default of 0 in setupView, so they are non-null
     * after it runs even when an extra is absent.
     */
    var workId: Long? = null
    var taskId: Long? = null
    var releaseId: Long? = null
    var receiverId: Long? = null
    /**
     * Read with getIntExtra and a default of 0, then passed on to the result screen in
     * startWorkResultActivity.
     */
    var object_type: Int? = null
    //练习id
    var experice_id: Long? = null
    /**
     * 练习名称
     */
    var pratice_name: String? = null
    /**
     * Pages in pager order. When any groups exist, the last entry is the answer card, and the
     * answer-card button relies on that by jumping to size - 1.
     */
    lateinit var mFragmentList: MutableList<Fragment>
    /**
     * Holds the latest "mm:ss" text built on the timer thread.
     */
    var currentTime: String? = null//当前计时
    var mAdapter: HomeWorkPageAdapter? = null
    /**
     * These fields keep only the most recent fragment of each type, because setArgumentsToFragment
     * overwrites them for every group of that type.
     */
    var mRadioFragment: RadioFragment? = null
    var mJudgeFragment: JudgeFragment? = null
    var mBlankFragment: BlankFragment? = null
    var mUltiFragment: MulitiFragment? = null
    var mAnswerFragment: AnswerFragment? = null
    var mPostFragment: SheetPostFragment? = null
    /**
     * The cache file key, shared with SheetPostFragment so the answer card is given the same key
     * the activity writes under.
     */
    var workCacheKey: String? = null
    /**
     * IS_LIMIT selects countdown mode. Any other value counts up.
     */
    var submitLimit: Int? = 0
    //设置限时时间如果为倒计时多少秒
    var limitTime: Int? = 0//多少秒
    /**
     * Seconds spent so far. It rises by one per tick in both modes and is copied into
     * module.useTime before every cache write and save.
     */
    var usedTime: Int? = 0
    /**
     * The timer loop condition. It is cleared when the countdown reaches 0 and in onDestroy.
     */
    var timerIsRun = true//计时器是否在运行

    companion object {
        /**
         * The extra keys here must match the ones setupView reads. The module goes in as a
         * Serializable extra, matching getSerializableExtra on the other side.
         */
        fun startActivity(context: Context, data: StudentQuestionListEntity?, workId: Long?, taskId: Long?, pratice_name: String?, releaseId: Long?, receiverId: Long?, objectType: Int?) {
            val intent = Intent(context, SheetHomeWorkActivity::class.java)
            intent.putExtra("module", data)
            intent.putExtra("workId", workId)
            intent.putExtra("task_id", taskId)
            intent.putExtra("practice_name", pratice_name)
            intent.putExtra("release_id", releaseId)
            intent.putExtra("receiver_id", receiverId)
            intent.putExtra("object_type", objectType)
            // exercise_id is filled with taskId, so experice_id in setupView ends up equal to
            // taskId.
            intent.putExtra("exercise_id", taskId)
            context.startActivity(intent)
        }
    }


    /**
     * 初始化布局
     * 添加 fragment再加上一个输出的fragment
     */
    override fun setupView() {
        // The nullable cast yields null when the extra is missing. A null module leaves
        // parentQuestionList null, so setArgumentsToFragment shows a toast and finishes.
        module = intent.getSerializableExtra("module") as StudentQuestionListEntity?
        workId = intent.getLongExtra("workId", 0)
        taskId = intent.getLongExtra("task_id", 0)
        //练习
        pratice_name = intent.getStringExtra("practice_name")
        releaseId = intent.getLongExtra("release_id", 0)
        receiverId = intent.getLongExtra("receiver_id", 0)
        object_type = intent.getIntExtra("object_type", 0)
        experice_id = intent.getLongExtra("exercise_id", 0)
        mFragmentList = ArrayList<Fragment>()
        // For example, user 7, work 12, release 3 and task 5 give "7_12_3_5_workcache". The key
        // must be set before requestPracticeGroupList, which writes under it.
        workCacheKey = "${SpUtil.getUserId()}_${workId}_${releaseId}_${taskId}_workcache"
        requestPracticeGroupList()
        // Clicks on these three views are delivered to onBindViewClick.
        bindViewClickListener(iv_back, iv_menu_card, iv_topic_card)
    }

    /**
     * 没有题目时不显示题目按钮
     */
    private fun setNoTopicData() {
        // Only a null attachment list hides the button; an empty, non-null list leaves it visible.
        if (module?.workEnclosure == null) {
            iv_topic_card.visibility = View.GONE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sheet_layout
    }

    private fun requestPracticeGroupList() {
        // With a null module the timing fields keep their defaults and the question-page step that
        // follows ends the screen.
        if (module != null) {
            //限时倒计时 - 已经使用的时间
            submitLimit = module?.submitLimit
            if (submitLimit == Constant.IS_LIMIT) {
                // With a limit, the remaining seconds are useTimeLimit minus useTime; for example
                // 1800 - 300 = 1500, shown as "25:00". A null useTime counts as 0.
                usedTime = module?.useTime ?: 0
                limitTime = module?.useTimeLimit?.minus(usedTime!!)
            } else {
                //已经使用的时间
                usedTime = module?.useTime
            }
        }
        // In limited mode usedTime holds the saved seconds at this point, so the cached module
        // carries the total time used so far.
        module?.useTime = usedTime
        // This first write stores the module as received, with useTime adjusted, before any answer
        // event can change it.
        FileUtils.writeObject(activity, module, workCacheKey)
        setNoTopicData()
        setArgumentsToFragment()
    }


    override fun onBindViewClick(view: View) {
        // Back goes through onBackPressed so the exit dialogs apply. The answer-card button jumps
        // to the last page, which setArgumentsToFragment always fills with SheetPostFragment.
        when (view.id) {
            R.id.iv_back -> onBackPressed()
            //答题卡
            R.id.iv_menu_card -> vp_topic.currentItem = mFragmentList.size - 1
            //题目
            R.id.iv_topic_card -> showQuestion()
        }
    }

    /**
     * Sorts the attachments into at most one pdf, at most one audio and a list of images, then
     * opens a viewer. For an item with the same kind as an earlier one, the later path overwrites
     * the earlier.
     */
    private fun showQuestion() {
        if (module != null) {
            var pdfFile: String? = null
            var audioFile: String? = null
            //图片为列表
            val imageList = ArrayList<String>()
            RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<String> {

                // fileType 3 counts as audio whatever its extendType. Other items are used only
                // when extendType is 1, where fileType 4, 5 or 6 is a pdf and anything else is an
                // image.
                override fun doInBackground(): String {
                    val list = module?.workEnclosure
                    if (list != null && !list.isEmpty()) {
                        list.forEach {
                            //音频
                            if (it.fileType == 3) {
                                audioFile = it.path
                            } else if (it.extendType == 1) {

                                when (it.fileType) {
                                    //pdf
                                    4, 5, 6 -> pdfFile = it.path
                                    else -> imageList.add(it.path!!)
                                }
                            }
                        }
                    }
                    // The real results are carried in the captured pdfFile, audioFile and
                    // imageList, so the returned value is unused.
                    return ""
                }

                override fun onFinish(datas: String?) {
                    // A pdf wins and is opened together with any audio. Only without a pdf are
                    // audio or images considered.
                    if (!TextUtils.isEmpty(pdfFile)) {
                        PDFActivity.startActivity(activity, pdfFile, audioFile)
                    } else {
                        if (!TextUtils.isEmpty(audioFile)) {
                            // The size check counts every attachment, not just the sorted ones.
                            // [audio] opens the audio-only screen, while [audio, image] opens the
                            // topic screen with one image.
                            if (module?.workEnclosure?.size == 1) {
                                //只有音频
                                SheetTopicAudioActivity.startActivity(activity, audioFile!!)
                            } else {
                                //跳题目
                                SheetTopicActivity.startActivity(activity, imageList, audioFile, 1)
                            }
                        } else {
                            // With no pdf and no audio, the topic screen gets the image list,
                            // which may be empty.
                            SheetTopicActivity.startActivity(activity, imageList, audioFile, 1)
                        }
                    }
                }

                // On failure nothing is opened and no message is shown.
                override fun onError(e: Throwable?) {

                }
            })
        }
    }

    /**
     * Moves the pager directly. The index is not checked here against the page count.
     */
    fun scrollPage(index: Int) {
        vp_topic.currentItem = index
    }


    /**
     * 定时 如果不是保存上传过的进度直接重新计时
     * 如果保存过进度继续计时
     */
    private fun timingData() {
        // The work for a tick runs before the sleep, so the first tick happens as soon as the
        // thread starts. submitLimit is checked again on every tick, and timerIsRun only before
        // each tick.
        object : Thread() {
            override fun run() {
                while (timerIsRun) {
                    try {
                        if (submitLimit == Constant.IS_LIMIT) {
                            initTimerCountDown()
                        } else {
                            initTimer()
                        }
                        // The interval is the tick work plus 1000 ms, so the count can lag
                        // slightly behind wall-clock time.
                        sleep(1000)
                    } catch (e: InterruptedException) {
                        // An interrupt only logs the stack trace; the loop then goes on while
                        // timerIsRun is true.
                        e.printStackTrace()
                    }

                }
            }
        }.start()
    }

    /**
     * 倒计时
     */
    private fun initTimerCountDown() {
        // Both counters move together, so their sum stays fixed. For example, 1500 left and 300
        // used become 1499 and 301.
        if (limitTime!! > 0) {
            limitTime = limitTime!! - 1

            usedTime = usedTime!! + 1
        }
        // Once limitTime reaches 0 the timer stops, so onTimeOver submits once. This runs on the
        // timer thread, not the UI thread.
        if (limitTime!! <= 0) {
            timerIsRun = false
            onTimeOver()
        } else {
            // For example, 1499 seconds gives minute 24 and second 59, shown as "24:59".
            val minute = limitTime!! / 60
            val second = limitTime!! % 60
            currentTime = String.format("%02d:%02d", minute, second)
            // The TextView may only be touched on the UI thread, and this method runs on the timer
            // thread.
            runOnUiThread(Runnable {
                tv_title.text = "倒计时：$currentTime"
            })
        }
    }

    /**
     * Reached from the timer thread, so the forced submit is started from that thread.
     */
    private fun onTimeOver() {
        forceCommitStudentAnswer()
    }

    /**
     * 顺序计时
     */
    private fun initTimer() {
        // Counts up from the restored useTime, so a resumed sheet keeps its earlier total. For
        // example, 3725 seconds shows as "62:05", since minutes are not capped at 59.
        usedTime = usedTime!! + 1
        // 在这里更新TextView
        val minute = usedTime!! / 60
        val second = usedTime!! % 60
        currentTime = String.format("%02d:%02d", minute, second)
        runOnUiThread(Runnable {
            tv_title.text = currentTime.toString()
        })
    }


    private fun showDialogRequestFinish(): Boolean {
        // This dialog appears only for limited work after at least one tick. Cancel keeps the
        // screen open and confirm force-submits. Returning true stops onBackPressed from showing its
        // own dialog.
        if (submitLimit == Constant.IS_LIMIT && usedTime!! > 0) {
            //限时作业
            CommonDialogView(this)
                .setTitle("提示")
                .setContent("该作业为限时作业，退出后自动提交，是否退出？")
                .setDialogClickListener(object : CommonDialogView.DialogClickListener {
                    // Cancel does nothing, so the sheet stays open and the timer keeps running.
                    override fun cancel() {

                    }

                    override fun confirm() {
                        //强制提交
                        forceCommitStudentAnswer()
                    }
                }).show()
            return true

        }
        return false
    }

    /**
     * Both the system back key and iv_back end here. super is never called, so this method does
     * not finish the activity itself.
     */
    override fun onBackPressed() {

        if (!showDialogRequestFinish()) {
            CommonDialogView(this)
                .setTitle("提示")
                .setContent("确定退出吗？")
                .setDialogClickListener(object : CommonDialogView.DialogClickListener {
                    override fun cancel() {

                    }

                    override fun confirm() {
                        // Copies the latest seconds into the module first, so the save carries the
                        // time spent up to this moment.
                        module?.useTime = usedTime
                        saveStudentAnswer()
                    }
                }).show()
        }
    }

    /**
     * Used by the plain exit dialog. The listener receives this activity so it can reach its
     * state.
     */
    fun saveStudentAnswer() {
        RxJavaUtil.run(SaveStudentAnswerListener(this))
    }

    /**
     * Used when the countdown ends and when a limited sheet's exit dialog is confirmed.
     */
    fun forceCommitStudentAnswer() {
        RxJavaUtil.run(ForceCommitStudentAnswerListener(this))
    }


    /**
     * Internal so the save and submit listeners can call it after they finish. It closes the
     * progress dialog, routes to the result screen and then closes this activity through
     * AppManager.
     */
    internal fun startWorkResultActivity() {
        DialogUtil.dismissProgressDialog()
        val bundle = Bundle()
        bundle.putLong("work_id", module?.workId!!)
        bundle.putLong("exercise_id", module?.workId!!)
        bundle.putLong("task_id", module?.taskId!!)
        bundle.putInt("moduleType", module?.moduleType!!)
        // A Bundle keeps the last value put for a key, so exercise_id ends up as experice_id
        // rather than workId.
        bundle.putLong("exercise_id", experice_id!!)
        bundle.putLong("release_id", releaseId!!)
        bundle.putInt("object_type", object_type!!)
        bundle.putBoolean("canBack", true)
        RouterUtil.navigation("/work/WorkResultActivity", bundle)
        //现在是跳转结果展示界面 结束本界面
        AppManager.getAppManager().killActivity(SheetHomeWorkActivity::class.java)
    }

    /**
     * 设置集合给fragment
     */
    private fun setArgumentsToFragment() {
        // Pages follow the order of parentQuestionList. Each group is mapped by its baseType
        // string, and any unmatched type, including null, gets an AnswerFragment. Every fragment
        // receives the same five values from its group.
        val list = module?.parentQuestionList
        list?.forEach { item ->
            when (item.baseType) {
                "determine" -> {//判断
                    val judgeFragment = JudgeFragment.newInstance(
                        item.grandfatherId,
                        item.grandfatherName,
                        item.questionNumber,
                        item.questionScore,
                        item.questionList
                    )
                    mJudgeFragment = judgeFragment
                    mFragmentList.add(judgeFragment)
                }
                "radio" -> {//单选
                    val radioFragment = RadioFragment.newInstance(
                        item.grandfatherId,
                        item.grandfatherName,
                        item.questionNumber,
                        item.questionScore,
                        item.questionList
                    )
                    mRadioFragment = radioFragment
                    mFragmentList.add(radioFragment)
                }
                "fillblank-objective" -> {//客观填空
                    val blankFragment = BlankFragment.newInstance(
                        item.grandfatherId,
                        item.grandfatherName,
                        item.questionNumber,
                        item.questionScore,
                        item.questionList
                    )
                    mBlankFragment = blankFragment
                    mFragmentList.add(blankFragment)

                }
                "multiple" -> {//多选
                    val mulitiFragment = MulitiFragment.newInstance(
                        item.grandfatherId,
                        item.grandfatherName,
                        item.questionNumber,
                        item.questionScore,
                        item.questionList
                    )
                    mUltiFragment = mulitiFragment
                    mFragmentList.add(mulitiFragment)
                }
                else -> { //其他
                    val answerFragment = AnswerFragment.newInstance(
                        item.grandfatherId,
                        item.grandfatherName,
                        item.questionNumber,
                        item.questionScore,
                        item.questionList
                    )
                    mAnswerFragment = answerFragment
                    mFragmentList.add(answerFragment)
                }
            }
        }
        // A null or empty list shows a toast and finishes the screen, so the timer never starts
        // and no pager adapter is set.
        if (list?.isNotEmpty() == true) {
            //开始计时
            timingData()
            // The answer card is always added last, after every question page.
            val postFragment = SheetPostFragment.newInstance(workCacheKey)//答题卡
            mPostFragment = postFragment
            mFragmentList.add(postFragment)
            mAdapter = HomeWorkPageAdapter(supportFragmentManager, mFragmentList)
            vp_topic.adapter = mAdapter
            // Keeping as many offscreen pages as there are pages keeps every page alive while the
            // student swipes, so their views are not rebuilt.
            vp_topic.offscreenPageLimit = mFragmentList.size
        } else {
            ToastUtil.show(activity, "该答题卡没有题目 请重新布置")
            finish()
        }

    }

    /**
     * 单选题
     */
    private fun assemblyRadio(baseType: String?, order: Int?, option: Option?) {
        // Single choice: in every group of this baseType, in the question with this order, the
        // option with the event's id takes the event's isAnswer and every other option is cleared.
        // For example, with options A, B and C and B selected, the result is A false, B true and C
        // false.
        RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<Boolean> {
            override fun doInBackground(): Boolean {
                val list = module?.parentQuestionList
                if (list?.isEmpty() == false) {
                    list.forEach { item ->
                        if (TextUtils.equals(baseType, item.baseType) && item.questionList != null) {
                            item.questionList.forEach { itemSub ->
                                if (itemSub.order == order) {
                                    itemSub.optionList?.forEach { itemOption ->
                                        if (itemOption.id == option!!.id) {
                                            itemOption.isAnswer = option.isAnswer
                                        } else {
                                            itemOption.isAnswer = false
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return false
            }

            // Each answer also saves the current used seconds, so the cache works as a checkpoint
            // for both answers and time.
            override fun onFinish(datas: Boolean?) {
                module?.useTime = usedTime
                FileUtils.writeObject(activity, module, workCacheKey)
            }

            // On failure the cache is not rewritten, though changes already applied to the module
            // stay in memory.
            override fun onError(e: Throwable?) {

            }
        })
    }

    /**
     * 判断题
     */
    private fun assemblyJudge(baseType: String?, order: Int?, option: Option?) {
        // Unlike assemblyRadio, only the option with the matching id is changed; the other options
        // keep their values.
        RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<Boolean> {
            override fun doInBackground(): Boolean {
                val list = module?.parentQuestionList
                if (list?.isEmpty() == false) {
                    list.forEach { item ->
                        if (TextUtils.equals(baseType, item.baseType) && item.questionList != null) {
                            item.questionList.forEach { itemSub ->
                                if (itemSub.order == order) {
                                    itemSub.optionList?.forEach { itemOption ->
                                        if (itemOption.id == option!!.id) {
                                            itemOption.correctFlag = option.correctFlag
                                            // This assigns the same id the option was just matched
                                            // on.
                                            itemOption.id = option.id
                                            itemOption.isAnswer = option.isAnswer
                                            itemOption.optionVal = option.optionVal
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return false
            }

            override fun onFinish(datas: Boolean?) {
                module?.useTime = usedTime
                FileUtils.writeObject(activity, module, workCacheKey)
            }

            override fun onError(e: Throwable?) {

            }
        })
    }

    /**
     * 多选题
     * 选中修改 ,false 修改
     */
    private fun assemblyMuliti(baseType: String?, order: Int?, option: Option?) {
        // Only the matched option's isAnswer is changed, so several options of one question can be
        // selected at once and each event toggles just one of them.
        RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<Boolean> {
            override fun doInBackground(): Boolean {
                val list = module?.parentQuestionList
                if (list?.isEmpty() == false) {
                    list.forEach { item ->
                        if (TextUtils.equals(baseType, item.baseType) && item.questionList != null) {
                            item.questionList.forEach { itemSub ->
                                if (itemSub.order == order) {
                                    itemSub.optionList?.forEach { itemOption ->
                                        if (itemOption.id == option!!.id) {
                                            itemOption.isAnswer = option.isAnswer
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return false
            }

            override fun onFinish(datas: Boolean?) {
                module?.useTime = usedTime
                FileUtils.writeObject(activity, module, workCacheKey)
            }

            override fun onError(e: Throwable?) {

            }
        })
    }

    /**
     * 主观题
     * 答题状态修改
     */
    private fun assemblyAnswer(baseType: String?, order: Int?, answerEdit: String?, answerImgList: List<ImageItem>?) {
        // The question counts as answered only when the text is non-empty and the image list is
        // non-null; a non-null empty list still counts. Text "x" with no list is stored but leaves
        // isAnswer false.
        RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<Boolean> {
            override fun doInBackground(): Boolean {
                val list = module?.parentQuestionList
                if (list?.isEmpty() == false) {
                    list.forEach { item ->
                        if (TextUtils.equals(item.baseType, baseType) && item.questionList != null) {
                            item.questionList.forEach { itemSub ->
                                if (itemSub.order == order) {
                                    //只要其中有一个为空就不是已经答题
                                    if (TextUtils.isEmpty(answerEdit) && answerImgList == null) {
                                        itemSub.answerEdit = null
                                        itemSub.answerImgList = null
                                        itemSub.isAnswer = false
                                    } else if (!TextUtils.isEmpty(answerEdit) && answerImgList == null) {
                                        itemSub.answerEdit = answerEdit
                                        itemSub.answerImgList = null
                                        itemSub.isAnswer = false
                                    } else if (TextUtils.isEmpty(answerEdit) && answerImgList != null) {
                                        itemSub.answerEdit = null
                                        itemSub.answerImgList = answerImgList
                                        itemSub.isAnswer = false
                                    } else {
                                        itemSub.answerEdit = answerEdit
                                        itemSub.answerImgList = answerImgList
                                        itemSub.isAnswer = true
                                    }
                                }
                            }
                        }
                    }
                }
                return false
            }

            override fun onFinish(datas: Boolean?) {
                module?.useTime = usedTime
                FileUtils.writeObject(activity, module, workCacheKey)
            }

            override fun onError(e: Throwable?) {

            }
        })
    }

    /**
     * 填空题
     */
    private fun assemblyBlank(baseType: String?, order: Int?, blankStr: String?) {
        // Replaces the stored blank string for the question; the answered flag is not touched
        // here.
        RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<Boolean> {
            override fun doInBackground(): Boolean {
                val list = module?.parentQuestionList
                if (list?.isEmpty() == false) {
                    list.forEach { item ->
                        if (TextUtils.equals(item.baseType, baseType) && item.questionList != null) {
                            item.questionList.forEach { itemSub ->
                                if (itemSub.order == order) {
                                    itemSub.useBlankAnswer = blankStr
                                }
                            }
                        }
                    }
                }
                return false
            }

            override fun onFinish(datas: Boolean?) {
                module?.useTime = usedTime
                FileUtils.writeObject(activity, module, workCacheKey)
            }

            override fun onError(e: Throwable?) {

            }
        })
    }

    /**
     * Runs on the main thread. The event type selects the assembly method, which then does the
     * list walk in the background, and events of other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(event: BaseEvent<*>) {

        event.run {
            if (this is RadioEvent) {
                assemblyRadio(baseType, order, option)
            } else if (this is JudgeEvent) {
                assemblyJudge(baseType, order, option)
            } else if (this is MulitiEvent) {
                assemblyMuliti(baseType, order, option)
            } else if (this is BlankEvent) {
                // Blanks are joined by ":", so blanks "a" and "b" give "a:b" and two empty blanks
                // give ":", as answers restored from the server are. A ":" typed inside a blank
                // cannot be told apart from the separator.
                val blankStr = textList.joinToString(":") { it.text.toString() }
                assemblyBlank(baseType, order, blankStr)
            } else if (this is AnswerEvent) {

                // The same cases as in assemblyAnswer are used here, including an event that
                // carries both text and images.
                if (TextUtils.isEmpty(answerEdit) && answerImgList == null) {
                    assemblyAnswer(baseType, order, null, null)
                } else if (!TextUtils.isEmpty(answerEdit) && answerImgList == null) {
                    assemblyAnswer(baseType, order, answerEdit, null)
                } else if (TextUtils.isEmpty(answerEdit) && answerImgList != null) {
                    assemblyAnswer(baseType, order, null, answerImgList)
                } else {
                    assemblyAnswer(baseType, order, answerEdit, answerImgList)
                }
            }
        }


    }

    /**
     * Clearing the flag ends the timer loop only after its current sleep, so one more tick may run
     * after the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        timerIsRun = false
    }

}
