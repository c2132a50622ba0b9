/*
 * Shows one subject's micro-lecture videos in a paged list that the user can filter by knowledge
 * point, teacher and type. The fragment is created through getInstance, and initData then reads
 * subjectId and position, wires the TRecyclerView and starts the teacher, knowledge-tree and first
 * list requests. The filter state lives in the shared fields tfCodeParent, teacherId and typeId.
 * Each filter action rewrites one of them and calls querySmallVideoList, which sends all of them
 * again. Event-bus events tagged with this fragment's position update collect and click counts of
 * items already loaded.
 */
package com.calvevan.wisdomwork.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.project.common.base.BaseEvent
import com.project.common.base.BasicFragment
import com.project.common.base.entity.ListEntity
import com.project.common.event.IEventBus
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.view.TRecyclerView
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.activity.SmallVideoDetailsActivity
import com.calvevan.wisdomwork.adapter.LevelExpandableItemAdapter
import com.calvevan.wisdomwork.adapter.SmallVideoListAdapter
import com.calvevan.wisdomwork.entity.Level2Item
import com.calvevan.wisdomwork.entity.MicroLectureTypeEntity
import com.calvevan.wisdomwork.entity.SmallVideoListModel
import com.calvevan.wisdomwork.entity.SmallVideoTeacherModel
import com.calvevan.wisdomwork.event.MicroLessonKnowledgeEntity
import com.calvevan.wisdomwork.event.SmallVideoCollectEvent
import com.calvevan.wisdomwork.event.SmallVideoRefreshEvent
import com.calvevan.wisdomwork.utils.ApiUtil
import com.calvevan.wisdomwork.utils.PreventSpeedinessClick
import com.calvevan.wisdomwork.widget.EmptyView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import java.util.ArrayList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as its own refresh, load-more, item-click and event-bus listener, so every callback below
 * reaches the same shared filter fields.
 */
class SmallVideoListFragment : BasicFragment(), OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, IEventBus, SmallVideoListAdapter.OnItemClickListener {

    /**
     * Holds names shown in the teacher picker, matched by index to mTeacherParamsList, plus one
     * trailing "全部老师" entry that has no counterpart there.
     */
    var mTeacherNameList: MutableList<String> = arrayListOf()
    /**
     * Parallel to mTypeAllList: the type picker's selected index reads this list for the label and
     * mTypeAllList for the id.
     */
    var mTypeNameList: MutableList<String>? = null
    var mTeacherParamsList: MutableList<SmallVideoTeacherModel> = arrayListOf()
    var mTypeAllList: MutableList<MicroLectureTypeEntity>? = null

    var mListAdapter: SmallVideoListAdapter? = null
    var levelaAapter: LevelExpandableItemAdapter? = null

    /**
     * Stays null only when the fragment has no arguments, in which case initData sends none of its
     * requests.
     */
    var subjectId: Long? = null
    /**
     * A value of 0 is what the "全部老师" choice writes back.
     */
    var teacherId: Long? = 0
    /**
     * A value of 0 is what the "全部类别" choice maps to.
     */
    var typeId: Int? = 0
    /**
     * The empty string is what the "all knowledge points" action writes back; a drawer node
     * selection stores its tfCode here.
     */
    var tfCodeParent: String? = ""

    /**
     * Identifies this instance among sibling fragments; it travels to the details screen and is
     * compared against incoming events.
     */
    var position: Int? = 0

    /**
     * Remains 0 unless the role check in initData loads a school id.
     */
    var scopeId: Long? = 0//学校id

    var termId: Long? = null

    /**
     * Rapid repeat taps are ignored; position is passed along so events sent back from the details
     * screen can be matched to this fragment.
     */
    override fun setOnItemClickListener(id: Long) {
        if (PreventSpeedinessClick.isNotFastClick()) {
            val intent = Intent(activity, SmallVideoDetailsActivity::class.java)
            intent.putExtra("share_id", id)
            intent.putExtra("position", position)
            startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_small_video_list
    }

    /**
     * Load-more uses loadType 2 and pull-to-refresh uses 1; the same code is passed to both
     * putPageNumber and onResponse.
     */
    override fun onLoadMoreRequested() {
        querySmallVideoList(2)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        querySmallVideoList(1)
    }

    override fun initData(savedInstanceState: Bundle?) {
        val bundle = arguments
        // Locking the drawer closed stops swipe gestures, so it opens only through the
        // type_subject click handler.
        view!!.findViewById<DrawerLayout>(R.id.drawable_layout).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        subjectId = bundle?.getLong("subjectId")
        position = bundle?.getInt("position")
        mListAdapter = SmallVideoListAdapter()

        termId = SpUtil.getTermId()

        view!!.findViewById<TRecyclerView<SmallVideoListModel>>(R.id.video_list).setAdapter(mListAdapter)
        // Shown when the list has no items.
        view!!.findViewById<TRecyclerView<SmallVideoListModel>>(R.id.video_list).setMiddleView(EmptyView(activity, R.drawable.img_video_nothing, "很抱歉，该章节没有微课哦"))
        view!!.findViewById<TRecyclerView<SmallVideoListModel>>(R.id.video_list).setOnRefreshListener(this)
        view!!.findViewById<TRecyclerView<SmallVideoListModel>>(R.id.video_list).setOnLoadMoreListener(this)

        mListAdapter?.saveOnItemClickListener(this)

        // Clicks on these four views are routed to onBindViewClick.
        bindViewClickListener(view!!.findViewById(R.id.type_subject), view!!.findViewById(R.id.type_time), view!!.findViewById(R.id.all_chapterTv), view!!.findViewById(R.id.type_type))

        view!!.findViewById<RecyclerView>(R.id.knowRecy).layoutManager = LinearLayoutManager(activity)//微课知识点列表
        //角色9：按学校查询，隐藏type_subject栏
        if (SpUtil.getRoleId() == 9L) {
            // Must run before the queries below, since queryTeacher, queryKnowLedge and
            // querySmallVideoList all read scopeId.
            scopeId = SpUtil.getLong("SCHOOLID", 0)

            view!!.findViewById<LinearLayout>(R.id.type_subject).visibility = View.GONE
            // Lowers the bar's weight sum to 2 after hiding the knowledge-point entry.
            view!!.findViewById<LinearLayout>(R.id.type_layout).weightSum = 2f
        }

        // The three requests are sent together and their responses are handled independently, so
        // the list can arrive before the teacher names do.
        subjectId?.let {
            queryTeacher(it)//老师列表
            queryKnowLedge(SpUtil.getTermId(), it)//微课知识点列表
            querySmallVideoList(0)//获取微课录播
        }

        // Type options are fixed locally, with "全部类别" mapped to id 0. Both lists must keep the
        // same order, because one picker index reads both.
        mTypeAllList = java.util.ArrayList()
        mTypeAllList?.add(MicroLectureTypeEntity("题目讲解", 1))
        mTypeAllList?.add(MicroLectureTypeEntity("知识讲解", 2))
        mTypeAllList?.add(MicroLectureTypeEntity("全部类别", 0))

        mTypeNameList = java.util.ArrayList()
        mTypeNameList?.add("题目讲解")
        mTypeNameList?.add("知识讲解")
        mTypeNameList?.add("全部类别")

    }

    /**
     * loadType is 0 for the initial load and knowledge-node picks, 1 for refresh and the other
     * filter changes, and 2 for load-more.
     */
    fun querySmallVideoList(loadType: Int) {
        // Every filter is sent on each call, including nulls, so the request always reflects the
        // current combination of filters.
        val params = linkedMapOf<String, Any?>()
        params["subjectId"] = subjectId
        params["knowledgeCode"] = tfCodeParent
        params["teacherId"] = teacherId
        params["microLectureType"] = typeId
        params["scopeId"] = scopeId
        params["termId"] = termId
        // Page parameters are added according to loadType before the request is built.
        view!!.findViewById<TRecyclerView<SmallVideoListModel>>(R.id.video_list).putPageNumber(loadType, params)
        val observable = ApiUtil.getApiService(activity).querySmallVideoList(params)

        HttpManager.getInstance().doHttpRequest(activity, observable,
                object : HttpOnNextListener<ListEntity<SmallVideoListModel>>() {
                    override fun onNext(data: ListEntity<SmallVideoListModel>?) {
                        data ?: return
                        // The header shows the server's total count, not the number of rows loaded
                        // so far.
                        view!!.findViewById<TextView>(R.id.videoNumTv).text = "共" + data.page.totalCount + "段微课讲解"
                        view!!.findViewById<TRecyclerView<SmallVideoListModel>>(R.id.video_list).onResponse(data.page, data.list, loadType)
                    }
                })
    }

    companion object {
        /**
         * Stores the arguments that initData later reads back under the same keys.
         */
        fun getInstance(position: Int, subjectId: Long): SmallVideoListFragment {
            val f = SmallVideoListFragment()
            val args = Bundle()
            args.putLong("subjectId", subjectId)
            args.putInt("position", position)
            f.arguments = args
            return f
        }
    }

    /**
     * 获取微课录播老师列表
     */
    private fun queryTeacher(subjectId: Long) {
        // scopeId limits the teacher list to the school only when the role check set it.
        val observable = ApiUtil.getApiService(activity).querySmallVideoTeacher(subjectId, scopeId)
        HttpManager.getInstance().doHttpRequest(activity, observable,
                object : HttpOnNextListener<List<SmallVideoTeacherModel>>() {
                    override fun onNext(data: List<SmallVideoTeacherModel>?) {
                        data ?: return
                        // An empty response leaves the previous lists unchanged; on first load
                        // that keeps mTeacherNameList empty, so the teacher filter click does
                        // nothing.
                        if (data.isEmpty()) {
                            return
                        }
                        mTeacherNameList.clear()
                        mTeacherParamsList.clear()

                        mTeacherParamsList.addAll(data)
                        for (item in data) {
                            // The !! throws if any teacher has a null fullName.
                            mTeacherNameList.add(item.fullName!!)
                        }

                        // Appended last, so its index equals data.size. mTeacherParamsList has no
                        // element there, which is why showTeacherDialog checks the name before
                        // indexing.
                        mTeacherNameList.add("全部老师")
                    }
                })
    }

    /**
     * 获取微课录播知识点列表
     */
    private fun queryKnowLedge(termId: Long, subjectId: Long) {
        val observable = ApiUtil.getApiService(activity).querySmallVideoKnowLedge(subjectId, termId, scopeId)
        HttpManager.getInstance().doHttpRequest(activity, observable,
                object : HttpOnNextListener<List<MicroLessonKnowledgeEntity>>() {
                    override fun onNext(data: List<MicroLessonKnowledgeEntity>?) {
                        data ?: return
                        val items = ArrayList<MultiItemEntity>()
                        // Starts the recursion at level 0 with no parent, so only top-level nodes
                        // go directly into items.
                        generateLevelData(data, items, null, 0)
                        levelaAapter = LevelExpandableItemAdapter(items)
                        view!!.findViewById<RecyclerView>(R.id.knowRecy).adapter = levelaAapter

                        levelaAapter!!.setOnLevelClickListener(object : LevelExpandableItemAdapter.OnLevelClickListener {
                            // Picking a node closes the drawer, stores its code as the knowledge
                            // filter, updates the label and reloads with loadType 0.
                            override fun onLevelClick(tfCode: String, label: String) {
                                view!!.findViewById<DrawerLayout>(R.id.drawable_layout).closeDrawer(view!!.findViewById<RelativeLayout>(R.id.main_left_drawer_layout))
                                tfCodeParent = tfCode

                                levelaAapter!!.saveSelectString(label)
                                view!!.findViewById<TextView>(R.id.tv_knowledge).text = label

                                querySmallVideoList(0)//获取微课录播
                            }
                        })

                    }
                })
    }

    /**
     * 收藏及刷新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(baseEvent: BaseEvent<*>?) {
        when (baseEvent) {
            //收藏事件
            is SmallVideoCollectEvent -> {
                // Only events carrying this fragment's position are applied, so sibling tabs
                // ignore each other's collect changes.
                if (baseEvent.position == position) {
                    // Walks the loaded items and changes the matching ones in place before
                    // redrawing.
                    view!!.findViewById<TRecyclerView<SmallVideoListModel>>(R.id.video_list).data.map { item ->
                        val entity = item
                        if (entity.contentId == baseEvent.id) {
                            entity.apply {
                                // A collect adds 1 and an uncollect subtracts 1 only while the
                                // count is above 0. For example, 3 becomes 2 on cancel, and 0
                                // stays 0.
                                if (!baseEvent.isCancel!!)
                                    collectCount = collectCount?.plus(1)
                                else if (collectCount!! > 0)
                                    collectCount = collectCount?.minus(1)
                            }
                            view!!.findViewById<TRecyclerView<SmallVideoListModel>>(R.id.video_list).notifyDataSetChanged()
                        }
                    }

                }
            }
            is SmallVideoRefreshEvent -> {
                // Both the position and the isRefresh flag must match; the matching item's click
                // count goes up by 1 and it is marked watched.
                if (baseEvent.position == position && baseEvent.isRefresh) {
                    view!!.findViewById<TRecyclerView<SmallVideoListModel>>(R.id.video_list).data.map { item ->
                        val entity = item
                        if (entity.contentId == baseEvent.id) {
                            entity.apply {
                                clickCount = clickCount?.plus(1)
                                watch = true
                            }
                            view!!.findViewById<TRecyclerView<SmallVideoListModel>>(R.id.video_list).notifyDataSetChanged()
                        }
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Recursively builds the drawer tree. Level-0 nodes go into levelData and deeper nodes are
     * attached as sub-items of their parent Level2Item. For example, chapter A with sections A1
     * and A2 adds A at level 0 and puts A1 and A2 under A at level 1, with only A2 flagged
     * isLastNode; a child of A2 at level 2 gets isLastNode false.
     */
    fun generateLevelData(chapterData: List<MicroLessonKnowledgeEntity>?, levelData: ArrayList<MultiItemEntity>?, pLevelItem: Level2Item?, level: Int) {
        chapterData?.forEachIndexed { index, item ->

            val isLastNode = level == 1 && index == chapterData.size - 1

            // The level is passed in two argument positions, and the child count and lecture count
            // come straight from the server node.
            val levelItem = Level2Item(item.nodeBaseDto?.tfcode, item.nodeBaseDto?.name, level, level, isLastNode, item.childNode?.size, item.microLectureNum)
            when (level) {
                0 -> {
                    levelData?.add(levelItem)
                }
                else -> {
                    pLevelItem?.addSubItem(levelItem)
                }
            }

            // Recursion stops at nodes whose childNode is null or empty.
            if (!item.childNode.isNullOrEmpty()) {
                generateLevelData(item.childNode, levelData, levelItem, level + 1)
            }
        }
    }

    override fun onBindViewClick(clickView: View) {
        when (clickView.id) {
            // Clears the knowledge filter back to "" and resets both the label and the tree's
            // selection before reloading.
            R.id.all_chapterTv -> {
                tfCodeParent = ""
                view!!.findViewById<TextView>(R.id.tv_knowledge).text = "全部知识点"
                levelaAapter?.saveSelectString("")
                view!!.findViewById<DrawerLayout>(R.id.drawable_layout).closeDrawer(view!!.findViewById<RelativeLayout>(R.id.main_left_drawer_layout))

                querySmallVideoList(1)
            }
            R.id.type_time -> {//老师筛选
                // Until teacher names arrive, this click returns without opening the picker.
                if (mTeacherNameList.isEmpty())
                    return
                if (PreventSpeedinessClick.isNotFastClick()) {
                    showTeacherDialog()
                }
            }
            R.id.type_subject -> {//知识点筛选
                // Opening the drawer from code is the only way in, because initData locked it
                // closed.
                view!!.findViewById<DrawerLayout>(R.id.drawable_layout).openDrawer(view!!.findViewById<RelativeLayout>(R.id.main_left_drawer_layout))
            }
            R.id.type_type -> {//类型筛选
                if (PreventSpeedinessClick.isNotFastClick()) {
                    showTypeDialog()
                }
            }
            else -> {
            }
        }
    }

    private fun showTeacherDialog() {
        // options1 indexes mTeacherNameList; the "全部老师" check must come first, because that index
        // is past the end of mTeacherParamsList.
        val pickerView: OptionsPickerView<String> = OptionsPickerBuilder(activity, OnOptionsSelectListener { options1, _, _, _ ->
            if (mTeacherNameList[options1] == "全部老师") {
                teacherId = 0
            } else
                teacherId = mTeacherParamsList[options1].userId

            view!!.findViewById<TextView>(R.id.tv_teacher).text = mTeacherNameList[options1]

            querySmallVideoList(1)
        }).setSubmitText("确定").setCancelText("取消").setTitleText("选择教师")
                .setSubCalSize(13).setContentTextSize(15).build()
        pickerView.setPicker(mTeacherNameList)
        pickerView.show()
    }

    private fun showTypeDialog() {

        val pickerView: OptionsPickerView<String> = OptionsPickerBuilder(activity, OnOptionsSelectListener { options1, _, _, _ ->
            typeId = mTypeAllList?.get(options1)?.typeId
            view!!.findViewById<TextView>(R.id.tv_type).text = mTypeNameList?.get(options1)

            querySmallVideoList(1)

        }).setSubmitText("确定").setCancelText("取消").setTitleText("选择类型")
                .setSubCalSize(13).setContentTextSize(15).build()
        pickerView.setPicker(mTypeNameList)
        pickerView.show()
    }

}
