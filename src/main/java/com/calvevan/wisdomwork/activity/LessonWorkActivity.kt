/*
 * Shows the signed-in student's micro-lesson assignments in a paged list that can be filtered by
 * subject and by study status. Startup chains three requests: the user's classes are fetched
 * first, and the subjects are fetched only when at least one class exists. Once the subjects
 * arrive, the two filter popups are built and initView attaches the list and loads the first page.
 * The chosen filters live in selectSubject and selectStatus and are read by every list request, so
 * each tag click updates them and reloads with load type 0. Pull-to-refresh and WebFrameEvent
 * reloads use load type 1, and load-more uses load type 2.
 */
package com.calvevan.wisdomwork.activity

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.project.common.base.BaseEvent
import com.project.common.base.BasicActivity
import com.project.common.base.entity.ListEntity
import com.project.common.event.IEventBus
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.view.TRecyclerView
import com.calvevan.webframework.WebPageActivity
import com.calvevan.webframework.event.WebFrameEvent
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.adapter.LessonWorkAdapter
import com.calvevan.wisdomwork.entity.LessonWorkEntity
import com.calvevan.wisdomwork.entity.SubjectEntity
import com.calvevan.wisdomwork.entity.UserClassEntity
import com.calvevan.wisdomwork.utils.ApiUtil
import com.calvevan.wisdomwork.utils.Constant
import com.calvevan.wisdomwork.utils.TimeUtil
import com.calvevan.wisdomwork.widget.TitleView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import kotlinx.android.synthetic.main.activity_lesson_work.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 微课作业
 */
class LessonWorkActivity : BasicActivity(), OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, IEventBus {

    /**
     * Tab titles for the two drop-downs; their order must match the order in which
     * createFlowLayout appends panels to popupViews, which is subject first, then status.
     */
    private val headers = arrayOf("选择学科", "选择状态")
    /**
     * Filled by createFlowLayout, one wrapper per call, and handed to dropDownMenu in initView.
     */
    private val popupViews = ArrayList<View>()
    /**
     * Created only in initView, so its isInitialized state tells getSubjectList and
     * onEventReceiver whether the menus and list already exist.
     */
    lateinit var recyclerView: TRecyclerView<LessonWorkEntity>
    /**
     * 0 is sent for the 全部 subject tag; otherwise it holds the chosen subject's id.
     */
    private var selectSubject = 0L
    /**
     * Value sent as state: 0 for 全部, 3 for 已学习, 2 for 未学习.
     */
    private var selectStatus = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_lesson_work
    }

    override fun setupView() {
        titleView.setTitleStyle(TitleView.TITLE_STYLE_1)
        titleView.setTitle("微课作业")

        bindViewClickListener(layout_empty, tv_addclass)

        // Nothing else is built until this class check finds at least one class.
        getUserClass()
    }

    private fun initView() {
        recyclerView = TRecyclerView(activity)
        recyclerView.setAdapter(LessonWorkAdapter::class.java)
        recyclerView.setMiddleView(R.layout.layout_lesson_work_empty)
        recyclerView.setOnRefreshListener(this)
        recyclerView.setOnLoadMoreListener(this)
        recyclerView.setOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val entity = recyclerView.data[position]
                // The detail page receives objectId as workId, id as taskId, and releaseId as
                // query parameters.
                WebPageActivity.openWebPage(activity, Constant.STUDENT_LECTUREITEMDETAILS + "?workId=" + entity.objectId + "&taskId=" + entity.id + "&releaseId=" + entity.releaseId)
            }
        })

        // Both panels must already be in popupViews so that each header has one; the list is
        // handed to the menu together with them.
        dropDownMenu.setDropDownMenu(headers.toMutableList(), popupViews, recyclerView)
        // First page uses load type 0.
        listStudentWorkTask(0)
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.tv_addclass -> {
                WebPageActivity.openWebPage(activity, Constant.TEACHER_CLASSLIST)
            }

            R.id.layout_empty -> {
                // Tapping the empty layout retries the class check.
                getUserClass()
            }
        }
    }

    private fun getUserClass() {
        val observable = ApiUtil.getApiService(activity).getUserClass(SpUtil.getUserId())
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<List<UserClassEntity>>() {
            override fun onNext(entity: List<UserClassEntity>?) {
                // A null or empty result both count as having no class.
                if (entity != null && entity.isNotEmpty()) {
                    dropDownMenu.visibility = View.VISIBLE
                    layout_empty.visibility = View.GONE
                    getSubjectList()
                } else {
                    dropDownMenu.visibility = View.GONE
                    layout_empty.visibility = View.VISIBLE
                }
            }
        })
    }

    private fun getSubjectList() {
        val observable = ApiUtil.getApiService(activity).getSubjectList(SpUtil.getUserId(), SpUtil.getTermId())
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<ListEntity<SubjectEntity>>() {
            override fun onNext(result: ListEntity<SubjectEntity>) {
                // Prevents building the menus twice when getUserClass runs again, because
                // createFlowLayout would otherwise append extra panels to popupViews.
                if (::recyclerView.isInitialized) return
                val datas = ArrayList<String>()
                // Index 0 is 全部, so subject i of result.list sits at tag position i + 1.
                datas.add("全部")
                result.list.forEach {
                    datas.add(it.subjectName)
                }

                val flowLayout = createFlowLayout()
                val adapter = MyTagAdapter(datas)
                flowLayout.adapter = adapter
                flowLayout.setOnTagClickListener { view, position, parent ->
                    dropDownMenu.setTabText(datas[position])
                    dropDownMenu.closeMenu()
                    if (position == 0) {
                        selectSubject = 0
                    } else {
                        // Example: tapping position 2 selects result.list[1].
                        selectSubject = result.list?.get(position - 1)?.subjectId!!
                    }
                    listStudentWorkTask(0)
                    true
                }
                // Preselects 全部 to match the starting value 0 of selectSubject.
                adapter.setSelectedList(*intArrayOf(0))


                val datas2 = ArrayList<String>()
                datas2.add("全部")
                datas2.add("已学习")
                datas2.add("未学习")
                val flowLayout2 = createFlowLayout()
                val adapter2 = MyTagAdapter(datas2)
                flowLayout2.adapter = adapter2
                flowLayout2.setOnTagClickListener { view, position, parent ->
                    dropDownMenu.setTabText(datas2[position])
                    dropDownMenu.closeMenu()
                    // Example: position 1 (已学习) sends state 3, and position 2 (未学习) sends 2.
                    selectStatus = if (position == 0) 0 else if (position == 1) 3 else 2
                    listStudentWorkTask(0)
                    true
                }
                adapter2.setSelectedList(*intArrayOf(0))
                // Must run after both createFlowLayout calls so that popupViews holds both panels.
                initView()
            }
        })
    }


    //创建tag布局
    private fun createFlowLayout(): TagFlowLayout {
        // The TagFlowLayout is wrapped in a centred, tinted LinearLayout; the drop-down shows the
        // wrapper, while the inner layout is returned so the caller can set its adapter and
        // listener.
        val linearLayout = LinearLayout(activity)
        linearLayout.gravity = Gravity.CENTER_HORIZONTAL
        linearLayout.setBackgroundColor(resources.getColor(R.color.color_f3f5f7))

        val layout = TagFlowLayout(activity)
        val layoutParams = MarginLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // Pixel margins: 15 above and 25 below.
        layoutParams.setMargins(0, 15, 0, 25)
        layout.layoutParams = layoutParams
        // Each panel allows a single selected tag.
        layout.setMaxSelectCount(1)

        linearLayout.addView(layout)
        popupViews.add(linearLayout)
        return layout
    }


    /**
     * loadType is 0 for the first load or a filter change, 1 for refresh and event reloads, and 2
     * for load more; putPageNumber receives it with the params map before the request is built,
     * and onResponse receives it with the result.
     */
    private fun listStudentWorkTask(loadType: Int) {
        val params = LinkedHashMap<String, Any?>()
        params["userId"] = SpUtil.getUserId()
        params["subjectId"] = selectSubject
        params["state"] = selectStatus
        // Every page requests 20 items.
        params["pageSize"] = 20

        recyclerView.putPageNumber(loadType, params)
        HttpManager.getInstance().doHttpRequest(activity, ApiUtil.getApiService(activity).listStudentWorkTask(params), object : HttpOnNextListener<ListEntity<LessonWorkEntity>>() {
            override fun onNext(result: ListEntity<LessonWorkEntity>) {

                val datas = result.list
                // An item shows its date only when its createTime falls on a different day from
                // the item before it. Example: items dated Mon, Mon, Tue give showTime false for
                // the second and true for the third. The first item is left as it is, and the
                // comparison stays within this page. With 0 or 1 items the loop does not run.
                for (i in 0 until datas.size - 1) {
                    datas[i + 1].showTime = !TimeUtil.isSameDay(datas[i].createTime, datas[i + 1].createTime)
                }

                recyclerView.onResponse(result.page, datas, loadType)
            }
        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Stops the pull indicator immediately; the reload then runs with load type 1.
        recyclerView.setRefreshing(false)
        listStudentWorkTask(1)
    }

    override fun onLoadMoreRequested() {
        listStudentWorkTask(2)
    }


    inner class MyTagAdapter(datas: ArrayList<String>) : TagAdapter<String>(datas) {

        override fun getView(parent: FlowLayout, position: Int, entity: String): View {
            val inflate = activity.layoutInflater.inflate(R.layout.student_layout_tag_item, parent, false)
            val tvName = inflate.findViewById<TextView>(R.id.tv_name)
            tvName.text = entity

            val layoutParams = inflate.layoutParams as MarginLayoutParams
            // A 20-pixel margin on every side spaces the tags apart.
            layoutParams.setMargins(20, 20, 20, 20)
            inflate.layoutParams = layoutParams

            return inflate
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(baseEvent: BaseEvent<*>?) {
        if (baseEvent is WebFrameEvent) {
            // A WebFrameEvent reloads the list with the refresh load type. Before the list exists
            // (no class yet, e.g. back from the join-class page) the class check runs again.
            if (::recyclerView.isInitialized) listStudentWorkTask(1) else getUserClass()
        }
    }


    companion object {
        /**
         * Starts the screen with no extras, since the user and term ids are read from SpUtil.
         */
        fun startActivity(context: Context) {
            val intent = Intent(context, LessonWorkActivity::class.java)
            context.startActivity(intent)
        }
    }
}
