/*
 * Collects one wrong question's details (name, subject, knowledge point, error type and photo) and
 * saves them to the user's error book. setupView reads the intent extras. With no question data it
 * loads subjects directly; otherwise queryInitData asks the server to recognise the subject and
 * knowledge point first. It then chains to querySubject and queryKnow, which fills the knowledge
 * tree in the locked right-hand drawer. The fields subjectId, tfCode and errorId are written by
 * the subject picker, the drawer's click listener and ErrorTypeEvent, and are read when the user
 * saves. Saving runs getUserClass, then addErrorBook, then postSelfErrorBook or postAddErrorBook;
 * the last step posts SingleAddErrorEvent and finishes.
 */
package com.calvevan.wisdomwork.activity

import android.text.TextUtils
import android.text.format.DateFormat
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.entity.MultiItemEntity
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
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.adapter.LevelAddErrorExpandableItemAdapter
import com.calvevan.wisdomwork.entity.AddErrorBookEntity
import com.calvevan.wisdomwork.entity.KnowLeageModel
import com.calvevan.wisdomwork.entity.Level2Item
import com.calvevan.wisdomwork.entity.QueryKnowModel
import com.calvevan.wisdomwork.entity.SelfErrorEntity
import com.calvevan.wisdomwork.entity.SubjectModel
import com.calvevan.wisdomwork.entity.UserClassEntity
import com.calvevan.wisdomwork.event.ErrorTypeEvent
import com.calvevan.wisdomwork.event.SingleAddErrorEvent
import com.calvevan.wisdomwork.utils.ApiUtil
import com.calvevan.wisdomwork.utils.PreventSpeedinessClick
import com.calvevan.wisdomwork.widget.DiscussTextDialog
import com.calvevan.wisdomwork.widget.TitleView
import kotlinx.android.synthetic.main.activity_errorbook_layout.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.intentFor

/**
 * Keeps the current choices in mutable fields shared across the asynchronous callbacks below, and
 * receives the chosen error type through onEventReceiver.
 */
class AddErrorActivity : BasicActivity(), IEventBus {
    /**
     * Starts empty, so the isNotEmpty check in onBindViewClick keeps the subject picker closed
     * until querySubject has appended the server's subjects.
     */
    var mSubjectModels: MutableList<SubjectModel>? = ArrayList()
    var cameraTitle: String? = null
    var imagePath: String? = null
    /**
     * Stays null until a subject is preselected or picked. The save button, the knowledge drawer
     * and the error type screen all refuse to proceed while it is null.
     */
    var subjectId: Long? = null
    var subjectName: String? = null
    var termId: Long? = null
    var dialog: DiscussTextDialog? = null
    var mSubjectList: MutableList<String>? = null
    var mKnowAdapter: LevelAddErrorExpandableItemAdapter? = null
    /**
     * Code of the selected knowledge point. It is set by the recognition reply or a drawer click
     * and cleared whenever the subject changes.
     */
    var tfCode: String? = null
    /**
     * Id of the chosen error type. It is reset to 0 together with the uncategorised label when the
     * subject changes.
     */
    var errorId: Long = 0
    var id: String? = null
    var content: String? = null
    var answer: String? = null
    var analysis: String? = null
    var knowledge: String? = null
    /**
     * True only when the intent carried none of the question fields. addErrorBook uses it to
     * choose between SelfErrorEntity and AddErrorBookEntity.
     */
    var isSelfBuild: Boolean? = false
    /**
     * Handed back unchanged in SingleAddErrorEvent so the receiver knows which page started this
     * screen.
     */
    var clickPage: Int? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_errorbook_layout
    }

    override fun setupView() {
        val titleView: TitleView = findViewById(R.id.titleBar)
        titleView.setTitleStyle(TitleView.TITLE_STYLE_2)
        titleView.setTitle("加入错题本")
        titleView.setRightText("保存")
        titleView.setRightTextColor(resources.getColor(R.color.color_666666))
        titleView.setOnRightClickListener(object : TitleView.RightClickListener {
            override fun onRightClick() {
                // Only subject and knowledge point are required; errorId may still be 0 and the
                // name always has the default from subStringErrorName.
                if (subjectId == null || tfCode == null) {
                    ToastUtil.show(this@AddErrorActivity, "请选择必填信息")
                } else {
                    // Debounces the button so a double tap does not start two upload and save
                    // chains at once.
                    if (PreventSpeedinessClick.isNotFastClick()) {
                        // Read at tap time, so a name entered through showErrorNameDialog is
                        // included.
                        val name = errorNameTv.text.toString()
                        // This progress dialog is dismissed by the callbacks of the save steps
                        // when one fails, or by postAddErrorBook or postSelfErrorBook.
                        DialogUtil.showProgressDialog(activity, "", "加入错题本中")
                        getUserClass(name)
                    }
                }
            }
        })
        // Locked closed so the drawer can't be swiped open. It opens only through the knowLayout
        // click, which first checks that a subject is set.
        findViewById<DrawerLayout>(R.id.drawable_layout)
            .setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        val intent = intent
        // Falls back to 0 when the caller passed no page position.
        clickPage = intent.getIntExtra("click_page_position", 0)
        cameraTitle = intent.getStringExtra("camera_title")
        id = intent.getStringExtra("id")
        content = intent.getStringExtra("content")
        answer = intent.getStringExtra("answer")
        imagePath = intent.getStringExtra("camera_path")
        analysis = intent.getStringExtra("analysis")
        knowledge = intent.getStringExtra("knowledge")
        subjectName = intent.getStringExtra("subjectName")
        // querySubject dereferences termId with !!, so a missing term id would throw there.
        termId = SpUtil.getTermId()

        // Any one of these five extras being present selects the recognition path through
        // queryInitData instead.
        if (id == null && content == null && answer == null &&
            analysis == null && knowledge == null
        ) {
            //自建错题本
            isSelfBuild = true
        }

        when {
            // Term ids 1 and 2 get the primary and junior school labels; every other value, null
            // included, shows the senior school label.
            termId?.toInt() == 1 -> {
                tremNameTv.text = "小学"
            }
            termId?.toInt() == 2 -> {
                tremNameTv.text = "初中"
            }
            else -> {
                tremNameTv.text = "高中"
            }
        }
        bindViewClickListener(errorNameLayout, subjectLayout, knowLayout, typeLayout, photo_img)
        // Skipping both caches makes Glide read the file at imagePath each time instead of reusing
        // an earlier bitmap cached for the same path.
        val mRequestOptions =
            RequestOptions().skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
        Glide.with(this).load(imagePath).apply(mRequestOptions).into(photo_img)
        chapterRecy.layoutManager = LinearLayoutManager(this)
        //获取知识图谱数据
        DialogUtil.showProgressDialog(activity, "", "初始化数据中~")
        // Safe to unwrap here because the field starts as false and is only ever set to true.
        if (isSelfBuild!!) {
            querySubject(null, null)
        } else {
            queryInitData()
        }
        //摄像的内容作为错题本标题
        errorNameTv.text = subStringErrorName()

    }

    /**
     * Sends subjectName and knowledge to the recognition call. When the reply has a knowledge
     * code, the label and tfCode are filled at once. The reply's subject id and code go to
     * querySubject so the matching subject can be preselected.
     */
    private fun queryInitData() {
        //查询订正识别接口
        val api = ApiUtil.getApiService(activity).queryErrorKnowMsg(subjectName, knowledge)
        HttpManager.getInstance().doHttpRequest(activity, api, object : HttpOnNextListener<QueryKnowModel>() {
            override fun onNext(data: QueryKnowModel?) {
                if (data != null) {
                    //展示学科名称
                    querySubject(data.subjectId, data.knowledgeCode)
                    // With an empty code tfCode stays null, so saving stays blocked until the user
                    // picks a knowledge point in the drawer.
                    if (!TextUtils.isEmpty(data.knowledgeCode)) {
                        //展示知识点标签
                        knowNameTv.text = data.knowledgeName
                        tfCode = data.knowledgeCode
                    }
                }
            }

            // On failure the screen degrades to the self-built flow: it loads the subject list
            // with nothing preselected.
            override fun onError(error: Throwable?) {
                super.onError(error)
                DialogUtil.dismissProgressDialog()
                querySubject(null, null)
            }

        })
    }

    //获取学科列表
    private fun querySubject(queryId: Long?, knowledgeCode: String?) {
        // Loads the subjects of the current term. It fills the lists the picker needs and, when
        // queryId matches a subject, preselects it and loads that subject's knowledge tree.
        ApiUtil.getApiService(activity).getKnowSubject(termId!!)
            .let {
                HttpManager.getInstance()
                    .doHttpRequest(
                        activity,
                        it,
                        object : HttpOnNextListener<List<SubjectModel>?>() {
                            override fun onNext(data: List<SubjectModel>?) {
                                if (data != null) {
                                    DialogUtil.dismissProgressDialog()
                                    // mSubjectList is filled from the same data in the same order,
                                    // so a picker index in showBottomDialog selects the matching
                                    // mSubjectModels entry.
                                    mSubjectModels?.addAll(data)
                                    mSubjectList = ArrayList()
                                    for (i in data!!) {
                                        if (!TextUtils.isEmpty(queryId.toString())) {
                                            // Preselects the subject the recognition call
                                            // returned, then loads its tree with the recognised
                                            // code so the drawer can highlight it.
                                            if (queryId == i.id) {
                                                subjectId = i.id
                                                subjectNameTv.text = i.name
                                                queryKnow(knowledgeCode)
                                            }
                                        }
                                        // Throws if the server sends a subject without a name.
                                        mSubjectList!!.add(i.name!!)
                                    }
                                }
                            }

                            override fun onError(error: Throwable?) {
                                super.onError(error)
                                DialogUtil.dismissProgressDialog()
                                // With no subject set yet, queryKnow only shows its prompt toast
                                // and sends no request.
                                queryKnow(null)
                            }
                        })
            }
    }

    /**
     * Built from cameraTitle, which may be null when the caller sent no title extra.
     */
    fun subStringErrorName(): String {
        val time = System.currentTimeMillis()
        val date = DateFormat.format("yyyyMMddHHmm", time).toString()
        return "$cameraTitle:$date"
    }

    /**
     * First step of saving. The user's first class id is used when the reply has one; otherwise
     * classId stays null and saving continues without it.
     */
    private fun getUserClass(name: String) {
        val api = ApiUtil.getApiService(activity).getUserClass(SpUtil.getUserId())
        HttpManager.getInstance()
            .doHttpRequest(activity, api, object : HttpOnNextListener<List<UserClassEntity>?>() {
                override fun onNext(data: List<UserClassEntity>?) {
                    var classId: Long? = null
                    if (data != null && data.isNotEmpty() && data[0] != null) {
                        classId = data[0].id
                    }
                    addErrorBook(classId, name)
                }

                override fun onError(error: Throwable?) {
                    super.onError(error)
                    DialogUtil.dismissProgressDialog()
                }
            })
    }

    /**
     * Two requests: the first returns an upload URL, the second posts the image at imagePath to it
     * as the multipart part "file". The stored image path joins save_path and save_file of the
     * first upload result. A null URL or an empty result closes the progress dialog without a
     * message.
     */
    private fun addErrorBook(classId: Long?, name: String?) {
        //上传图片
        val api = com.calvevan.common.res.utils.ApiUtil.getApiService(activity).uploadUrl
        HttpManager.getInstance().doHttpRequest(activity,
            api,
            object : HttpOnNextListener<String?>() {
                override fun onNext(t: String?) {
                    if (t != null) {
                        val uploadApi =
                            com.calvevan.common.res.utils.ApiUtil.getApiService(activity)
                                .uploadFile(t, HttpPart.getImagePart(imagePath, "file"))

                        HttpManager.getInstance().doHttpUpload(activity,
                            uploadApi,
                            object : HttpOnNextListener<List<ServerUploadResultEntity>?>() {
                                override fun onNext(data: List<ServerUploadResultEntity>?) {
                                    if (data != null && data.isNotEmpty()) {
                                        if (isSelfBuild!!) {
                                            // For a self-built question, the chosen subject, term,
                                            // class, error type and knowledge code are sent with
                                            // the uploaded image path.
                                            val entity = SelfErrorEntity(
                                                0,
                                                name,
                                                subjectId,
                                                SpUtil.getTermId(),
                                                classId,
                                                "" + data[0]?.save_path + "/" + data[0]?.save_file,
                                                errorId,
                                                4,
                                                tfCode
                                            )

                                            postSelfErrorBook(entity)
                                        } else {
                                            // subjectId!! relies on the null check in the save
                                            // button handler. This entity also carries the
                                            // question id, content, answer and analysis from the
                                            // intent, plus the knowledge label shown on screen.
                                            val entity = AddErrorBookEntity(
                                                tfCode,
                                                name, SpUtil.getTermId(),
                                                subjectId!!,
                                                classId,
                                                errorId,
                                                "" + data[0]?.save_path + "/" + data[0]?.save_file,
                                                "",
                                                id,
                                                content,
                                                answer,
                                                analysis,
                                                knowNameTv.text.toString(),
                                                null
                                            )

                                            postAddErrorBook(entity)
                                        }

                                    } else {
                                        DialogUtil.dismissProgressDialog()
                                    }
                                }

                                override fun onError(error: Throwable?) {
                                    super.onError(error)
                                    DialogUtil.dismissProgressDialog()
                                }

                            }, false)

                    } else {
                        DialogUtil.dismissProgressDialog()
                    }
                }

                override fun onError(error: Throwable?) {
                    super.onError(error)
                    DialogUtil.dismissProgressDialog()
                }
            })
    }

    /**
     * On success it closes the dialog, tells listeners that the question was added and closes the
     * screen. On failure it shows the server's message and stays open so the user can save again.
     */
    internal fun postAddErrorBook(entity: AddErrorBookEntity) {
        ApiUtil.getApiService(activity).addErrorBook(entity)
            .let {
                HttpManager.getInstance()
                    .doHttpRequest(activity, it, object : HttpOnNextListener<String>() {
                        override fun onNext(data: String?) {
                            DialogUtil.dismissProgressDialog()
                            EventBusManager.getInstance()
                                .post(SingleAddErrorEvent(javaClass, clickPage, true))
                            finish()
                        }

                        override fun onError(error: Throwable?) {
                            super.onError(error)
                            DialogUtil.dismissProgressDialog()
                            ToastUtil.show(activity, error?.message)
                        }
                    })
            }
    }

    /**
     * Same ending as postAddErrorBook, except that the success path runs only when the response
     * body is not null.
     */
    internal fun postSelfErrorBook(entity: SelfErrorEntity) {
        ApiUtil.getApiService(activity).addSelfError(entity)
            .let {
                HttpManager.getInstance()
                    .doHttpRequest(activity, it, object : HttpOnNextListener<Any>() {
                        override fun onNext(data: Any?) {
                            if (data != null) {
                                DialogUtil.dismissProgressDialog()
                                EventBusManager.getInstance()
                                    .post(SingleAddErrorEvent(javaClass, clickPage, true))
                                finish()
                            }
                        }

                        override fun onError(error: Throwable?) {
                            super.onError(error)
                            DialogUtil.dismissProgressDialog()
                            ToastUtil.show(activity, error?.message)
                        }
                    })
            }
    }

    /**
     * Handles the five views bound in setupView.
     */
    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.errorNameLayout -> {
                showErrorNameDialog()
            }
            R.id.knowLayout -> {
                if (subjectId == null) {
                    ToastUtil.show(this, "请选择学科")
                } else {
                    // The right drawer holds chapterRecy, the knowledge tree built by queryKnow
                    // for the current subject.
                    findViewById<DrawerLayout>(R.id.drawable_layout).openDrawer(
                        findViewById(
                            R.id.main_right_drawer_layout
                        )
                    )
                }
            }
            R.id.typeLayout -> {
                // The error types are per subject; the chosen one comes back as ErrorTypeEvent.
                if (subjectId == null) {
                    ToastUtil.show(this, "请选择学科")
                } else {
                    // Passes the current error type and the subject id as a string to the type
                    // selection screen.
                    startActivity(intentFor<SelectErrorTypeActivity>("errorId" to errorId, "subjectId" to subjectId.toString()))
                }
            }
            R.id.photo_img -> {
                startActivity(
                    intentFor<ZoomImageActivity>(
                        "camera_path" to imagePath
                    )
                )
            }
            R.id.subjectLayout -> {
                // Before the subject list arrives, tapping the subject row does nothing.
                if (mSubjectModels!!.isNotEmpty()) {
                    showBottomDialog()
                }
            }
        }
    }

    /**
     * Shows a single-column picker over mSubjectList. options1 is the picked row, and it indexes
     * mSubjectModels because both lists share one order.
     */
    private fun showBottomDialog() {
        val pvOptions = OptionsPickerBuilder(activity, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                // Any pick, even the same subject again, clears the error type and knowledge point
                // and reloads the tree, since both belong to a subject.
                subjectId = mSubjectModels?.get(options1)?.id!!
                subjectNameTv.text = mSubjectModels!![options1].name
                errorId = 0
                tfCode = null
                queryKnow(null)
                typeNameTv.text = "未分类"
                knowNameTv.text = "请选择知识点"
            }
        }).setSubmitText("确定")
            .setCancelText("取消")
            .setOutSideCancelable(false)
            .setTitleText("选择学科")
            .setSubCalSize(13)
            .setContentTextSize(15)
            .build<String>()

        // Filled by querySubject; a tap can only reach here once mSubjectModels is non-empty.
        pvOptions.setPicker(mSubjectList)
        pvOptions.show()
    }

    /**
     * Reuses one dialog instance and re-attaches the listener on every show. A submitted text
     * replaces the name that the save button reads.
     */
    fun showErrorNameDialog() {
        if (dialog == null) {
            dialog = DiscussTextDialog(this)
        }
        dialog!!.show()
        dialog!!.setOnSubmitListener(object : DiscussTextDialog.OnSubmitListener {
            override fun onSubmit(content: String) {
                errorNameTv.text = content
            }
        })
    }

    //查询知识图谱
    private fun queryKnow(knowledgeCode: String?) {
        // Every caller can reach here with no subject set, for example querySubject's error path;
        // in that case only a toast is shown.
        if (subjectId == null) {
            ToastUtil.show(activity, "请先选择学科")
        } else {
            // Reads the term id from SpUtil again rather than using the termId field.
            ApiUtil.getApiService(activity).getKnowLeage(SpUtil.getTermId(), subjectId!!)
                .let {
                    HttpManager.getInstance()
                        .doHttpRequest(activity, it, object :
                            HttpOnNextListener<List<KnowLeageModel>?>() {
                            override fun onNext(data: List<KnowLeageModel>?) {
                                if (data != null) {
                                    DialogUtil.dismissProgressDialog()
                                    val list =
                                        ArrayList<MultiItemEntity>()
                                    // Root nodes go into the flat list; deeper nodes hang under
                                    // their parents as sub items.
                                    generateLevelData(data, list, null, 0)
                                    // A new adapter replaces the old one on each load, so the
                                    // expanded state and selection of the previous subject's tree
                                    // are dropped.
                                    mKnowAdapter =
                                        LevelAddErrorExpandableItemAdapter(list)
                                    chapterRecy.adapter = mKnowAdapter
                                    if (!TextUtils.isEmpty(knowledgeCode)) {
                                        // Highlight the knowledge point that came from the
                                        // recognition call, by its label as the adapter matches.
                                        mKnowAdapter?.saveSelectString(knowNameTv.text.toString())
                                    }
                                    if (mKnowAdapter != null) {
                                        mKnowAdapter!!.setOnLevelClickListener(object :
                                            LevelAddErrorExpandableItemAdapter.OnLevelClickListener {
                                            // A click at any level selects that node: it stores
                                            // its code and label, closes the drawer and marks the
                                            // label in the adapter.
                                            override fun onLevelClick(tfcode: String, label: String) {
                                                knowNameTv.text = label
                                                tfCode = tfcode
                                                drawable_layout.closeDrawer(
                                                    main_right_drawer_layout
                                                )
                                                if (mKnowAdapter != null) {
                                                    mKnowAdapter!!.saveSelectString(knowNameTv.text.toString())
                                                }
                                            }
                                        })
                                    }
                                }
                            }

                            override fun onError(error: Throwable?) {
                                super.onError(error)
                                DialogUtil.dismissProgressDialog()
                            }
                        })
                }
        }
    }

    /**
     * Walks the knowledge tree depth first. Level 0 items are appended to levelData and deeper
     * items are attached to pLevelItem. For example, root A with children B and C gives one list
     * entry A with sub items B and C. Both are level 1, and only C is marked special. The child
     * count is null for a node without a children list.
     */
    internal fun generateLevelData(
        chapterData: List<KnowLeageModel>?,
        levelData: ArrayList<MultiItemEntity>?,
        pLevelItem: Level2Item?,
        level: Int
    ) {
        chapterData?.forEachIndexed { index, data ->
            val special: Boolean
            // Only the last sibling at level 1 is special; nodes at level 0 or level 2 and deeper
            // never are.
            special = level == 1 && index == chapterData.size - 1

            val levelItem =
                Level2Item(
                    data.tfcode,
                    data.label,
                    level,
                    level,
                    special,
                    data.children?.size,
                    null
                )

            if (level == 0) {
                levelData?.add(levelItem)
            } else {
                pLevelItem?.addSubItem(levelItem)
            }

            val children = data.children
            // Recursion stops at nodes with null or empty children, so depth follows the server
            // data.
            if (children != null && children.isNotEmpty()) {
                generateLevelData(children, levelData, levelItem, level + 1)
            }
        }
    }

    /**
     * Runs on the main thread because it writes to views. Events other than ErrorTypeEvent are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(baseEvent: BaseEvent<*>) {
        if (baseEvent is ErrorTypeEvent) {
            typeNameTv.text = baseEvent.name
            errorId = baseEvent.id
        }
    }

    /**
     * Dismisses the name dialog and the shared progress dialog, so neither stays attached to a
     * destroyed window while a request is still pending.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (null != dialog) {
            dialog!!.dismiss()
        }
        DialogUtil.dismissProgressDialog()
    }
}
