/*
 * Sets up a course screen with two lists inside a scrolling page: a horizontal row of head images
 * and a vertical list of courses. setupView gives each list its layout manager and adapter, then
 * fills the course adapter through initData. It registers this activity as the course adapter's
 * click listener. No data is given to the head image adapter here.
 */
package com.calvevan.parents.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.project.common.base.BasicActivity
import com.calvevan.parents.R
import com.calvevan.parents.adapter.ParentsCursorHeadimgAdapter
import com.calvevan.parents.adapter.ParentsCursorListAdapter
import com.calvevan.parents.view.TitleView
import org.jetbrains.anko.intentFor

class ParentsCursorListActivity : BasicActivity(), ParentsCursorListAdapter.OnItemClickListenter {
    var mHeadImgAdapter: ParentsCursorHeadimgAdapter? = null
    var menuAdapter: ParentsCursorListAdapter? = null
    /**
     * Backing list for the course adapter; initData appends to it and passes the same list to
     * setNewData.
     */
    var mDataList: MutableList<String>? = ArrayList()
    /**
     * Any course item click opens the details screen, with no extras passed to it.
     */
    override fun setOnItemClickListenter() {
        startActivity(intentFor<ParentsCursorDetailsActivity>())

    }

    override fun getLayoutId() = R.layout.parents_activity_cursor_list_layout

    override fun setupView() {
        val titleView = findViewById<TitleView>(R.id.tlv)
        titleView.setTitleStyle(TitleView.TITLE_STYLE_1)
        //总则标题栏
        titleView.setTitle("课程")

        //创建布局管理器
        //支持横向滚动的 布局管理器
        val linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        //默认纵向的 布局管理器
        val linearLayoutManager2 = LinearLayoutManager(activity)
        //为recyclerview 添加布局管理器
        //关联头像
        findViewById<RecyclerView>(R.id.rv_headImg).layoutManager = linearLayoutManager
        //关联课程列表
        findViewById<RecyclerView>(R.id.rv_cursor).layoutManager = linearLayoutManager2
        //滑动事件不与 ScrollView冲突
        findViewById<RecyclerView>(R.id.rv_headImg).isNestedScrollingEnabled = false
        // Both lists have nested scrolling turned off, so they scroll together with the enclosing
        // page instead of on their own.
        findViewById<RecyclerView>(R.id.rv_cursor).isNestedScrollingEnabled = false

        //头部孩子头像 recycleView
        mHeadImgAdapter = ParentsCursorHeadimgAdapter();

        //加载课程列表 RecycleView
        menuAdapter = ParentsCursorListAdapter();

        //列表加载头像数据
        findViewById<RecyclerView>(R.id.rv_headImg).adapter = mHeadImgAdapter;
        //列表加载课程数据
        findViewById<RecyclerView>(R.id.rv_cursor).adapter = menuAdapter;
        //课程数据
        initData()
        //监听回调
        menuAdapter?.saveOnItemClickListenter(this)
    }

    /**
     * Adds one blank string per call, so after setupView the course list shows exactly one row.
     */
    private fun initData() {
        mDataList?.add("")
        menuAdapter?.setNewData(mDataList)
    }


}
