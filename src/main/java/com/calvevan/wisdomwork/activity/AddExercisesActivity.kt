/*
 * Lets the user file an exercise into their exercise set under a chosen stage, subject, textbook
 * version, textbook and chapter; the exercise's image path and text fields arrive in the launching
 * intent. Loading is a chain of requests, each started from the previous one's callback:
 * getTremListData, getSubjectData, getTeacherVersion, getTeacherMaterial, queryHistoryExercises
 * and finally getExercisesChapter, which fills the chapter tree in a right-hand drawer. Each
 * picker re-enters that chain at its own level and clears navigationCode, so a chapter must be
 * chosen again after any earlier choice changes. Saving calls settingExercises and then
 * addExercises; on success it posts an AddExercisesEvent and finishes.
 */
package com.calvevan.wisdomwork.activity

import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jess.arms.integration.EventBusManager
import com.project.common.base.BasicActivity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.common.res.utils.RxJavaUtil
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.adapter.LevelExpandableItemAdapter
import com.calvevan.wisdomwork.entity.ChapterModel
import com.calvevan.wisdomwork.entity.HistoryExercieseEvent
import com.calvevan.wisdomwork.entity.HistoryExercieseModel
import com.calvevan.wisdomwork.entity.InsertExercieseEvent
import com.calvevan.wisdomwork.entity.Level2Item
import com.calvevan.wisdomwork.entity.TeacherSubjectModel
import com.calvevan.wisdomwork.entity.TeacherVersionEntity
import com.calvevan.wisdomwork.entity.TermListEntity
import com.calvevan.wisdomwork.event.AddExercisesEvent
import com.calvevan.wisdomwork.utils.AddExercisesUtils
import com.calvevan.wisdomwork.utils.ApiUtil
import com.calvevan.wisdomwork.utils.PreventSpeedinessClick
import com.calvevan.wisdomwork.widget.TitleView

import kotlinx.android.synthetic.main.activity_exercises_layout.*

import org.jetbrains.anko.startActivity

class AddExercisesActivity : BasicActivity() {
    /**
     * Read from the "click_page_position" extra, defaulting to 0, and sent back unchanged inside
     * the AddExercisesEvent posted after a successful save.
     */
    var clickPage: Int? = null
    var imagePath: String? = null
    var cameraTitle: String? = null
    var id: String? = null
    var content: String? = null
    var answer: String? = null
    var analysis: String? = null
    var knowledge: String? = null

    /**
     * Current stage. It starts from SpUtil.getTermId(); while it is null, the subject and version
     * pickers and saving are all refused.
     */
    var termId: Long? = null
    var subjectId: Long? = null
    var versionId: Long? = null
    var materialCode: String? = null
    /**
     * Chapter tfcode, set only by tapping a node in the drawer tree. Every earlier selection
     * change resets it to null, so a save always needs a chapter picked after the latest upstream
     * change.
     */
    var navigationCode: String? = null
    var subjectName: String? = null
    var subjectIdOrigin: Long? = null
    /**
     * Subject name from the intent; getSubjectData uses it to preselect a subject by exact name
     * match.
     */
    var subjectNameOrigin: String? = null
    var versionName: String? = null
    var materialName: String? = null
    /**
     * Wheel index shown when the stage or subject picker opens; it is recomputed from the current
     * label just before each display.
     */
    private var termOptions: Int = 0
    private var subjectOptions: Int = 0
    /**
     * Set to false whenever the user picks a subject or version by hand.
     */
    var isSelectHistory = true

    /**
     * Each entity list is paired with a name list fed to a picker, filled in the same order, so
     * the picker's options1 index also indexes the entity list.
     */
    var mSubjectList = mutableListOf<TeacherSubjectModel>()
    var mSubjectNameList = mutableListOf<String>()
    var mTermList = mutableListOf<TermListEntity>()
    var mTermOptionsList = mutableListOf<String>()
    var mVersionList = mutableListOf<TeacherVersionEntity>()
    var mVersionNameList = mutableListOf<String>()
    var mAterialList = mutableListOf<TeacherVersionEntity>()
    var mAterialNameList = mutableListOf<String>()
    /**
     * Null until the first chapter load. Each load replaces it with a new adapter for the new
     * tree.
     */
    var levelaAapter: LevelExpandableItemAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_exercises_layout
    }

    /**
     * Reads the intent extras, shows the image, sets the stage label and then starts the request
     * chain with getTremListData.
     */
    override fun setupView() {
        titleBar.setTitleStyle(TitleView.TITLE_STYLE_2)
        titleBar.setTitle("加入我的习题")
        titleBar.setRightText("保存")
        titleBar.setRightTextColor(resources.getColor(R.color.color_666666))
        titleBar.setOnRightClickListener(object : TitleView.RightClickListener {
            override fun onRightClick() {
                // The progress dialog opens before validation. A failed check dismisses it here;
                // on the save path it is dismissed by the callbacks in settingExercises and
                // addExercises.
                DialogUtil.showProgressDialog(activity,"","加入我的习题中")
                // All five selections are required. navigationCode in particular is only set from
                // the drawer tree.
                if (termId == null || subjectId == null || versionId == null || materialCode == null || navigationCode == null){
                    ToastUtil.show(this@AddExercisesActivity, "请选择必填信息")
                    DialogUtil.dismissProgressDialog()
                } else{
                    if (PreventSpeedinessClick.isNotFastClick()) settingExercises()
                }
            }
        })
        // Locking the drawer closed stops it from being swiped open. It is opened only
        // programmatically, from chapterLayout once a textbook is known.
        drawable_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        clickPage = intent.getIntExtra("click_page_position", 0)
        cameraTitle = intent.getStringExtra("camera_title")
        id = intent.getStringExtra("id")
        content = intent.getStringExtra("content")
        answer = intent.getStringExtra("answer")
        imagePath = intent.getStringExtra("camera_path")
        analysis = intent.getStringExtra("analysis")
        knowledge = intent.getStringExtra("knowledge")
        subjectNameOrigin = intent.getStringExtra("subjectName")
        // Provisional value; getSubjectData either confirms it from the server list or clears it.
        subjectName = subjectNameOrigin
        chapterRecy.layoutManager = LinearLayoutManager(this)
        termId = SpUtil.getTermId()
        val options = RequestOptions()
        // Memory and disk caching are both skipped, so the image is always decoded from the path
        // rather than from a cached copy.
        options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
        Glide.with(activity).load(imagePath).apply(options).into(iv_photo)
        // termId 1 shows 小学 and 2 shows 初中; any other value, including null, shows 高中. When no id
        // was stored, getTremListData later overwrites the label with the first stage's name.
        if (termId != null && termId?.toInt() == 1) {
            tremNameTv.text = "小学"
        } else if (termId != null && termId?.toInt() == 2) {
            tremNameTv.text = "初中"
        } else {
            tremNameTv.text = "高中"
        }
        // Clicks on these views are routed to onBindViewClick.
        bindViewClickListener(versionLayout, materialLayout, materialLayout, iv_photo, tremLayout, subjectLayout, chapterLayout)
        getTremListData()
    }

    /*获取章节列表*/
    private fun getExercisesChapter() {
        // Fetches the chapter tree for the current materialCode. Only the children of the first
        // returned root become the displayed tree.
        val observable = ApiUtil.getApiService(activity).getExercisesChapter(materialCode, SpUtil.getToken())
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<List<ChapterModel>>() {
            override fun onNext(mList: List<ChapterModel>?) {
                mList?.apply {
                    // An empty response leaves the previous adapter and tree in place.
                    if (mList.isEmpty()) return@apply
                    val newdata: ArrayList<MultiItemEntity> = ArrayList()
                    generateLevelData(mList[0].children, newdata, null, 0)
                    levelaAapter = LevelExpandableItemAdapter(newdata)
                    chapterRecy.adapter = levelaAapter
                    levelaAapter?.setOnLevelClickListener(object : LevelExpandableItemAdapter.OnLevelClickListener {
                        // A tap stores the node's tfcode as the chapter code, shows its label,
                        // marks it selected in the adapter and closes the drawer.
                        override fun onLevelClick(tfCode: String, label: String) {
                            navigationCode = tfCode
                            chapterNameTv.text = label
                            levelaAapter?.saveSelectString(label)
                            drawable_layout.closeDrawer(main_right_drawer_layout)
                        }
                    })
                }
            }
        })
    }

    /*学科数据*/
    private fun getSubjectData() {
        // Loads the subjects for termId and tries to keep the intent's subject. On a match the
        // chain continues; otherwise everything downstream is reset.
        val observable = ApiUtil.getApiService(activity).getTeacherSubject(termId)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<List<TeacherSubjectModel>>() {
            override fun onNext(mList: List<TeacherSubjectModel>?) {
                mList?.apply {
                    var isHaveSubject = false
                    for (i in mList.indices) {
                        // The first subject whose name equals the incoming name wins, and the loop
                        // stops there.
                        if (subjectNameOrigin.equals(mList[i].name)) {
                            subjectName = mList[i].name
                            subjectId = mList[i].id
                            subjectTv.text = subjectName
                            isHaveSubject = true
                            break
                        }
                    }
                    // The picker lists are replaced after matching, so the subject picker always
                    // reflects the current stage.
                    mSubjectList.clear()
                    mSubjectNameList.clear()
                    mSubjectList.addAll(mList)
                    mSubjectList.map { mSubjectNameList.add(it.name.orEmpty()) }
                    if (isHaveSubject) {
                        getTeacherVersion()
                    } else {
                        // No matching subject: clears subject, version, textbook and chapter
                        // state, resets their labels and empties the tree. Saving then fails
                        // validation until the user picks again.
                        subjectName = null
                        subjectId = null
                        versionId = null
                        versionName = null
                        materialCode = null
                        materialName = null
                        subjectTv.text = "请选择"
                        versionTv.text = "请选择"
                        materialTv.text = "请选择"
                        chapterNameTv.text = "清选择"
                        mVersionNameList.clear()
                        mAterialNameList.clear()
                        navigationCode = null
                        levelaAapter?.setEmptyData()
                    }
                }
            }
        })
    }

    /*获取教材版本*/
    private fun getTeacherVersion() {
        // Loads the versions for the current stage and subject and auto-selects the first one. An
        // empty list leaves versionId null, and getTeacherMaterial is still called with that null
        // value.
        val observable = ApiUtil.getApiService(activity).getExercisesVersion(termId, subjectId, SpUtil.getToken())
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<List<TeacherVersionEntity>>() {
            override fun onNext(mList: List<TeacherVersionEntity>?) {
                mList?.apply {
                    mVersionList.clear()
                    mVersionNameList.clear()
                    mVersionList.addAll(mList)
                    // getOrNull yields null on an empty list instead of throwing.
                    versionId = mVersionList.getOrNull(0)?.id
                    versionName = mVersionList.getOrNull(0)?.name
                    versionTv.text = versionName
                    mVersionList.map { mVersionNameList.add(it.name.orEmpty()) }
                    getTeacherMaterial()
                }
            }
        })
    }

    /*获取教材*/
    private fun getTeacherMaterial() {
        // Loads the textbooks for versionId and auto-selects the first. Its tfcode becomes
        // materialCode, which is the key for the chapter request.
        val observable = ApiUtil.getApiService(activity).getExercisesMaterial(versionId, SpUtil.getToken())
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<List<TeacherVersionEntity>>() {
            override fun onNext(mList: List<TeacherVersionEntity>?) {
                mList?.apply {
                    mAterialList.clear()
                    mAterialNameList.clear()
                    mAterialList.addAll(mList)
                    materialName = mAterialList.getOrNull(0)?.name
                    materialCode = mAterialList.getOrNull(0)?.tfcode
                    materialTv.text = materialName
                    mAterialList.map { mAterialNameList.add(it.name.orEmpty()) }
                    // The chain continues through queryHistoryExercises, which then loads the
                    // chapters.
                    queryHistoryExercises()
                }

            }
        })
    }

    /*学段列表*/
    private fun getTremListData() {
        // Loads the stage list. It replaces termId only when no stored id exists, then always
        // continues to the subject request.
        val observable = ApiUtil.getApiService(activity).getTermList()
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<List<TermListEntity>>() {
            override fun onNext(mList: List<TermListEntity>?) {
                mList?.apply {
                    mTermList.clear()
                    mTermOptionsList.clear()
                    mTermList.addAll(mList)
                    if (termId == null) {
                        // With no stored stage, the first entry becomes the current stage and its
                        // name replaces the label.
                        termId = mTermList[0].id
                        tremNameTv.text = mTermList[0].name
                    }
                    mTermList.map { mTermOptionsList.add(it.name!!) }
                    getSubjectData()
                }
            }
        })
    }

    //生成index分组数据
    internal fun generateLevelData(chapterData: List<ChapterModel>?, levelData: ArrayList<MultiItemEntity>?, pLevelItem: Level2Item?, level: Int) {
        // Builds the expandable tree recursively. Example: roots A (children A1, A2) and B (no
        // children) at level 0. A and B go into levelData, while A1 and A2 become sub-items of A
        // at level 1. A2 gets last = true because it is at level 1 and at index size-1; no other
        // level can be marked last.
        if (chapterData != null) {
            chapterData.forEachIndexed { index: Int, chapter: ChapterModel ->
                val last = level == 1 && index == chapterData.size - 1
                val levelItem = Level2Item(
                        chapter.tfcode, chapter.label, level, level, last,
                        if (chapter.children == null) null else chapter.children!!.size, null
                )
                // Level-0 items go into the flat list; deeper items attach to their parent, and
                // pLevelItem is null only at level 0.
                if (level == 0) levelData?.add(levelItem) else pLevelItem?.addSubItem(levelItem)
                // The recursion descends only into non-empty children, so its depth follows the
                // tree's depth.
                if (!chapter.children.isNullOrEmpty()) {
                    generateLevelData(chapter.children, levelData, levelItem, level + 1)
                }
            }
        }
    }

    /*查询历史*/
    private fun queryHistoryExercises() {
        // Queries the stored history for the stage, subject and user and logs the result. Both
        // branches call getExercisesChapter, so the chapters load whatever the result is.
        val observable = ApiUtil.getApiService(activity).getHistoryExerciese(termId, subjectId, SpUtil.getUserId(), SpUtil.getToken())
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<HistoryExercieseModel?>() {
            override fun onNext(t: HistoryExercieseModel?) {
                Log.d(TAG, "queryHistoryExercises: " + t)
                if (t == null) {
                    getExercisesChapter()
                } else {
                    getExercisesChapter()
                }
            }
        })
    }

    //设置历史
    private fun settingExercises() {
        // Sends the current stage, subject and chapter with the user id and token. A non-null
        // response moves on to addExercises; a null response dismisses the dialog and asks the
        // user to retry.
        val event = HistoryExercieseEvent(termId, subjectId, SpUtil.getUserId(), navigationCode, SpUtil.getToken())
        val observable = ApiUtil.getApiService(activity).settingHistoryExerciese(event)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<Any?>() {
            override fun onNext(t: Any?) {
                if (t != null) addExercises() else {
                    DialogUtil.dismissProgressDialog()
                    ToastUtil.show(activity, "请重试")
                }
            }

            // Dismisses the dialog that the save click opened, so it does not stay on screen after
            // a failed request.
            override fun onError(e: Throwable) {
                super.onError(e)
                DialogUtil.dismissProgressDialog()
            }
        })
    }

    //添加习题
    private fun addExercises() {
        // The four text fields pass through AddExercisesUtils.subString before they are sent,
        // together with the selection ids and the exercise id from the intent.
        val insertExerciseEvent = InsertExercieseEvent(
                termId, subjectId, id, AddExercisesUtils.subString(content), AddExercisesUtils.subString(answer), AddExercisesUtils.subString(analysis), AddExercisesUtils.subString(knowledge), navigationCode
        )
        val observable = ApiUtil.getApiService(activity).addExercieseTopic(insertExerciseEvent)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<Any?>() {
            override fun onNext(t: Any?) {
                if (t == null) {
                    DialogUtil.dismissProgressDialog()
                    ToastUtil.show(activity, "请重试")
                } else {
                    DialogUtil.dismissProgressDialog()
                    // The event carries clickPage and true for whoever listens on the event bus;
                    // the screen then finishes.
                    EventBusManager.getInstance().post(AddExercisesEvent(javaClass, clickPage, true))
                    finish()
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                DialogUtil.dismissProgressDialog()
            }
        })
    }

    /**
     * Each picker is guarded by the fast-click check and by the selection it depends on. For the
     * version picker the stage is checked before the subject.
     */
    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.iv_photo -> startActivity<ZoomImageActivity>("camera_path" to imagePath)
            R.id.tremLayout -> {
                // The stage picker opens only after the stage list has loaded.
                if (PreventSpeedinessClick.isNotFastClick() && mTermList.isNotEmpty()) showBottomTermDialog()
            }
            R.id.subjectLayout -> {
                if (PreventSpeedinessClick.isNotFastClick()) {
                    if (termId == null) ToastUtil.show(activity, "请先选择学段") else showBottomSubjectDialog()
                }
            }
            R.id.versionLayout -> {
                if (PreventSpeedinessClick.isNotFastClick()) {
                    when {
                        termId == null -> ToastUtil.show(activity, "请先选择学段和学科")
                        subjectId == null -> ToastUtil.show(activity, "请先选择学科")
                        else -> showBottomVersionDialog()
                    }
                }
            }
            R.id.materialLayout -> {
                if (PreventSpeedinessClick.isNotFastClick()) {
                    if (versionId == null) ToastUtil.show(activity, "请先选择教材版本") else showBottomNavigationDialog()
                }
            }
            R.id.chapterLayout -> {
                if (PreventSpeedinessClick.isNotFastClick()) {
                    // Both null and empty materialCode block the drawer, because the chapter tree
                    // is keyed by the textbook.
                    if (TextUtils.isEmpty(materialCode)) {
                        ToastUtil.show(activity, "请先选择教材版本")
                    } else {
                        drawable_layout.openDrawer(main_right_drawer_layout)
                    }
                }
            }
        }
    }

    //选择学段
    private fun showBottomTermDialog() {
        // Choosing a stage clears the chapter and reloads the subjects; that request cascades
        // through versions, textbooks and chapters, or resets them when the subject does not
        // match.
        OptionsPickerBuilder(this@AddExercisesActivity, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View) {
                termOptions = options1
                termId = mTermList[options1].id
                tremNameTv.text = mTermList[options1].name
                navigationCode = null
                chapterNameTv.text = "请选择"
                getSubjectData()
            }
        }).apply {
            setSubmitText("确定")//确定按钮文字
            setCancelText("取消")//取消按钮文字
            setOutSideCancelable(false)
            setTitleText("选择学段")//标题
            setSubCalSize(13)//确定和取消文字大小
            setContentTextSize(15)//滚轮文字大小
        }.build<String>().apply {
            setPicker(mTermOptionsList)
            // The default index is computed before setSelectOptions, so the wheel opens on the
            // stage currently shown.
            findDefaultTermOptions()
            setSelectOptions(termOptions)
            show()
            setOnDismissListener {
                titleBar.setTitleResource(R.drawable.ic_black_open)
            }
        }
    }

    /**
     * Matches the trimmed stage label against the list names. The return inside the inline
     * forEachIndexed leaves the whole function, so the fallback to 0 runs only when nothing
     * matches. Example: names 小学, 初中, 高中 with label 初中 give index 1; an unknown label gives 0.
     */
    private fun findDefaultTermOptions() {
        if (mTermList.isNotEmpty()) {
            mTermList.forEachIndexed { index, model ->
                val name = model.name
                var tremName = tremNameTv.text.toString()
                if (name == tremName.trim()) {
                    termOptions = index
                    return
                }
            }
        }
        termOptions = 0
    }

    //选择学科
    private fun showBottomSubjectDialog() {
        // Choosing a subject sets subjectId and reloads the versions, which cascades to the
        // textbooks and the chapters; the chapter selection is cleared.
        OptionsPickerBuilder(this@AddExercisesActivity, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View) {
                subjectOptions = options1
                subjectId = mSubjectList[options1].id
                subjectTv.text = mSubjectList[options1].name
                isSelectHistory = false
                getTeacherVersion()
                navigationCode = null
                chapterNameTv.text = "请选择"
            }
        }).apply {
            setSubmitText("确定")//确定按钮文字
            setCancelText("取消")//取消按钮文字
            setOutSideCancelable(false)
            setTitleText("选择学科")//标题
            setSubCalSize(13)//确定和取消文字大小
            setContentTextSize(15)//滚轮文字大小
        }.build<String>().apply {
            findDefaultSubjectOptions()
            setSelectOptions(subjectOptions)
            setPicker(mSubjectNameList)
            show()
            setOnDismissListener {
                titleBar.setTitleResource(R.drawable.ic_black_open)
            }
        }
    }

    /**
     * Same matching as findDefaultTermOptions, but against the subject label; no match gives index
     * 0.
     */
    private fun findDefaultSubjectOptions() {
        if (mSubjectList.isNotEmpty()) {
            mSubjectList.forEachIndexed { index, model ->
                val name = model.name
                var subjectLabel = subjectTv.text.toString()
                if (name == subjectLabel.trim()) {
                    subjectOptions = index
                    return
                }
            }
        }
        subjectOptions = 0
    }

    //选择教材版本
    private fun showBottomVersionDialog() {
        // Finds the wheel index in the background through RxJavaUtil and builds the picker in
        // onFinish. The loop keeps the last index whose id equals versionId; with no match, or a
        // null versionId, the index is 0.
        RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<Int?> {
            override fun doInBackground(): Int {
                var versionOptions = 0
                if (versionId != null) {
                    for (i in 0 until mVersionList.size) {
                        if (mVersionList[i].id == versionId) {
                            versionOptions = i
                        }
                    }
                }
                return versionOptions
            }

            override fun onFinish(versionOptions: Int?) {
                val builder: OptionsPickerBuilder = OptionsPickerBuilder(activity, object : OnOptionsSelectListener {
                    // Choosing a version reloads the textbooks, which auto-selects the first one
                    // and then loads its chapters; the chapter selection is cleared.
                    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                        versionId = mVersionList[options1].id
                        versionName = mVersionList[options1].name
                        versionTv.text = mVersionList[options1].name
                        isSelectHistory = false
                        getTeacherMaterial()
                        navigationCode = null
                        chapterNameTv.text = "请选择"
                    }

                }).setSubmitText("确定") //确定按钮文字
                    .setCancelText("取消") //取消按钮文字
                // The background result is passed to the builder before build(), so the wheel
                // opens on the current version.
                val pvOptions: OptionsPickerView<String> = builder.setSelectOptions(versionOptions!!)
                    .setOutSideCancelable(false)
                    .setTitleText("选择教材版本")
                    .setSubCalSize(13)
                    .setContentTextSize(15)
                    .build()
                pvOptions.setPicker(mVersionNameList)
                pvOptions.show()
            }

            // An error in the background step is ignored, and no picker is shown.
            override fun onError(throwable: Throwable?) {}
        })
    }

    //选择教材
    private fun showBottomNavigationDialog() {
        // Same pattern as the version dialog, but the match is by tfcode; TextUtils.equals treats
        // two nulls as equal. With no match the index is 0.
        RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<Int?> {
            override fun doInBackground(): Int {
                var materialOptions = 0
                if (materialCode != null) {
                    for (i in 0 until mAterialList.size) {
                        if (TextUtils.equals(mAterialList[i].tfcode, materialCode)) {
                            materialOptions = i
                        }
                    }
                }
                return materialOptions
            }

            override fun onFinish(materialOptions: Int?) {
                val builder: OptionsPickerBuilder = OptionsPickerBuilder(activity, object : OnOptionsSelectListener {
                    // Choosing a textbook loads its chapters directly, without going through
                    // queryHistoryExercises.
                    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                        materialCode = mAterialList[options1].tfcode
                        materialName = mAterialList[options1].name
                        materialTv.text = materialName
                        chapterNameTv.text = "请选择"
                        navigationCode = null
                        getExercisesChapter()
                    }

                }).setSubmitText("确定") //确定按钮文字
                    .setCancelText("取消") //取消按钮文字
                val pvOptions: OptionsPickerView<String> = builder.setSelectOptions(materialOptions!!)
                    .setOutSideCancelable(false)
                    .setTitleText("选择教材")
                    .setSubCalSize(13)
                    .setContentTextSize(15)
                    .build()
                pvOptions.setPicker(mAterialNameList)
                pvOptions.show()
            }

            override fun onError(throwable: Throwable?) {}
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any progress dialog still showing, so it does not outlive the screen.
        DialogUtil.dismissProgressDialog()
    }
}
