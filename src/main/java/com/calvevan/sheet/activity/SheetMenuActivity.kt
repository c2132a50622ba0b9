/*
 * Shows the summary screen for an answer-sheet assignment: time allowed, full score, question
 * count and name, plus buttons to view the question material or start answering. On setup it
 * restores a per-user cached StudentQuestionListEntity from a file, then always requests the
 * question list from the server. A first-visit response either becomes the module directly or,
 * when it carries saved answers, first has those answers written back into its question tree on a
 * background task. Once a module is in place, a background thread ticks every second, counting
 * elapsed seconds up or remaining seconds down, and posts mm:ss to the title bar. The elapsed
 * seconds are copied into module.useTime and the module is saved under workCacheKey on first load,
 * on starting to answer and on confirmed exit, so the next visit resumes the clock.
 */
package com.calvevan.sheet.activity

import android.text.TextUtils
import android.util.Log
import android.view.View
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.project.common.base.BasicActivity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.calvevan.common.res.utils.FileUtils
import com.calvevan.common.res.utils.RxJavaUtil
import com.calvevan.sheet.R
import com.calvevan.sheet.entity.ImageItem
import com.calvevan.sheet.entity.StudentQuestionEntity
import com.calvevan.sheet.entity.StudentQuestionListEntity
import com.calvevan.sheet.utils.ApiUtil
import com.calvevan.sheet.utils.Constant
import com.calvevan.sheet.view.CommonDialogView
import com.calvevan.sheet.view.TitleView
import com.calvevan.webframework.PDFActivity
import kotlinx.android.synthetic.main.activity_sheetmenu_layout.*

class SheetMenuActivity : BasicActivity() {
    // Set once in setupView from whether a cached module was loaded, before the request returns;
    // onNext uses it to decide whether the server response replaces the module or only refreshes
    // its attachments.
    var isHasCache = false//是否有缓存证明是继续作答
    // Initial title text for a restored session, built from the cached useTime as mm:ss; the timer
    // thread overwrites the title on every tick.
    var title: String? = "00:00" // 计时器总计显示时间
    // Loop condition of the timer thread; it is cleared when a countdown reaches zero and in
    // onDestroy, and the thread exits after its current one-second sleep.
    var timerIsRun = true // 当前计时器 是否正在计时
    // IS_LIMIT selects countdown. Any other value, including null, counts up.
    var submitLimit: Int? = 0//是否是倒计时
    // Last mm:ss string produced by a tick; it is written on the timer thread and read inside the
    // runnable posted to the UI thread.
    var currentTime: String? = null//当前的时间
    // Elapsed seconds, counted up in both modes; this is the value copied into module.useTime
    // before every cache write.
    var usedTime: Int? = 0//试题时间/用时
    // Remaining seconds in countdown mode, derived as useTimeLimit minus useTime; e.g. a
    // 3600-second limit with 600 used leaves 3000, shown as 50:00.
    var limitTime: Int? = 0//限制时长
    // Built as userId_workId_releaseId_taskId_workcache, so each user, assignment and release
    // reads and writes its own cache file.
    var workCacheKey: String? = null//作业缓存key
    // The single working copy of the question sheet, shared by the cache restore, the network
    // response, the background answer restore, every save point and the answer screen.
    var module: StudentQuestionListEntity? = null//学生答题缓存数据

    /**
     * 作业ID
     */
    var workId: Long? = null
    /**
     * 任务主题ID
     */
    var taskId: Long? = null
    /**
     * 练习名称
     */
    var pratice_name: String? = null
    /**
     * 如果是作业的话则是作业发布ID，如果是任务的话，则是班级课程ID
     */
    var releaseId: Long? = null
    /**
     *如果是作业的话则是作业类型，如果是任务的话，则是提交方ID
     */
    var receiverId: Long? = null
    /**
     * 任务类型
     */
    var object_type: Int? = null
    /**
     * 练习ID
     */
    var experice_id: Long? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_sheetmenu_layout
    }

    // Reads the launch extras, tries the file cache, then always fires the network request; the
    // cache branch starts the timer at once, otherwise the timer starts only after the response
    // arrives.
    override fun setupView() {
        // Absent numeric extras default to 0, which then appears as a 0 segment in the cache key,
        // e.g. user 7, work 12, release 3 and no task give 7_12_3_0_workcache.
        workId = intent.getLongExtra("work_id", 0)
        taskId = intent.getLongExtra("task_id", 0)
        pratice_name = intent.getStringExtra("practice_name")
        releaseId = intent.getLongExtra("release_id", 0)
        receiverId = intent.getLongExtra("receiver_id", 0)
        object_type = intent.getIntExtra("object_type", 0)
        experice_id = intent.getLongExtra("exercise_id", 0)
        workCacheKey = "${SpUtil.getUserId()}_${workId}_${releaseId}_${taskId}_workcache"
        var cacheKeys = workCacheKey!!.split("_")
        // The first key segment is compared with the current user id, so the file is read only
        // when the key belongs to that user.
        if(TextUtils.equals(cacheKeys[0],SpUtil.getUserId().toString())) {
            var cache = FileUtils.readObject(activity, workCacheKey)
            if (cache != null) {
                // The cached object is cast directly; a file holding another type would throw
                // here.
                module = cache as StudentQuestionListEntity
                setNoTopicData()
                // useTime is in seconds; 125 seconds becomes minute 2 and second 5, formatted as
                // 02:05.
                val minuteStr = module!!.useTime!! / 60
                val secondStr = module!!.useTime!! % 60
                title = String.format("%02d:%02d", minuteStr, secondStr)
                submitLimit = module?.submitLimit
                if (module?.submitLimit != Constant.IS_LIMIT) {//正向计时
                    // Counting up resumes from the stored elapsed seconds.
                    usedTime = module?.useTime
                } else {//倒计时
                    usedTime = module?.useTime
                    // Remaining seconds are the limit minus the stored elapsed time, so a resumed
                    // countdown continues where it stopped.
                    limitTime = module?.useTime?.let { module?.useTimeLimit?.minus(it) }
                }
                setData(module)
                // The clock starts here only for a restored session; the later response leaves the
                // timer alone because isHasCache is then true.
                timingData()
                tlv.setTitle(title!!)
            }
        }

        tlv.setTitleStyle(TitleView.TITLE_STYLE_1)
        bindViewClickListener(tv_showQues, tv_writeSheet)

        // Must be computed before requestStudentList so the response handler can tell a resumed
        // session from a first visit.
        isHasCache = module != null
        requestStudentList()
    }

    // Each call starts a new plain thread that ticks once per second until timerIsRun is false.
    private fun timingData() {
        object : Thread() {
            override fun run() {
                while (timerIsRun) {
                    try {
                        // submitLimit is read on every tick, so the mode follows whatever the
                        // setup path assigned before the thread started.
                        if (submitLimit != null && submitLimit == Constant.IS_LIMIT) {
                            initTimerCountDown()//倒计时
                        } else {//默认是正向计时
                            initTimer()
                        }
                        // The update runs before the sleep, so the first tick appears right after
                        // start with one second already added.
                        sleep(1000)//1秒
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }

                }
            }
        }.start()
    }

    // Counts up one second per tick and shows total minutes without rolling over into hours, e.g.
    // 3725 seconds displays as 62:05.
    private fun initTimer() {
        usedTime = usedTime!!.plus(1)
        val minStr = usedTime!! / 60
        val sencondStr = usedTime!! % 60
        currentTime = String.format("%02d:%02d", minStr, sencondStr)
        // Views may only be touched on the main thread, so the text is posted from the timer
        // thread.
        runOnUiThread { tlv.setTitle(currentTime.toString()) }
    }

    private fun initTimerCountDown() {
        // Decrements remaining seconds and increments elapsed seconds together, so the useTime
        // saved later still reflects time spent.
        if (limitTime!! > 0) {//大于0 知道减到0 0之后停止计时
            limitTime = limitTime!!.minus(1)
            usedTime = usedTime!!.plus(1)
        }
        //倒计时
        if (limitTime!! <= 0) {
            // e.g. limitTime 1 drops to 0 on this tick, which ends the loop and shows 00:00; a
            // limit already at 0 or below stops on the first tick without counting.
            timerIsRun = false
            runOnUiThread { tlv.setTitle("倒计时：00:00") }
            return
        }
        // Remaining seconds are formatted the same way as the count-up, e.g. 3000 becomes 50:00.
        val minStr = limitTime!! / 60
        val sencondStr = limitTime!! % 60
        currentTime = String.format("%02d:%02d", minStr, sencondStr)
        runOnUiThread { tlv.setTitle("倒计时：" + currentTime) }
    }

    // Acts only when the module has no attachment list: it explains the paper-only case and hides
    // the view-question button, and nothing here makes the button visible again.
    private fun setNoTopicData() {
        if (module?.workEnclosure == null) {
            tv_details.setText("答题卡作业，老师没有上传试题文档，请打开纸质作业作答，并将答案填写到答题卡")
            tv_showQues.visibility = View.GONE
        }
    }


    // Fills the header texts from a module; a null module leaves them unchanged.
    private fun setData(module: StudentQuestionListEntity?) {
        if (module != null) {
            val quesTime = module.useTimeLimit
            // useTimeLimit is in seconds and integer-divided, so 90 seconds shows as 1 minute.
            tv_quesTimeTv.text = "作答时间：" + (quesTime!! / 60) + "分钟"
            var scoreSum:Double = 0.0
            var quesNumNum = 0
            if (module.parentQuestionList != null && module.parentQuestionList!!.size > 0) {
                // Counts every question under every parent group and sums their scores; groups
                // with a null or empty question list are skipped.
                module.parentQuestionList!!
                        .map { it1 -> it1.questionList }
                        .filter { it1 -> it1 != null && it1!!.size > 0 }
                        .forEach {
                            it1 ->
                            quesNumNum += it1!!.size;
                            it1!!
                                    .forEach {
                                        scoreSum += it.score!!
                                    }
                        }
            }
            // The sum is shown without its fractional part, taken as the text before the dot, e.g.
            // 98.5 shows as 98.
            val scoreListWhole = scoreSum.toString().split(".")
            tv_quesScoreTv.text = "满分：" + scoreListWhole[0] + "分"
            tv_quesNumTv.text = "试题数：" + quesNumNum + "题"
            // The name comes from the launch extra, not from the module.
            tv_quesNameTv.text = pratice_name
        }
    }

    /**
     * 题目列表接口
     */
    private fun requestStudentList() {
        // The request is keyed only by workId and taskId.
        val info = StudentQuestionEntity(workId, taskId)
        val observable = ApiUtil.getApiService(activity).getTopicList(info)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<StudentQuestionListEntity>() {
            override fun onNext(t: StudentQuestionListEntity?) {
                Log.i("TAG", Gson().toJson(t))
                if (t != null) {
                    // For a restored session the cached answers and time are kept; only a
                    // non-empty attachment list from the server replaces the cached one, so newly
                    // uploaded material appears.
                    if (isHasCache) {//有缓存证明是继续作答
                        if (t.workEnclosure != null && t.workEnclosure!!.isNotEmpty()) {
                            module?.workEnclosure = t.workEnclosure
                        }
                    } else {//则是第一次进入 没有缓存
                        // First visit: the server response becomes the working module.
                        module = t
                        // Answers already saved on the server are mapped onto the question tree in
                        // the background, and setup continues in that task's onFinish.
                        if (t.answerList != null && t.answerList!!.isNotEmpty()) {
                            if (t.answerList!!.isNotEmpty()) {
                                module?.answerList = t.answerList
                                assemblyNetWorkCache()
                            }
                        } else {
                            setNoTopicData()
                            setData(t)
                            submitLimit = t.submitLimit
                            if (t.submitLimit == Constant.IS_LIMIT) {//倒计时
                                // A fresh countdown starts from the full limit while elapsed time
                                // stays at its initial 0.
                                limitTime = t.useTimeLimit
                            }
                            timingData()
                            // Saving at once creates the cache file, so the next visit takes the
                            // restored-session path.
                            module?.useTime = usedTime
                            FileUtils.writeObject(activity, module, workCacheKey)
                        }
                    }
                }
            }
        })
    }

    /**
     * 拼装网络缓存
     */
    private fun assemblyNetWorkCache() {
        // Restores server-side answers into module.parentQuestionList: for each saved answer,
        // questions in groups of the same baseType whose id matches get their option flags, text,
        // images or blank answers set; answers whose baseType matches none of the five cases are
        // ignored.
        RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<Boolean> {
            override fun doInBackground(): Boolean? {
                if (module?.answerList != null) {
                    module!!.answerList!!
                            .forEach { savedAnswer ->
                                when (savedAnswer.baseType) {
                                    "determine" -> {//判断
                                        // An option of a true/false question is marked only when
                                        // its value equals the saved answer string exactly.
                                        if (module?.parentQuestionList != null) {
                                            module!!.parentQuestionList!!
                                                    .filter { bean -> TextUtils.equals(bean.baseType, "determine") }
                                                    .forEach {
                                                        parentQuestion ->
                                                        if (parentQuestion!!.questionList != null) {
                                                            parentQuestion!!.questionList!!
                                                                    ?.filter { bean -> bean.id == savedAnswer.questionId }
                                                                    ?.forEach {
                                                                        bean ->
                                                                        if (bean.optionList != null) {
                                                                            bean.optionList!!
                                                                                    .forEach {
                                                                                        it1 ->
                                                                                        it1.isAnswer = TextUtils.equals(it1.optionVal, savedAnswer.answer)
                                                                                    }
                                                                        }
                                                                    }
                                                        }
                                                    }
                                        }
                                    }
                                    "subjective" -> {//主观
                                        // For each matching question the enclosures are split into
                                        // images and text, and both fields are overwritten even
                                        // when there are no enclosures.
                                        if (module?.parentQuestionList != null) {
                                            module!!.parentQuestionList!!
                                                    .filter { bean -> TextUtils.equals(bean.baseType, "subjective") }
                                                    .forEach { parentQuestion ->
                                                        if (parentQuestion!!.questionList != null) {
                                                            parentQuestion!!.questionList!!
                                                                    ?.filter { bean -> bean.id == savedAnswer.questionId }
                                                                    ?.forEach {
                                                                        question ->
                                                                        val answerImgList: MutableList<ImageItem> = ArrayList()
                                                                        var answerEdit = ""
                                                                        if (savedAnswer!!.answerEnclosures != null) {
                                                                            savedAnswer!!.answerEnclosures!!
                                                                                    .forEach {
                                                                                        enclosure ->
                                                                                        if (TextUtils.isEmpty(enclosure!!.path)){
                                                                                            // An empty path clears the text; because later
                                                                                            // enclosures keep assigning, the text left is
                                                                                            // whatever the last non-image enclosure set.
                                                                                            answerEdit = ""
                                                                                        } else{
                                                                                            if (enclosure.path!!.contains("http://") || enclosure.path!!.contains("https://")) {
                                                                                                val imageItem = ImageItem()
                                                                                                imageItem.path = enclosure.relativePath
                                                                                                answerImgList.add(imageItem)
                                                                                            }else{
                                                                                                answerEdit = enclosure.path!!
                                                                                            }
                                                                                        }
                                                                                    }
                                                                        }
                                                                        question.answerImgList = answerImgList
                                                                        question.answerEdit = answerEdit
                                                                    }
                                                        }
                                                    }
                                        }
                                    }
                                    "fillblank-objective" -> {//填空题客观
                                        if (module?.parentQuestionList != null) {
                                            module!!.parentQuestionList!!
                                                    .filter { bean -> TextUtils.equals(bean.baseType, "fillblank-objective") }
                                                    .forEach {
                                                        parentQuestion ->
                                                        if (parentQuestion!!.questionList != null) {
                                                            parentQuestion!!.questionList!!
                                                                    ?.filter { bean -> bean.id == savedAnswer.questionId }
                                                                    ?.forEach {
                                                                        bean ->
                                                                        val typeStrs: List<List<String>> = Gson().fromJson(savedAnswer.answer, object : TypeToken<List<List<String>>>() {}.type)
                                                                        // Both strings are parsed as JSON lists of string
                                                                        // lists, one inner list per blank, and only the
                                                                        // first entry of each inner list is used.
                                                                        val rightStrs: List<List<String>> = Gson().fromJson(bean.rightAnswer, object : TypeToken<List<List<String>>>() {}.type)
                                                                        if (rightStrs != null) {
                                                                            var answer = ""
                                                                            // Blanks are counted from the right answer, so the
                                                                            // saved answer needs at least as many entries; parts
                                                                            // are joined with ':', e.g. three blanks saved as
                                                                            // ["a"],[""],["c"] give a::c.
                                                                            for (i in rightStrs!!.indices) {
                                                                                when (i) {
                                                                                    //最后一个
                                                                                    rightStrs.indices.last -> if (TextUtils.isEmpty(typeStrs!!.get(i)?.get(0))) {
                                                                                        answer += ""
                                                                                    } else {
                                                                                        answer += typeStrs!!.get(i).get(0)
                                                                                    }
                                                                                    else ->
                                                                                        if (TextUtils.isEmpty(typeStrs!!.get(i)?.get(0))) {
                                                                                            answer += ":"
                                                                                        } else {
                                                                                            answer += typeStrs!!.get(i).get(0) + ":"
                                                                                        }
                                                                                }
                                                                                // Assigned on every pass, so the final value is the
                                                                                // string for all blanks.
                                                                                bean.useBlankAnswer = answer
                                                                            }
                                                                        }

                                                                    }
                                                        }
                                                    }
                                        }
                                    }

                                    "radio" -> {//单项选择
                                        if (module?.parentQuestionList != null) {
                                            // Single-choice options are marked by exact equality
                                            // with the saved answer, as for true/false questions.
                                            module!!.parentQuestionList!!
                                                    .filter { bean -> TextUtils.equals(bean.baseType, "radio") }
                                                    .forEach {
                                                        parentQuestion ->
                                                        if (parentQuestion!!.questionList != null) {
                                                            parentQuestion!!.questionList!!
                                                                    ?.filter { bean -> bean.id == savedAnswer.questionId }
                                                                    ?.forEach {
                                                                        bean ->
                                                                        if (bean.optionList != null) {
                                                                            bean.optionList!!
                                                                                    .forEach { option -> option.isAnswer = TextUtils.equals(option.optionVal, savedAnswer.answer) }
                                                                        }
                                                                    }
                                                        }
                                                    }
                                        }
                                    }
                                    "multiple" -> {//多项选择
                                        if (module?.parentQuestionList != null) {
                                            // An option is marked when its value appears anywhere
                                            // in the saved answer string, e.g. answer AC marks A
                                            // and C.
                                            module!!.parentQuestionList!!
                                                    .filter { bean -> TextUtils.equals(bean.baseType, "multiple") }
                                                    .forEach {
                                                        parentQuestion ->
                                                        if (parentQuestion!!.questionList != null) {
                                                            parentQuestion!!.questionList!!
                                                                    ?.filter { bean -> bean.id == savedAnswer.questionId }
                                                                    ?.forEach {
                                                                        question ->
                                                                        if (question.optionList != null) {
                                                                            question.optionList!!
                                                                                    .forEach { option -> option.isAnswer = savedAnswer.answer!!.contains(option.optionVal!!) }
                                                                        }
                                                                    }
                                                        }
                                                    }
                                        }
                                    }
                                }
                            }
                }
                // The result is ignored by onFinish.
                return false;
            }

            override fun onError(e: Throwable?) {
                // Errors take the same finish path, so the timer and cache still start with
                // whatever was restored.
                onFinish(false)
            }

            override fun onFinish(result: Boolean?) {
                // Same timer setup as a restored cache, driven by the server's useTime and limit,
                // then the module is saved so later visits read it from the file.
                submitLimit = module?.submitLimit
                if (module?.submitLimit != Constant.IS_LIMIT) {
                    //正向计时
                    usedTime = module?.useTime
                } else {//倒计时
                    usedTime = module?.useTime
                    limitTime = module?.useTime?.let { module?.useTimeLimit?.minus(it) }
                }
                setNoTopicData()
                setData(module)
                timingData()
                module?.useTime = usedTime
                FileUtils.writeObject(activity, module, workCacheKey)
            }

        })
    }

    // Splits the module's attachments into one document path, one audio path and a list of image
    // paths, then opens a viewer: a document wins, a lone audio file goes to the audio screen,
    // otherwise the image screen with any audio; does nothing while module is null.
    private fun showQuestion() {
        if (module != null) {
            var pdfPath: String? = null
            var audioPath: String? = null
            val imageList = ArrayList<String>()
            RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<String> {
                override fun doInBackground(): String? {
                    if (module?.workEnclosure != null && module!!.workEnclosure!!.isNotEmpty()) {
                        module!!.workEnclosure!!.forEach {
                            // fileType 3 entries fill the audio path; other entries are used only
                            // when extendType is 1, and a later match overwrites an earlier
                            // document or audio path.
                            if (it.fileType != 3) {
                                if (it.extendType == 1) {
                                    if (it.fileType == 4 || it.fileType == 5 || it.fileType == 6) {//pdf，word文档，ppt
                                        pdfPath = it.path
                                    } else {
                                        imageList.add(it.path!!)
                                    }
                                }
                            } else {
                                audioPath = it.path
                            }
                        }
                    }
                    // The return value is unused; results travel through the captured local
                    // variables.
                    return ""
                }

                // On error nothing is opened.
                override fun onError(e: Throwable?) {
                }

                override fun onFinish(result: String?) {
                    if (!TextUtils.isEmpty(pdfPath)) {
                        PDFActivity.startActivity(activity, pdfPath, audioPath)
                    } else {
                        // The audio-only screen is chosen only when the audio is the sole
                        // attachment; audio alongside images goes to the image screen.
                        if (!TextUtils.isEmpty(audioPath) && (module?.workEnclosure != null && module!!.workEnclosure!!.size == 1)) {//只有音频文件的时候
                            //纯音频试题
                            SheetTopicAudioActivity.startActivity(activity, audioPath)
                        } else {
                            //默认是传图片试题
                            SheetTopicActivity.startActivity(activity, imageList, audioPath, 1)
                        }
                    }
                }

            })
        }
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.tv_showQues -> {//查看试题
                showQuestion()
            }
            R.id.tv_writeSheet -> {//开始作答
                // Saves the current elapsed seconds before handing the module to the answer screen
                // and closing this one; while module is null, before a response and without a
                // cache, the tap does nothing.
                if (module != null) {
                    module!!.useTime = usedTime
                    FileUtils.writeObject(activity, module, workCacheKey)
                    SheetHomeWorkActivity.startActivity(activity, module, workId, taskId, pratice_name, releaseId, receiverId, object_type)
                    finish()
                }
            }
        }
    }

    // Back never closes the screen directly: only confirming saves elapsed time and finishes, and
    // cancel keeps the page with the timer running.
    override fun onBackPressed() {
        CommonDialogView(this@SheetMenuActivity).setTitle("提示").setContent("确定退出吗？").setDialogClickListener(object : CommonDialogView.DialogClickListener {
            override fun confirm() {
                module?.useTime = usedTime
                FileUtils.writeObject(this@SheetMenuActivity.activity, module, workCacheKey)
                finish()
            }

            override fun cancel() {

            }
        }).show()
    }


    override fun onDestroy() {
        super.onDestroy()
        // The thread is not interrupted; it sees the cleared flag after its current sleep and
        // leaves the loop.
        timerIsRun = false
    }
}
