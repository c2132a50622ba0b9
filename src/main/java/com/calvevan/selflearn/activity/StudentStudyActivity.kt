/*
 * Lets a student pick a grade from junior or high lists and then choose a textbook version and
 * book for each of that grade's subjects, and saves those choices. setupView wires the adapters
 * and starts queryGrade, which selects a grade and calls querySelectCursor; saved history fills
 * the subject list, and without it queryCursor loads the subjects and queryDefaultVersion fills in
 * default versions. Tapping a subject runs queryVersion, which refills the shared lists
 * mSelectList, mVersionList and mCopiesList before showBottomDialog reads them. The save button
 * turns every subject into a SaveCursorEntity, and a successful save posts a RefreshEvent and
 * closes the screen.
 */
package com.calvevan.selflearn.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.jess.arms.integration.EventBusManager
import com.project.common.base.BasicActivity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.utils.RxJavaUtil
import com.calvevan.selflearn.R
import com.calvevan.selflearn.adapter.StudentHighStudyAdapter
import com.calvevan.selflearn.adapter.StudentJuniorStudyAdapter
import com.calvevan.selflearn.adapter.StudentSubjectAdapter
import com.calvevan.selflearn.entity.DefaultStudyVersionModel
import com.calvevan.selflearn.entity.GradeCursorModel
import com.calvevan.selflearn.entity.GradeModel
import com.calvevan.selflearn.entity.HistorySelectModel
import com.calvevan.selflearn.entity.SaveCursorEntity
import com.calvevan.selflearn.entity.SelectModel
import com.calvevan.selflearn.event.HistorySelectedEvent
import com.calvevan.selflearn.event.RefreshEvent
import com.calvevan.selflearn.utils.ApiUtil
import com.calvevan.selflearn.view.SelfLearnTitleView
import kotlinx.android.synthetic.main.activity_student_study_layout.*

class StudentStudyActivity : BasicActivity(), StudentJuniorStudyAdapter.OnItemClickListenter, StudentSubjectAdapter.OnItemClickListenter, StudentHighStudyAdapter.OnItemClickListenter {
    // Read from the "is_first" extra; when true, queryGrade takes the first junior grade instead
    // of matching the passed gradeId.
    var isFirst: Boolean? = null
    var mAdapter: StudentJuniorStudyAdapter? = null
    var mHightAdapter: StudentHighStudyAdapter? = null
    var mSubjectAdapter: StudentSubjectAdapter? = null
    var mJuniorDataList: MutableList<GradeModel> = mutableListOf() //初中列表数据
    var mHighDataList: MutableList<GradeModel> = mutableListOf() //高中列表数据
    var mSubjectDataList: MutableList<GradeCursorModel> = mutableListOf() //科目列表数据
    // Holds the latest queryVersion response; picker callbacks index it by option1 and option2, so
    // mVersionList and mCopiesList must stay in the same order.
    var mSelectList: MutableList<SelectModel>? = mutableListOf()//所有的数据
    var mVersionList: MutableList<String> = mutableListOf() //版本列表
    // Entry i holds the book names of the version at index i of mVersionList, which is the second
    // column of the linked picker.
    var mCopiesList: MutableList<MutableList<String>> = mutableListOf() //教材列表
    var mSaveList: MutableList<SaveCursorEntity> = mutableListOf() //保存数据
    // Passed to showBottomDialog as isFirst; true opens the picker with no preselected version or
    // book.
    var isClickFirst: Boolean? = true
    // Becomes 0 when no gradeId extra was passed, because setupView reads it with getLongExtra and
    // a 0L default.
    var gradeId: Long? = null
    // Set from the chosen grade and sent with gradeId to queryGradeCursor; grades with termId 2 go
    // to the junior list.
    var termId: Int? = null

    companion object {
        // isFirst 是否系统默认
        // gradeId 年级id
        fun openActivity(context: Context, isFirst: Boolean, gradeId: Long?) {
            val intent = Intent(context, StudentStudyActivity::class.java)
            intent.putExtra("is_first", isFirst)
            // The extra is only written when non-null, so a missing grade reaches setupView as the
            // 0L default.
            if (gradeId != null) {
                intent.putExtra("gradeId", gradeId)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_student_study_layout
    }

    override fun setupView() {
        titleBar.setTitleStyle(SelfLearnTitleView.TITLE_STYLE_2)
        titleBar.setTitle("名师助学")
        titleBar.setRightText("保存")
        titleBar.setRightTextColor(resources.getColor(R.color.color_666666))
        titleBar.setOnRightClickListener(object : SelfLearnTitleView.RightClickListener {
            // Save is refused if any subject has no versionName; otherwise mSaveList is rebuilt
            // with one entry per subject, pairing the current gradeId with the subject id, a fixed
            // 2 and the chosen materialId.
            override fun onRightClick() {
                //若有未选择版本教材，则不保存
                var noVersion = false
                for (i in mSubjectDataList) {
                    if (i.versionName == null) {
                        noVersion = true
                    }
                }

                if (noVersion) {
                    ToastUtil.show(this@StudentStudyActivity, "请选择所有的教材版本")
                } else {
                    mSaveList.clear()
                    for (i in mSubjectDataList) {
                        mSaveList.add(SaveCursorEntity(SpUtil.getUserId(), gradeId, i.id, 2, i.materialId))
                    }
                    saveData()
                }
            }
        })
        isFirst = intent.getBooleanExtra("is_first", false)
        // isClickFirst starts equal to isFirst, so only a screen opened with is_first skips
        // preselection in the picker until a grade is tapped.
        if (isFirst!!) {
            isClickFirst = true
        } else {
            isClickFirst = false
        }
        // Without the extra this yields 0L, and queryDefaultVersion then skips its request.
        gradeId = intent.getLongExtra("gradeId", 0L)
        classRecy.layoutManager = GridLayoutManager(this, 3)
        highRecy.layoutManager = GridLayoutManager(this, 3)
        subjectsrecy.layoutManager = LinearLayoutManager(this)
        mSubjectAdapter = StudentSubjectAdapter()  //科目列表
        mAdapter = StudentJuniorStudyAdapter()        //初中列表
        mHightAdapter = StudentHighStudyAdapter()     //高中列表
        subjectsrecy.adapter = mSubjectAdapter
        highRecy.adapter = mHightAdapter
        classRecy.adapter = mAdapter
        classRecy.isNestedScrollingEnabled = false
        subjectsrecy.isNestedScrollingEnabled = false
        highRecy.isNestedScrollingEnabled = false
        queryGrade()
        mAdapter?.saveOnItemClickListenter(this)
        mHightAdapter?.saveOnItemClickListenter(this)
        mSubjectAdapter?.saveOnItemClickListenter(this)
    }

    /**
     * 初始化获取到年级的数据
     * 默认position为0
     */
    private fun queryGrade() {
        val observable = ApiUtil.getApiService(activity).queryGrade()
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<List<GradeModel>>() {
            // A null response changes nothing. Otherwise both grade lists are rebuilt; for example
            // termIds [2, 2, 3] put two grades in the junior list and one in the high list.
            override fun onNext(t: List<GradeModel>?) {
                t?.let {
                    mJuniorDataList.clear()
                    mHighDataList.clear()

                    it.forEach { model ->
                        if (model.termId == 2) {
                            mJuniorDataList.add(model)
                        } else {
                            mHighDataList.add(model)
                        }
                    }
                    mAdapter?.setData(mJuniorDataList)
                    mHightAdapter?.setData(mHighDataList)

                    // The default branch takes the first junior grade's id and termId but makes no
                    // adapter highlight call.
                    if (isFirst!!) {
                        //系统默认
                        gradeId = mJuniorDataList[0].id
                        termId = mJuniorDataList[0].termId
                    } else {
                        //选中传入的年级
                        mJuniorDataList.forEachIndexed { index, grade->
                            if (gradeId != null && gradeId == grade.id) {
                                termId = grade.termId
                                mHightAdapter?.setNoOnClick()
                                mAdapter?.setOnClick(index)
                            }
                        }

                        mHighDataList.forEachIndexed { index, grade->
                            if (gradeId != null && gradeId == grade.id) {
                                termId = grade.termId
                                mAdapter?.setNoOnClick()
                                mHightAdapter?.setOnClick(index)
                            }
                        }
                    }
                    // Subjects are always loaded for whichever gradeId was settled on above.
                    querySelectCursor()

                }
            }
        })
    }

    /**
     * 获取默认版本
     */
    private fun queryDefaultVersion(grade: Long?) {
        // A gradeId of 0 means no real grade, so no default versions are requested.
        if (grade == 0L) {
            return
        }
        val observable = ApiUtil.getApiService(activity).getDefaultVersion(grade!!)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<List<DefaultStudyVersionModel>>() {
            override fun onNext(t: List<DefaultStudyVersionModel>?) {
                t?.let {
                    // toList copies only the list, not its elements, so the background loop
                    // updates the same GradeCursorModel objects that mSubjectDataList holds.
                    val subjects = mSubjectDataList.toList()
                    RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<Boolean> {
                        override fun doInBackground(): Boolean {
                            // Defaults are matched to subjects by name; a match overwrites the
                            // subject's id, version and book fields, and subjects with no matching
                            // name keep their values.
                            for (j in 0 until it.size) {
                                for (i in 0 until subjects.size) {
                                    if (it[j].subjectName == subjects[i].name) {
                                        subjects[i].id = it[j].subjectId
                                        subjects[i].name = it[j].subjectName
                                        subjects[i].versionName = it[j].versionName
                                        subjects[i].versionId = it[j].versionCode
                                        subjects[i].materialName = it[j].bookName
                                        subjects[i].materialId = it[j].bookCode
                                    }
                                }
                            }

                            return true
                        }

                        override fun onError(e: Throwable?) {

                        }

                        // The adapter is refreshed on the main thread only after the background
                        // matching finishes.
                        override fun onFinish(b: Boolean?) {
                            mSubjectAdapter?.setData(mSubjectDataList)
                        }

                    })
                }
            }
        })
    }

    /**
     * 查询历史选择并回显
     */
    private fun querySelectCursor() {
        val event = HistorySelectedEvent(SpUtil.getUserId(), gradeId)
        val observable = ApiUtil.getApiService(activity).queryHistorySelected(event)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<List<HistorySelectModel>>() {
            override fun onNext(t: List<HistorySelectModel>?) {
                // Non-empty history replaces the subject list with the saved version (banben),
                // book (jiaocai) and chapter (zhangjie) nodes; a null or empty result falls back
                // to the server's plain subject list.
                if (t != null && t.isNotEmpty()) {
                    mSubjectDataList.clear()
                    t.forEach {
                        mSubjectDataList.add(GradeCursorModel(
                                it.subjectId, it.subjectName, it.banben?.nodeName, it.banben?.nodeCode,
                                it.jiaocai?.nodeCode, it.jiaocai?.nodeName, it.zhangjie?.nodeName, it.zhangjie?.nodeCode))
                        mSubjectAdapter?.setData(mSubjectDataList)
                    }
                } else {
                    queryCursor()
                }
            }
        })
    }

    /**
     * 查询年级的学科信息
     */
    private fun queryCursor() {
        // The server list replaces all subjects, and queryDefaultVersion then fills in their
        // default versions.
        val observable = ApiUtil.getApiService(activity).queryGradeCursor(gradeId, termId)
        HttpManager.getInstance().doHttpRequest(activity, observable,
                object : HttpOnNextListener<List<GradeCursorModel>>() {
                    override fun onNext(t: List<GradeCursorModel>?) {
                        t?.let {
                            mSubjectDataList.clear()
                            mSubjectDataList.addAll(it)
                            mSubjectAdapter?.setData(mSubjectDataList)
                            queryDefaultVersion(gradeId)
                        }
                    }
                })
    }

    /**
     * 获取版本接口信息
     */
    private fun queryVersion(subjectId: Long, subjectName: String, position: Int, versionId: String?, materialId: String?, isFirst: Boolean) {
        // Builds the parallel picker data; for example versions A with books [b1, b2] and B with
        // [b3] give mVersionList [A, B] and mCopiesList [[b1, b2], [b3]]. The picker opens only
        // after these lists are filled.
        val observable = ApiUtil.getApiService(activity).queryVersion(gradeId!!, subjectId)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<List<SelectModel>>() {
            override fun onNext(t: List<SelectModel>?) {
                t?.let {
                    mSelectList!!.clear()
                    mVersionList.clear()
                    mCopiesList.clear()
                    mSelectList!!.addAll(it)
                    mSelectList?.forEach { m ->
                        mVersionList.add(m.versionName)
                        val list = mutableListOf<String>()
                        m.books.forEach { l ->
                            list.add(l.bookName)
                        }
                        mCopiesList.add(list)
                    }
                    showBottomDialog(subjectName, position, versionId, materialId, isFirst)
                }
            }
        })

    }

    /**
     * 科目年级保存数据
     */
    private fun saveData() {
        val observable = ApiUtil.getApiService(activity).saveCursorData(mSaveList)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<Boolean>() {
            // Runs for any non-null result: it tells listeners to refresh, shows a toast and
            // closes the screen.
            override fun onNext(t: Boolean?) {
                t?.let {
                    EventBusManager.getInstance().post(RefreshEvent(javaClass, true))
                    ToastUtil.show(this@StudentStudyActivity, "保存成功")
                    finish()
                }
            }
        }, true)
    }

    /**
     * 底部弹窗控件
     */
    private fun showBottomDialog(subjectName: String, position: Int, versionId: String?, materialId: String?, isFirst: Boolean) {
        //如果不是【默认】的位置，则回显数据
        if (!isFirst) {
            var versionIndex: Int? = null;//版本默认设置
            var materialIndex: Int? = null;//教材默认设置
            // versionIndex is the index of the version whose code matches. materialIndex is the index of the matching
            // book inside whichever version contains it, and the last match wins. Both stay null
            // when nothing matches.
            mSelectList?.forEachIndexed { index,i ->
                if (versionId == i.versionCode) {
                    versionIndex = index
                }

                i.books.forEachIndexed { index1, j ->
                    if (materialId == j.bookCode) {
                        materialIndex = index1
                    }
                }
            }

            // The chosen version's name and the chosen book's code are written to the subject at
            // position and echoed to the adapter; only versionName and materialId change, and
            // those are what the save button checks and sends.
            val pickerView = OptionsPickerBuilder(this@StudentStudyActivity, object : OnOptionsSelectListener {
                override fun onOptionsSelect(option1: Int, option2: Int, option3: Int, v: View?) {
                    val materialId2 = mSelectList!![option1].books[option2].bookCode
                    val versionName = mSelectList!![option1].versionName

                    mSubjectDataList[position]?.versionName = versionName
                    //教材id
                    mSubjectDataList[position]?.materialId = materialId2
                    //年级科目adapter回显
                    mSubjectAdapter?.setVersionName(position, versionName!!, materialId2)
                }
            })
                    .setSubmitText("确定").setCancelText("取消")
                    .setSelectOptions(versionIndex ?: 0, materialIndex ?: 0)
                    .setTitleText(subjectName)
                    .setSubCalSize(13)
                    .setContentTextSize(15)
                    .build<String>()

            // Linked two-column picker: the second column shows mCopiesList[option1] for whichever
            // version is selected in the first.
            pickerView.setPicker(mVersionList, mCopiesList)
            pickerView.show()
        } else {
            // Same selection handling as above, but with no setSelectOptions, so the picker opens
            // on the first version and its first book.
            val pickerView = OptionsPickerBuilder(this@StudentStudyActivity, object : OnOptionsSelectListener {
                override fun onOptionsSelect(option1: Int, option2: Int, option3: Int, v: View?) {
                    val materialId = mSelectList!![option1].books[option2].bookCode
                    val versionName = mSelectList!![option1].versionName

                    mSubjectDataList[position]?.versionName = versionName
                    //教材id
                    mSubjectDataList[position]?.materialId = materialId
                    //年级科目adapter回显
                    mSubjectAdapter?.setVersionName(position, versionName!!, materialId)
                }
            })
                    .setSubmitText("确定").setCancelText("取消")
                    .setTitleText(subjectName)
                    .setSubCalSize(13)
                    .setContentTextSize(15)
                    .build<String>()

            pickerView.setPicker(mVersionList, mCopiesList)
            pickerView.show()
        }
    }

    /**
     * 年级选择
     */
    override fun setOnItemClickListenter(position: Int, v: View, id: Int) {
        // Any grade tap turns preselection off for later pickers on this screen.
        isClickFirst = true
        //id为2代表是初中，否则为高中
        if (id == 2) {
            // The tapped grade's isClick flag is flipped before the adapters redraw the highlight,
            // with the high list cleared and the junior item marked.
            mJuniorDataList[position].isClick = mJuniorDataList[position].isClick!!.not()
            mHightAdapter?.setNoOnClick()
            mAdapter?.setOnClick(position)
            gradeId = mJuniorDataList[position].id
            termId = mJuniorDataList[position].termId
            // Changing grade reloads subjects for the new gradeId and termId.
            querySelectCursor()
        } else {
            // Mirror of the junior branch: the junior highlight is cleared and the tapped high
            // grade becomes the selection.
            mHighDataList[position].isClick = mHighDataList[position].isClick!!.not()
            mAdapter?.setNoOnClick()
            mHightAdapter?.setOnClick(position)
            gradeId = mHighDataList[position].id
            termId = mHighDataList[position].termId
            querySelectCursor()
        }
    }

    /**
     * 年级科目选择
     */
    override fun setOnItemClickListenter(position: Int, v: View) {
        // The subject's id and name must be non-null here; its current versionId and materialId
        // are passed on so the picker can preselect them.
        val subjectId = mSubjectDataList[position].id!!
        val subjectName = mSubjectDataList[position].name!!
        val versionId = mSubjectDataList[position].versionId
        val materialId = mSubjectDataList[position].materialId

        queryVersion(subjectId, subjectName, position, versionId, materialId, isClickFirst!!)
    }

    // Clears the subject and save lists when the screen is destroyed.
    override fun onDestroy() {
        super.onDestroy()
        mSaveList.clear()
        mSubjectDataList.clear()
    }
}
