/*
 * Shows a course detail screen with a question list and two buttons; the list is filled once in
 * setupView from local data, without any network request.
 */
package com.calvevan.parents.activity

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.project.common.base.BasicActivity
import com.calvevan.parents.R
import com.calvevan.parents.adapter.ParentsCursorDetailsQuestionAdapter
import com.calvevan.parents.view.TitleView

/**
 * 课程详情
 */
class ParentsCursorDetailsActivity : BasicActivity() {

    var mAdapter: ParentsCursorDetailsQuestionAdapter? = null
    var mDataList: MutableList<String>? = null

    override fun getLayoutId(): Int {
        return R.layout.parents_activity_cursor_details_layout
    }

    override fun setupView() {
        val tlv = findViewById<TitleView>(R.id.tlv)
        //设置标题
        tlv.setTitleStyle(TitleView.TITLE_STYLE_1)
        tlv.setTitle("课程详情")

        val btOfflineAnswer = findViewById<Button>(R.id.bt_offline_answer)
        val btDownload = findViewById<Button>(R.id.bt_download) //下载
        bindViewClickListener(btOfflineAnswer,btDownload)

        findViewById<RecyclerView>(R.id.rv_question).layoutManager = LinearLayoutManager(activity)
        // With nested scrolling off, the list moves with its scrolling parent and does not handle
        // nested scroll itself.
        findViewById<RecyclerView>(R.id.rv_question).isNestedScrollingEnabled = false
        mAdapter = ParentsCursorDetailsQuestionAdapter()
        findViewById<RecyclerView>(R.id.rv_question).adapter = mAdapter


        initData()
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.bt_offline_answer -> {

            }
            R.id.bt_download -> {

            }
        }

    }

    /**
     * Gives the adapter two empty-string entries, so the list always has two items whatever their
     * content.
     */
    private fun initData() {
        mDataList = ArrayList()
        mDataList?.add("")
        mDataList?.add("")
        mAdapter?.setNewData(mDataList)
    }

}
