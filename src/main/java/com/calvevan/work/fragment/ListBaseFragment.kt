/*
 * Shows a work list that can be filtered by subject and by state, and opens each item on the
 * screen that matches its type. The subject request runs first. Its response builds the two tag
 * popups, then calls initView, which creates the recycler, attaches both popups to the drop-down
 * menu and starts the first load. Choosing a tag stores the filter in selectSubject or
 * selectStatus and reloads with type 0, pull-to-refresh reloads with 1, and load-more with 2.
 * initWorkList is empty here, so a subclass must override it to actually fetch items.
 */
package com.calvevan.work.fragment

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.project.common.base.BasicFragment
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.view.TRecyclerView
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.common.res.view.DropDownMenu
import com.calvevan.webframework.WebPageActivity
import com.calvevan.work.R
import com.calvevan.work.activity.WorkAnswerActivity
import com.calvevan.work.activity.WorkResultActivity
import com.calvevan.work.adapter.WorkListAdapter
import com.calvevan.work.entity.SubjectEntity
import com.calvevan.work.entity.WorkListEntity
import com.calvevan.work.utils.ApiUtil
import com.calvevan.work.utils.Constant
import com.calvevan.work.view.EmptyView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

open class ListBaseFragment : BasicFragment(), BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener {

    /**
     * Stays null until initView runs, which only happens after the subject request succeeds; the
     * click, detail and URL helpers dereference it with !! on that assumption.
     */
    var recyclerView: TRecyclerView<WorkListEntity>? = null
    /**
     * The menu pairs these tab titles with popupViews by order, so the subject popup must be
     * created before the status popup.
     */
    private val headers = arrayOf("选择学科", "选择状态")
    private val popupViews = ArrayList<View>()
    /**
     * Read by subclasses when they build the list request; 0 is stored when the first subject tag
     * is chosen.
     */
    var selectSubject = 0L
    var selectStatus = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_listwork
    }

    override fun initData(savedInstanceState: Bundle?) {
        initSubjectList()
    }

    /**
     * Must run only after both createFlowLayout calls, because popupViews is handed to the menu
     * here and is not read again.
     */
    fun initView() {
        recyclerView = TRecyclerView(activity)

        recyclerView?.setAdapter(WorkListAdapter::class.java)
        recyclerView?.setMiddleView(EmptyView(activity))
        recyclerView?.setOnLoadMoreListener(this@ListBaseFragment)
        recyclerView?.setOnRefreshListener(this)
        setOnItemTouchListener()
        val dropDownMenu = requireView().findViewById<DropDownMenu>(R.id.dropDownMenu)
        val list:MutableList<String> = mutableListOf<String>()
        list.addAll(headers)
        dropDownMenu.setDropDownMenu(list, popupViews, recyclerView!!)
        // Type 0 is the same load type the tag clicks use, so the first load and every filter
        // change go through one path.
        initWorkList(0)
    }

    private fun initSubjectList() {
        val observable = ApiUtil.getApiService(activity).getSubjectList(SpUtil.getUserId())
        HttpManager.getInstance()
            .doHttpRequest(activity, observable, object : HttpOnNextListener<List<SubjectEntity>>() {
                override fun onNext(result: List<SubjectEntity>) {
                    // Index 0 holds an extra first entry, so tag position n maps to result[n - 1].
                    val data = ArrayList<String>()
                    data.add("全部")
                    for (s in result) {
                        data.add(s.name)
                    }
                    val flowLayout = createFlowLayout()
                    val myTagAdapter = MyTagAdapter(data)
                    flowLayout.adapter = myTagAdapter
                    flowLayout.setOnTagClickListener { view, position, parent ->
                        requireView().findViewById<DropDownMenu>(R.id.dropDownMenu)
                            .setTabText(data[position])
                        requireView().findViewById<DropDownMenu>(R.id.dropDownMenu)
                            .closeMenu()
                        if (position == 0) {
                            selectSubject = 0
                        } else {
                            // Example: with three subjects, tag position 3 selects result[2].id; a
                            // null id throws here.
                            selectSubject = result[position - 1].id!!
                        }
                        initWorkList(0);
                        true
                    }
                    // Preselects the first tag; with max select count 1 set in createFlowLayout,
                    // only one tag can stay selected.
                    myTagAdapter.setSelectedList(0)
                    val data1 = ArrayList<String>()
                    data1.add("全部")
                    data1.add("已完成")
                    data1.add("待完成")
                    val flowLayout1 = createFlowLayout()
                    val myTagAdapter1 = MyTagAdapter(data1)
                    flowLayout1.adapter = myTagAdapter1
                    flowLayout1.setOnTagClickListener { view, position, parent ->
                        requireView().findViewById<DropDownMenu>(R.id.dropDownMenu)
                            .setTabText(data1[position])
                        requireView().findViewById<DropDownMenu>(R.id.dropDownMenu)
                            .closeMenu()
                        // Positions 0, 1 and 2 follow the order of the three entries added to
                        // data1 above.
                        if (position == 0) {
                            selectStatus = Constant.WORK_SHEET_STATE_ALL
                        } else if (position == 1) {
                            // "已完成" maps to state WORK_SHEET_FINISH. This matches the state >= WORK_SHEET_FINISH check that opens
                            // the result screens.
                            selectStatus = Constant.WORK_SHEET_FINISH
                        } else if (position == 2) {
                            selectStatus = Constant.WORK_SHEET_UNFINISH
                        }
                        initWorkList(0);
                        true
                    }
                    myTagAdapter1.setSelectedList(0)

                    // Called from inside the response, so the list view and first load wait until
                    // both popups exist.
                    initView()
                }
            })
    }

    /**
     * Hook for subclasses, which read selectSubject and selectStatus and issue the request;
     * loadType is 0 from initView and tag clicks, 1 from refresh and 2 from load-more.
     */
    open fun initWorkList(loadType: Int) {

    }

    private fun setOnItemTouchListener() {
        recyclerView?.setOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // position indexes the recycler's current data, which subclasses replace through
                // onResponse.
                val workListItem = recyclerView!!.getData()[position]

                // This check is separate from the chain below, but none of the chain's types
                // equals 3, so a type 3 item only opens the detail page.
                if (workListItem.objectType == 3) {//阅读
                    go2DetailPage(position)
                }

                if (workListItem.objectType == 13) {//微课
                    go2MicroLecture(position)

                } else if (workListItem.objectType == 2 || workListItem.objectType == 6 || workListItem.objectType == 11 || workListItem.objectType == 12 || workListItem.objectType == 24) {
                    // Items with state WORK_SHEET_FINISH or higher count as finished and open the result screen
                    // instead of answering.
                    val clazz = if (workListItem.state >= Constant.WORK_SHEET_FINISH) WorkResultActivity::class.java else WorkAnswerActivity::class.java
                    val intent = Intent(activity, clazz)
                    intent.putExtra("work_id", workListItem.objectId)
                    // task_id and exercise_id both carry the item id.
                    intent.putExtra("task_id", workListItem.id)
                    intent.putExtra("practice_name", workListItem.name)
                    intent.putExtra("release_id", workListItem.releaseId)
                    intent.putExtra("object_type", workListItem.objectType)
                    intent.putExtra("exercise_id", workListItem.id)
                    intent.putExtra("receiver_id", workListItem.receiverId)
                    startActivity(intent)
                } else if (workListItem.objectType == Constant.CARDWORKTYPE) {//作业单
                    val bundle = Bundle()
                    // Bundle.putLong takes a non-null Long, so a null objectId, id or receiverId
                    // throws here before any navigation.
                    bundle.putLong("work_id", workListItem?.objectId!!)
                    bundle.putLong("task_id", workListItem?.id!!)
                    bundle.putString("practice_name", workListItem.name)
                    bundle.putLong("release_id", workListItem.releaseId)
                    bundle.putInt("object_type", workListItem.objectType)
                    bundle.putLong("exercise_id", workListItem.id!!)
                    bundle.putLong("receiver_id", workListItem.receiverId!!)
                    // Uses the same finished threshold as the native branch, but navigates by
                    // router path instead of an explicit activity class.
                    if (workListItem.state >= Constant.WORK_SHEET_FINISH) {
                        RouterUtil.navigation("/work/WorkResultActivity", bundle)
                    } else {
                        RouterUtil.navigation("/sheetstudent/SheetMenuActivity", bundle)
                    }
                } else if (workListItem.objectType == 8) {

                } else if (workListItem.objectType == 32) {//夏令营
                    goToSummerActivities(position)
                }
            }
        })
    }

    private fun goToSummerActivities(position: Int) {
        val workListItem = recyclerView!!.getData()[position]
        // Query parameters are appended by string concatenation in a fixed order onto the base
        // address from Constant.
        val url = StringBuilder(Constant.WORK_SUMMER_ACTIVITIES_FINISH).append("?endTime=" + workListItem.endTime).append("&workId=" + workListItem.objectId)
            .append("&releaseId=" + workListItem.releaseId)
            .append("&taskId=" + workListItem.id).append("&receiverId=" + workListItem.receiverId).toString()
        WebPageActivity.openWebPage(activity, url)
    }

    /**
     * 调整到微课页面
     */
    private fun go2MicroLecture(position: Int) {
        val workListItem = recyclerView!!.getData()[position]
        // Sends only workId, releaseId and taskId, with no user or receiver id.
        val url = StringBuilder(Constant.MICRO_LECTURE_PAGE).append("?workId=" + workListItem.objectId)
            .append("&releaseId=" + workListItem.releaseId)
            .append("&taskId=" + workListItem.id).toString()
        WebPageActivity.openWebPage(activity, url)
    }

    /**
     * 调整到精读页面
     */
    private fun go2DetailPage(position: Int) {
        val workListItem = recyclerView!!.getData()[position]
        // The only page here that adds the stored user id and the productType to its query.
        val url = StringBuilder(Constant.WORK_SHEET_DETAIL_URL).append("?workId=" + workListItem.objectId)
            .append("&userId=" + SpUtil.getUserId())
            .append("&releaseId=" + workListItem.releaseId)
            .append("&taskId=" + workListItem.id).append("&receiverId=" + workListItem.receiverId)
            .append("&productType=" + workListItem.productType).append("&endTime=" + workListItem.endTime).toString()
        WebPageActivity.openWebPage(activity, url)
    }

    override fun onLoadMoreRequested() {
        // Load type 2 asks the subclass to fetch the next page.
        initWorkList(2)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Load type 1 asks the subclass to reload from the start.
        initWorkList(1)
    }

    /**
     * Wraps a single-choice TagFlowLayout in a centered container, adds that container to
     * popupViews, and returns the inner layout so the caller can set its adapter and click
     * listener. Each call adds one more popup, so call order decides which header tab a popup
     * belongs to.
     */
    fun createFlowLayout(): TagFlowLayout {
        // init tag flow widget
        val layout = LinearLayout(activity)
        layout.gravity = Gravity.CENTER_HORIZONTAL

        layout.setBackgroundColor(resources.getColor(R.color.color_f3f5f7))
        val flowLayout = TagFlowLayout(activity)

        val lp = ViewGroup.MarginLayoutParams(
            ViewGroup.MarginLayoutParams.WRAP_CONTENT,
            ViewGroup.MarginLayoutParams.WRAP_CONTENT
        )
        // setMargins takes pixels, so this spacing is not scaled by screen density.
        lp.setMargins(0, 15, 0, 25)
        flowLayout.layoutParams = lp
        flowLayout.setMaxSelectCount(1)
        layout.addView(flowLayout)
        popupViews.add(layout)
        return flowLayout
    }

    /**
     * Declared inner so getView can reach the fragment's activity for its inflater.
     */
    inner class MyTagAdapter(
        data: ArrayList<String>
    ) : TagAdapter<String>(data) {
        override fun getView(
            parent: FlowLayout,
            position: Int,
            t: String
        ): View {
            val inflater: LayoutInflater = activity.layoutInflater
            // Inflating with parent and attachToRoot false gives the tag layout params from the
            // parent without adding it to the parent.
            val tv = inflater.inflate(R.layout.item_tag_layout, parent, false)
            val tvName = tv.findViewById<TextView>(R.id.tv_name)
            tvName.text = t

            // The cast requires the params produced for the parent to be MarginLayoutParams.
            val lp = tv.layoutParams as ViewGroup.MarginLayoutParams
            lp.setMargins(20, 20, 20, 20)
            tv.layoutParams = lp
            return tv
        }
    }
}
