/*
 * Lists the questions of a WorkCaptureDetailEntity in a RecyclerView and opens
 * PhotoCollectAnswerActivity for a tapped item. The entity arrives through arguments set by
 * getInstance and is read in initData, and setRefresh can later replace the list from another
 * entity. Both paths copy the non-null questions into mDataList, which the adapter displays and
 * which is passed whole to the activity. title and subjectId are cached from the latest entity for
 * the intent.
 */
package com.calvevan.wisdomwork.fragment

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.project.common.base.BasicFragment
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.activity.PhotoCollectAnswerActivity
import com.calvevan.wisdomwork.adapter.PhotoCollectAllAdapter
import com.calvevan.wisdomwork.entity.Question
import com.calvevan.wisdomwork.entity.WorkCaptureDetailEntity
import kotlinx.android.synthetic.main.fragment_collect_del_layout.*

class PhotoCollectAllFragment : BasicFragment(),
    PhotoCollectAllAdapter.OnItemClickListener {
    // The same list object is given to the adapter and to the intent, so positions match in both.
    var mDataList = ArrayList<Question>()
    var entity: WorkCaptureDetailEntity? = null
    var mAdapter: PhotoCollectAllAdapter? = null
    var title: String? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_collect_del_layout
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The key must match the one used in getInstance.
        entity =
            arguments?.getParcelable<WorkCaptureDetailEntity>("WorkCaptureDetailEntity")
        coll_recy.layoutManager = LinearLayoutManager(activity)
        mAdapter = PhotoCollectAllAdapter()
        mAdapter?.saveOnItemClickListener(this)
        coll_recy.adapter = mAdapter
        entity?.let {
            title = it.title
            subjectId = it.subjectId
            it.questionList?.let { mList ->
                mDataList.clear()
                mDataList.addAll(mList.filterNotNull())
                // title is force-unwrapped, so an entity with a question list must also have a
                // title.
                mAdapter?.setData(title!!)
                mAdapter?.setNewData(mDataList)
            }
        }
    }

    companion object {
        fun getInstance(entity: WorkCaptureDetailEntity?): PhotoCollectAllFragment {
            val fragment = PhotoCollectAllFragment()
            val bundler = Bundle()
            bundler.putParcelable("WorkCaptureDetailEntity", entity)
            fragment.arguments = bundler
            return fragment
        }
    }

    // Updates title and subjectId but not entity, so studentId and identifyId in the intent still
    // come from the argument entity.
    fun setRefresh(entity: WorkCaptureDetailEntity?) {
        entity?.let {
            title = it.title
            subjectId = it.subjectId
            val questionList = it.questionList
            // Cleared even when questionList is null, unlike initData, which clears only when a
            // list is present.
            mDataList.clear()
            questionList?.let { mList ->
                mDataList.addAll(mList.filterNotNull())
                mAdapter?.setData(title!!)
                mAdapter?.setNewData(mDataList)
            }
        }
    }

    var subjectId: Int? = null
    // Adapter callback; position indexes mDataList, which the activity receives as
    // photo_collect_list, so the same index selects the tapped question there.
    override fun setOnItemClickListener(position: Int) {
        val intent = Intent(activity, PhotoCollectAnswerActivity::class.java)
        intent.putExtra("subjectId", subjectId)
        intent.putExtra("position", position)
        intent.putExtra("title", title)
        intent.putExtra("studentId", entity?.createrId)
        intent.putExtra("identifyId", entity?.identifyId)
        intent.putParcelableArrayListExtra("photo_collect_list", mDataList)
        startActivity(intent)
    }
}
