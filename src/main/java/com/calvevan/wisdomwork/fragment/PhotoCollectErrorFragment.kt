/*
 * Lists only the wrong-marked questions of one photographed homework and opens the answer screen
 * for a tapped one. getInstance stores the detail entity in the arguments. initData builds the
 * RecyclerView, the adapter and the first filtered list, and setRefresh rebuilds the same list
 * from a newer entity. mDataList is both what the adapter shows and what is sent to
 * PhotoCollectAnswerActivity, so click positions index this filtered list, not the entity's full
 * questionList.
 */
package com.calvevan.wisdomwork.fragment

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.project.common.base.BasicFragment
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.activity.PhotoCollectAnswerActivity
import com.calvevan.wisdomwork.adapter.PhotoCollectErrorAdapter
import com.calvevan.wisdomwork.entity.Question
import com.calvevan.wisdomwork.entity.WorkCaptureDetailEntity

import java.util.ArrayList

/**
 *
 * 描述：作业错题页面
 *
 */
class PhotoCollectErrorFragment : BasicFragment(),
    PhotoCollectErrorAdapter.OnItemClickListener {
    var mAdapter: PhotoCollectErrorAdapter? = null
    var title: String? = null
    /**
     * Holds only the questions whose wrongMark is true. The same instance is reused across
     * refreshes by clearing it.
     */
    var mDataList: ArrayList<Question?> = ArrayList()
    var subjectId: Int? = null
    var entity:WorkCaptureDetailEntity?=null

    companion object {
        fun getInstance(entity: WorkCaptureDetailEntity?): PhotoCollectErrorFragment {
            val fragment = PhotoCollectErrorFragment()
            val bundle = Bundle()
            bundle.putParcelable("WorkCaptureDetailEntity", entity)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * With wrongMark values [true, false, true], tapping row 1 sends position 1 and a two-item
     * list whose second item is the original third question.
     */
    override fun setOnItemClickListener(position: Int) {
        var intent = Intent(activity, PhotoCollectAnswerActivity::class.java)
        intent.putExtra("position", position)
        intent.putExtra("title", title)
        intent.putExtra("subjectId", subjectId)
        intent.putExtra("studentId",entity?.createrId)
        intent.putExtra("identifyId",entity?.identifyId)
        intent.putParcelableArrayListExtra("photo_collect_list", mDataList)
        startActivity(intent)
    }


    override fun initData(savedInstanceState: Bundle?) {
        entity = arguments?.getParcelable("WorkCaptureDetailEntity")
        requireView()?.findViewById<RecyclerView>(R.id.coll_recy)?.layoutManager =
                LinearLayoutManager(activity)
        mAdapter = PhotoCollectErrorAdapter()
        // Registers this fragment so that row taps reach setOnItemClickListener.
        mAdapter?.saveOnItemClickListener(this)
        requireView()?.findViewById<RecyclerView>(R.id.coll_recy)?.adapter = mAdapter
        if (entity != null) {
            title = entity?.title
            subjectId=entity?.subjectId
            var mData = entity?.questionList
            if (mData != null) {
                mDataList.clear()
                for (i in 0 until mData.size) {
                    // Each question must be non-null with a non-null wrongMark, and title must be
                    // non-null whenever questionList is present.
                    if (mData[i]?.wrongMark!!) {
                        mDataList.add(mData[i])
                    }
                }
                mAdapter?.setData(title!!)
                mAdapter?.setNewData(mDataList)
            }
        }
    }

    /**
     * A null entity is ignored and the current list is kept. Before initData has run, mAdapter is
     * null and the adapter calls do nothing.
     */
    fun setRefresh(entity: WorkCaptureDetailEntity?){
        if (entity != null) {
            this.entity = entity
            title = entity?.title
            subjectId=entity?.subjectId
            var mData = entity?.questionList
            // The list is cleared even when questionList is null, but the adapter is only given
            // new data when questionList is non-null.
            mDataList.clear()
            if (mData!=null){
                for (i in 0 until mData.size) {
                    if (mData[i]?.wrongMark!!) {
                        mDataList.add(mData[i])
                    }
                }
                mAdapter?.setData(title!!)
                mAdapter?.setNewData(mDataList)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_collect_del_layout
}
