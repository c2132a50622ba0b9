/*
 * Shows a paged list of micro-lesson videos for one subject and grade, with a left drawer holding
 * the textbook's chapter tree and a picker for switching textbook versions. Loading is a chain:
 * queryCursorVersion fills the version, material and book codes for the matching subject. It then
 * starts queryHistorySelected, which picks chapterCode and loads the first page, and queryChapter,
 * which builds the drawer tree. chapterCode is the shared state that every list request filters
 * on. Chapter clicks, the version picker and posted bus events change it or the rows and then
 * reload or redraw the list.
 */
package com.calvevan.selflearn.activity

import android.text.TextUtils
import android.view.View

import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.jess.arms.integration.EventBusManager
import com.project.common.base.BaseEvent
import com.project.common.base.BasicActivity
import com.project.common.base.entity.ListEntity
import com.project.common.event.IEventBus
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.project.common.view.TRecyclerView
import com.calvevan.selflearn.R
import com.calvevan.selflearn.adapter.LevelExpandableItemAdapter
import com.calvevan.selflearn.adapter.VideoListAdapter
import com.calvevan.selflearn.entity.ChapterModel
import com.calvevan.selflearn.entity.HeIsNotVipEntity
import com.calvevan.selflearn.entity.HistorySelectModel
import com.calvevan.selflearn.entity.Level2Item
import com.calvevan.selflearn.entity.MaterialModel
import com.calvevan.selflearn.entity.QueryHistorySelectedEntity
import com.calvevan.selflearn.entity.QueryHistorySelectedModel
import com.calvevan.selflearn.entity.SettingCursorEvent
import com.calvevan.selflearn.entity.VideoListModel
import com.calvevan.selflearn.event.HistorySelectedEvent
import com.calvevan.selflearn.event.RefreshEvent
import com.calvevan.selflearn.event.VideoCollectEvent
import com.calvevan.selflearn.event.VideoLikeEvent
import com.calvevan.selflearn.event.VideoRefreshEvent
import com.calvevan.selflearn.utils.ApiUtil
import com.calvevan.selflearn.utils.NetUtils
import com.calvevan.selflearn.utils.PreventSpeedinessClick
import com.calvevan.selflearn.view.EmptyView
import com.calvevan.selflearn.view.HeNotVipDialog
import com.calvevan.selflearn.view.SelfLearnTitleView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_video_list_layout.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * 微课视频列表
 */
class VideoListActivity : BasicActivity(), IEventBus, VideoListAdapter.OnItemClickListenter, OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * These six fields stay null until queryCursorVersion finds a history entry whose subjectId
     * matches this screen's subjectId. bookCode and materialCode get the same node code there, but
     * only bookCode is used as the all-chapters fallback for chapterCode.
     */
    var versionCode: String? = null
    var chapterCode: String? = null
    var materialCode: String? = null
    var bookCode: String? = null

    var chapterName: String? = null
    var materialName: String? = null
    var versionName: String? = null
    var subjectName: String? = null

    /**
     * mVersionList and mSelectedList are parallel lists: picker row i shows mVersionList[i], and
     * the select handler reads the book at mSelectedList[i].
     */
    var mVersionList = mutableListOf<String>()
    var mSelectedList = mutableListOf<MaterialModel>()
    var mAdapter: VideoListAdapter? = null

    /**
     * Both are read from the launching intent in setupView and default to 0 when the extra is
     * absent.
     */
    var subjectId: Long? = null
    var gradeId: Long? = null

    override fun getLayoutId(): Int = R.layout.activity_video_list_layout

    override fun setupView() {
        // The connectivity check only switches which layout is visible; queryCursorVersion below
        // is called either way, and its success hides network_layout again.
        if (!NetUtils.isConnected(activity)) {
            network_layout.visibility = View.VISIBLE
            video_list.visibility = View.GONE
        } else {
            network_layout.visibility = View.GONE
            video_list.visibility = View.VISIBLE
        }
        titleBar.setTitleStyle(SelfLearnTitleView.TITLE_STYLE_9)
        titleBar.setLimitSelected()
        titleBar.setRightResource(R.drawable.ic_black_search)
        titleBar.setOnRightClickListener(object : SelfLearnTitleView.RightClickListener {
            override fun onRightClick() {
                startActivity<SearchVideoRecordActivity>("chapterCode" to chapterCode)
            }
        })
        // A click debounced by PreventSpeedinessClick swaps the title icon to the close drawable
        // and opens the version picker; the picker's dismiss listener sets the open icon back.
        titleBar.setOnTitleClickListener(object : SelfLearnTitleView.TitleClickListener {
            override fun onTitleClick() {
                if (PreventSpeedinessClick.isNotFastClick()) {
                    titleBar.setTitleResource(R.drawable.ic_black_close)
                    queryMaterial()
                }
            }
        })
        bindViewClickListener(select_chapterLayout, networkBtn, all_chapterTv)
        // The drawer is locked closed, so it cannot be swiped open; it only opens through the
        // select_chapterLayout click in onBindViewClick.
        drawable_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        subjectId = intent.getLongExtra("subjectId", 0)
        gradeId = intent.getLongExtra("gradeId", 0)
        // Starts the whole load chain. The list adapter and listeners are set up right after this
        // call, inside the same method.
        queryCursorVersion()
        mAdapter = VideoListAdapter()
        mAdapter?.saveOnItemClickListenter(this)
        mAdapter?.openLoadAnimation()
        mAdapter?.setLoadMoreView(SimpleLoadMoreView())
        mAdapter?.setHeaderAndEmpty(true)
        video_list.setAdapter(mAdapter)
        video_list.setMiddleView(EmptyView(this, R.drawable.img_video_nothing, "很抱歉，该章节没有微课哦"))
        video_list.setOnRefreshListener(this)
        video_list.setOnLoadMoreListener(this)
        chapterRecy.layoutManager = LinearLayoutManager(this)
    }

    /**
     * An empty stored password sends the click through the server membership check first. Any
     * other password plays the video straight away with the current chapterCode.
     */
    override fun setOnItemClickListenter(resId: Long, resCode: String) {
        val user = SpUtil.getUser()
        if (TextUtils.isEmpty(user.password)) {
            judgeIsHeVip(resId, resCode)
        } else {
            VideoPlayerActivity.startActivity(activity, resId.toString(), resCode, chapterCode)
        }
    }

    private fun judgeIsHeVip(resId: Long, resCode: String) {
        // An empty or non-numeric "userType" (a password login clears it) is sent as the
        // entity's default, 3.
        val userType = SpUtil.getData("userType").toIntOrNull() ?: 3
        val appToken = SpUtil.getData("appToken")
        val dataEntity = HeIsNotVipEntity(appToken, 1, userType)
        val observable = ApiUtil.getApiService(activity).queryHeLoginIsVip(dataEntity)
        // A true result plays the video and false shows HeNotVipDialog. A null result does
        // nothing, so the click is dropped silently.
        HttpManager.getInstance()
                .doHttpRequest(activity, observable, object : HttpOnNextListener<Boolean>() {
                    override fun onNext(result: Boolean?) {
                        result?.run {
                            if (result) {
                                VideoPlayerActivity.startActivity(activity, resId.toString(), resCode, chapterCode)
                            } else {
                                HeNotVipDialog(activity).show()
                            }
                        }
                    }
                }, true)
    }

    /**
     * 获取微课视频列表请求
     */
    private fun getVideoTaskList(loadType: Int) {
        // When chapterCode is null, structCode is left out of the request. The map is then handed
        // to video_list.putPageNumber with loadType before the call is built.
        val params = mutableMapOf<String, String>()
        chapterCode?.let { params["structCode"] = it }
        video_list.putPageNumber(loadType, params)
        val observable = ApiUtil.getApiService(activity).pageResource(params)
        HttpManager.getInstance().doHttpRequest(activity, observable, object :
                HttpOnNextListener<ListEntity<VideoListModel>?>() {
            // A null response leaves both the count text and the list as they were. Otherwise the
            // page and rows go to video_list with the same loadType that started the request.
            override fun onNext(rsModelListEntity: ListEntity<VideoListModel>?) {
                if (rsModelListEntity != null) {
                    videoNumTv.text = "共${rsModelListEntity.page.totalCount}段微课"
                    (video_list as TRecyclerView<VideoListModel>).onResponse(rsModelListEntity.page, rsModelListEntity.list, loadType)
                }
            }
        })
    }

    /**
     * 查询章节目录
     */
    private fun queryChapter() {
        val observable = ApiUtil.getApiService(activity).queryChapter(materialCode)
        HttpManager.getInstance().doHttpRequest(
                activity, observable, object : HttpOnNextListener<List<ChapterModel>?>() {
            override fun onNext(chapterList: List<ChapterModel>?) {
                // The network layout is hidden and the tree shown on any successful reply, even an
                // empty one. An empty or null list leaves the previous adapter in place.
                network_layout.visibility = View.GONE
                chapterRecy.visibility = View.VISIBLE
                if (chapterList != null && chapterList.isNotEmpty()) {
                    val items = ArrayList<MultiItemEntity>()
                    // Only the children of the first returned node become the tree. Any further
                    // top-level nodes are ignored.
                    generateLevelData(chapterList[0].children, items, null, 0)
                    val adapter = LevelExpandableItemAdapter(items)
                    chapterRecy.adapter = adapter
                    adapter.setOnLevelClickListener(object : LevelExpandableItemAdapter.OnLevelClickListener {
                        // Selecting a node stores the node's code and label and saves it on the
                        // server through settingChapter. settingChapter reloads the list only if
                        // the server answers true.
                        override fun onLevelClick(tfCode: String, label: String) {
                            chapterName = label
                            chapterCode = tfCode
                            chapterTv.text = label
                            settingChapter()
                            adapter.saveSelectString(label)
                            drawable_layout.closeDrawer(main_left_drawer_layout)
                        }
                    })
                }
            }
        })
    }

    /**
     * 递归生成章节层级数据
     */
    fun generateLevelData(chapterData: List<ChapterModel>?, levelData: ArrayList<MultiItemEntity>?, pLevelItem: Level2Item?, level: Int) {
        // Depth-first walk over the chapter tree. Level 0 items go into the flat levelData list,
        // and deeper items are attached to their parent item. The boolean argument is true only
        // for the last child at level 1. Example: children [A{B, C}] gives A at level 0 in the
        // list, with B (false) and C (true) as sub-items of A.
        chapterData?.forEachIndexed { index, chapterModel ->
            val levelItem = Level2Item(
                    chapterModel.tfcode,
                    chapterModel.label,
                    level,
                    level,
                    level == 1 && (index == chapterData.size - 1),
                    chapterModel.children?.size,
                    null)
            if (level == 0) {
                levelData?.add(levelItem)
            } else {
                pLevelItem?.addSubItem(levelItem)
            }
            // Recursion stops at nodes with a null or empty children list. The current item
            // becomes the parent for the next level.
            if (!chapterModel.children.isNullOrEmpty()) {
                generateLevelData(chapterModel.children, levelData, levelItem, level + 1)
            }
        }
    }

    /**
     * 获取当前光标版本
     */
    fun queryCursorVersion() {
        val item = HistorySelectedEvent(SpUtil.getUserId(), gradeId)
        val observable = ApiUtil.getApiService(activity).queryHistorySelected(item)
        HttpManager.getInstance().doHttpRequest(
                activity, observable, object : HttpOnNextListener<List<HistorySelectModel>>() {
            // A null or empty reply changes nothing and starts no further request, so the list
            // stays unloaded.
            override fun onNext(result: List<HistorySelectModel>?) {
                result?.run {
                    if (result.isNotEmpty()) {
                        network_layout.visibility = View.GONE
                        video_list.visibility = View.VISIBLE
                        // If several entries share the subjectId, the last one wins. If none
                        // matches, the fields keep their earlier values, which may still be null.
                        result.forEach {
                            if (subjectId == it.subjectId) {
                                subjectName = it.subjectName
                                versionName = it.banben?.nodeName
                                versionCode = it.banben?.nodeCode
                                materialName = it.jiaocai?.nodeName
                                materialCode = it.jiaocai?.nodeCode
                                bookCode = it.jiaocai?.nodeCode
                            }
                        }
                        titleBar.setTitle("$versionName $materialName")
                        // Both requests go out together and their replies may arrive in either
                        // order. One sets chapterCode and loads videos, the other fills the
                        // drawer.
                        queryHistorySelected()
                        queryChapter()
                    }
                }
            }
        })
    }

    /**
     * 查询光标选中章节
     */
    private fun queryHistorySelected() {
        // The reply decides which chapter the list opens on. It also clears mSelectedList, so a
        // version picker shown later refills it from queryMaterial.
        val queryEntity = QueryHistorySelectedEntity(3, SpUtil.getUserId(), gradeId, subjectId)
        val observable = ApiUtil.getApiService(this).queryLearnNode(queryEntity)
        HttpManager.getInstance().doHttpRequest(activity, observable, object :
                HttpOnNextListener<List<QueryHistorySelectedModel>?>() {
            override fun onNext(result: List<QueryHistorySelectedModel>?) {
                mSelectedList.clear()
                if (result != null && result.isNotEmpty()) {
                    // The first returned node is used only if its code contains bookCode, so a
                    // saved chapter from another book is skipped. When bookCode is null this test
                    // is false and the fallback branch runs. A non-null bookCode requires
                    // result[0].nodeCode to be non-null.
                    if (bookCode?.let { result[0].nodeCode!!.contains(it) } == true) {
                        chapterName = result[0].nodeName
                        chapterCode = result[0].nodeCode
                        chapterTv.text = chapterName
                    } else {
                        chapterName = "全部章节"
                        chapterCode = bookCode
                        chapterTv.text = chapterName
                    }
                } else {
                    chapterName = "全部章节"
                    chapterCode = bookCode
                    chapterTv.text = chapterName
                }
                // The chosen code is persisted locally before the first page is requested with
                // LOAD_NORMAL.
                SpUtil.setData("chapterCode", chapterCode)
                getVideoTaskList(TRecyclerView.LOAD_NORMAL)
            }
        })
    }

    /**
     * 获取教材版本列表
     */
    fun queryMaterial() {
        val observable = ApiUtil.getApiService(this).queryMaterial(gradeId, versionCode)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<List<MaterialModel>?>() {
            // Both lists are cleared and rebuilt in the same order, which keeps them aligned by
            // index. Every book needs a non-null bookName. With a null reply the picker still
            // opens, with no rows.
            override fun onNext(materials: List<MaterialModel>?) {
                mVersionList.clear()
                mSelectedList.clear()
                materials?.run {
                    mSelectedList.addAll(materials)
                    materials.forEach {
                        mVersionList.add(it.bookName!!)
                    }
                }
                showBottomDialog()
            }
        }, true)
    }

    /**
     * 设置光标版本
     */
    private fun settingVersion(bookCode: String) {
        // Posts a SettingCursorEvent with type 2 for a textbook version; settingChapter uses type
        // 3 for a chapter.
        val versionEntity = SettingCursorEvent(2, bookCode, SpUtil.getUserId(), gradeId, subjectId)
        val observable = ApiUtil.getApiService(this).settingLearnde(versionEntity)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<Boolean>() {
            override fun onNext(t: Boolean?) {
                // Any non-null reply, false included, shows the toast, posts RefreshEvent and
                // re-runs queryCursorVersion. That re-run repeats the load chain and loads the
                // list again.
                if (t != null) {
                    ToastUtil.show(this@VideoListActivity, "设置成功")
                    EventBusManager.getInstance().post(RefreshEvent(javaClass, true))
                    queryCursorVersion()
                }
            }
        })
    }

    /**
     * 设置章节
     */
    fun settingChapter() {
        val chapterEntity = SettingCursorEvent(3, chapterCode, SpUtil.getUserId(), gradeId, subjectId)
        val observable = ApiUtil.getApiService(this).settingLearnde(chapterEntity)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<Boolean>() {
            override fun onNext(t: Boolean?) {
                // Only a true reply reloads the list, stores chapterCode and posts RefreshEvent.
                // False or null changes nothing here.
                t?.run {
                    if (t) {
                        ToastUtil.show(this@VideoListActivity, "节点设置成功")
                        getVideoTaskList(TRecyclerView.LOAD_NORMAL)
                        SpUtil.setData("chapterCode", chapterCode)
                        EventBusManager.getInstance().post(RefreshEvent(javaClass, true))
                    }
                }
            }
        })
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.select_chapterLayout -> {
                drawable_layout.openDrawer(main_left_drawer_layout)
            }
            R.id.networkBtn -> {
                queryCursorVersion()
            }
            // Resets to the whole book. The list is reloaded at once, and settingChapter reloads
            // it a second time if the server accepts the chapter.
            R.id.all_chapterTv -> {
                chapterName = "全部章节"
                chapterTv.text = chapterName
                chapterCode = bookCode
                getVideoTaskList(TRecyclerView.LOAD_NORMAL)
                settingChapter()
                drawable_layout.closeDrawer(main_left_drawer_layout)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(baseEvent: BaseEvent<*>) {
        when (baseEvent) {
            is VideoCollectEvent -> {
                // Every row whose id matches is updated. isCancel must be non-null. A cancel
                // decrements collectTimes only while it is above 0, so 0 stays 0 but 1 becomes 0.
                video_list.data.forEach {
                    it as VideoListModel
                    if (it.id == baseEvent.id) {
                        if (!baseEvent.isCancel!!) {
                            it.collectTimes = it.collectTimes?.plus(1)
                        } else {
                            if (it.collectTimes!! > 0) {
                                it.collectTimes = it.collectTimes?.minus(1)
                            }
                        }
                        video_list.notifyDataSetChanged()
                    }
                }
            }
            is VideoLikeEvent -> {
                // Same rule as the collect case, applied to likeTimes: an increment unless
                // cancelled, and a decrement only from a value above 0.
                video_list.data.forEach {
                    it as VideoListModel
                    if (it.id == baseEvent.id) {
                        if (!baseEvent.isCancel!!) {
                            it.likeTimes = it.likeTimes?.plus(1)
                        } else {
                            if (it.likeTimes!! > 0) {
                                it.likeTimes = it.likeTimes?.minus(1)
                            }
                        }
                        video_list.notifyDataSetChanged()
                    }
                }
            }
            is VideoRefreshEvent -> {
                // Marks the matching row as watched and adds one to its click count.
                // notifyDataSetChanged is called once for every row, not only for the matching
                // one.
                video_list.data.forEach {
                    it as VideoListModel
                    if (it.id == baseEvent.id) {
                        it.clickTimes = it.clickTimes?.plus(1)
                        it.isWatch = true
                    }
                    video_list.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * 显示选项
     */
    private fun showBottomDialog() {
        // The last book whose bookCode equals materialCode is preselected. If none matches, the
        // first option is preselected.
        var defaultSelected: Int? = null
        for (i in mSelectedList.indices) {
            if (mSelectedList[i].bookCode == materialCode) {
                defaultSelected = i
            }
        }
        // options1 is the chosen row, used as an index into mSelectedList. Only chapterCode is
        // changed locally; the bookCode field is updated later, when settingVersion's success
        // re-runs queryCursorVersion.
        val pvOptions = OptionsPickerBuilder(this,
                OnOptionsSelectListener { options1, options2, options3, view ->
                    chapterName = "全部章节"
                    chapterTv.text = chapterName
                    val bookCode = mSelectedList[options1].bookCode
                    settingVersion(bookCode!!)
                    chapterCode = bookCode
                    // The new title is built from subjectName and the chosen book's versionName.
                    // The load chain uses versionName and materialName for the same title.
                    titleBar.setTitle("$subjectName ${mSelectedList[options1].versionName}")
                    titleBar.setLimitSelected()
                    // This refresh uses the new book code at once. When settingVersion succeeds it
                    // re-runs the load chain, which sets chapterCode again and loads the list once
                    // more.
                    getVideoTaskList(TRecyclerView.LOAD_REFRESH)
                })
                .setSubmitText("确定")
                .setCancelText("取消")
                .setSelectOptions(defaultSelected ?: 0)
                .setOutSideCancelable(false)
                .setTitleText("选择教材版本")
                .setSubCalSize(13)
                .setContentTextSize(15)
                .build<String>()
        // The picker shows the mVersionList strings, so its index matches mSelectedList as long as
        // queryMaterial filled both lists together.
        pvOptions.setPicker(mVersionList)
        pvOptions.show()
        pvOptions.setOnDismissListener {
            titleBar.setTitleResource(R.drawable.ic_black_open)
        }
    }

    /**
     * Both paging callbacks reuse getVideoTaskList, so they filter on the current chapterCode,
     * whatever value it holds at that moment.
     */
    override fun onLoadMoreRequested() {
        getVideoTaskList(TRecyclerView.LOAD_LOADMORE)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        getVideoTaskList(TRecyclerView.LOAD_REFRESH)
    }
}
