/*
 * Binds each SmallVideoRecommendModel to a recommendation row, filling the cover image, title,
 * speaker, view and collect counts, a time label, a lecture-type tag and up to two knowledge
 * labels. Before each conditional branch, convert sets visibility back to VISIBLE and clears the
 * label text, because recycled rows would otherwise keep an earlier item's state. A click handler
 * that reports the item's id is attached only if a listener was already stored through
 * saveOnItemClickListener when the row is bound.
 */
package com.calvevan.wisdomwork.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.entity.SmallVideoRecommendModel
import com.calvevan.wisdomwork.utils.TimeUtil

class SmallVideoRecommendAdapter :
    BaseQuickAdapter<SmallVideoRecommendModel, BaseViewHolder>(R.layout.item_small_video_recomend, null) {
    /**
     * Read during convert, so it must be set before rows are bound for them to respond to clicks.
     */
    var onItemClickListener: OnItemClickListener? = null
    override fun convert(helper: BaseViewHolder, item: SmallVideoRecommendModel?) {
        GlideUtil.loadImage(
            helper.itemView.findViewById<View>(R.id.video_reco_img) as ImageView
            , item?.dumpPath
        )
        (helper.itemView.findViewById<View>(R.id.video_nameTv) as TextView).text = item?.assetName
        (helper.itemView.findViewById<View>(R.id.teacherNameTv) as TextView).text = "老师:" + item?.speaker
        (helper.itemView.findViewById<View>(R.id.look_numTv) as TextView).text = item?.clickCount.toString()
        (helper.itemView.findViewById<View>(R.id.collect_numTv) as TextView).text = item?.collectCount.toString()
        (helper.itemView.findViewById<View>(R.id.timeTv) as TextView).visibility = View.VISIBLE
        // A null or empty resTime hides timeTv, and a value with no colon is formatted by
        // TimeUtil.getDate.
        if (TextUtils.isEmpty(item?.resTime)) {
            (helper.itemView.findViewById<View>(R.id.timeTv) as TextView).visibility = View.GONE
        } else if (item!!.resTime!!.contains(":")) {
            // Already a formatted time, shown as is
            (helper.itemView.findViewById<View>(R.id.timeTv) as TextView).text = item.resTime
        } else {
            (helper.itemView.findViewById<View>(R.id.timeTv) as TextView).text = TimeUtil.getDate(item.resTime!!)
        }
        (helper.itemView.findViewById<View>(R.id.tv_type) as TextView).visibility = View.VISIBLE
        // A microLectureType of 1 gives the blue tag and 2 gives the purple one, while null or any
        // other value hides the tag.
        if (item?.microLectureType != null && item.microLectureType!! == 1) {
            (helper.itemView.findViewById<View>(R.id.tv_type) as TextView).setBackgroundDrawable(
                mContext.resources.getDrawable(R.drawable.bg_micro_blue))
            (helper.itemView.findViewById<View>(R.id.tv_type) as TextView).text = "题目讲解"
        } else if (item?.microLectureType != null && item.microLectureType!! == 2) {
            (helper.itemView.findViewById<View>(R.id.tv_type) as TextView).setBackgroundDrawable(
                mContext.resources.getDrawable(R.drawable.bg_micro_purple))
            (helper.itemView.findViewById<View>(R.id.tv_type) as TextView).text = "知识讲解"
        } else {
            (helper.itemView.findViewById<View>(R.id.tv_type) as TextView).visibility = View.GONE
        }
        // With exactly one knowledge code, its name goes to subjectTv and bookTv is hidden. A
        // blank name leaves the label empty.
        (helper.itemView.findViewById<View>(R.id.subjectTv) as TextView).visibility = View.VISIBLE
        (helper.itemView.findViewById<View>(R.id.bookTv) as TextView).visibility = View.VISIBLE
        (helper.itemView.findViewById<View>(R.id.subjectTv) as TextView).text = ""
        (helper.itemView.findViewById<View>(R.id.bookTv) as TextView).text = ""
        // A null or empty knowledgeCode list falls through to the last branch, which hides both
        // labels.
        if (item?.knowledgeCode != null && !item.knowledgeCode!!.isEmpty() && item.knowledgeCode!!.size == 1) {
            if (!TextUtils.isEmpty(item.knowledgeCode?.get(0)?.name)) {
                (helper.itemView.findViewById<View>(R.id.subjectTv) as TextView).text =
                    item.knowledgeCode?.get(0)?.name
            }
            (helper.itemView.findViewById<View>(R.id.bookTv) as TextView).visibility = View.GONE
        } else if (item?.knowledgeCode != null && item.knowledgeCode!!.size > 1) {
            // With two or more codes, only the first two names are shown, in subjectTv and bookTv,
            // and a blank name leaves that label visible but empty.
            if (!TextUtils.isEmpty(item.knowledgeCode?.get(0)?.name)) {
                (helper.itemView.findViewById<View>(R.id.subjectTv) as TextView).text =
                    item.knowledgeCode?.get(0)?.name
            }
            if (!TextUtils.isEmpty(item.knowledgeCode?.get(1)?.name)) {
                (helper.itemView.findViewById<View>(R.id.bookTv) as TextView).text =
                    item.knowledgeCode?.get(1)?.name
            }
        } else {
            (helper.itemView.findViewById<View>(R.id.subjectTv) as TextView).visibility = View.GONE
            (helper.itemView.findViewById<View>(R.id.bookTv) as TextView).visibility = View.GONE
        }
        // Rows bound while no listener is set get no click handler until convert runs for them
        // again.
        if (onItemClickListener != null) {
            helper.itemView.setOnClickListener {
                // The listener is read when the click happens, and the item and its id must be
                // non-null at that point.
                onItemClickListener?.setOnItemClickListener(item!!.id!!)
            }
        }
    }

    /**
     * Replaces any earlier listener, and rows that are already bound only pick it up when they are
     * bound again.
     */
    fun saveOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * The callback receives the id of the clicked item.
     */
    interface OnItemClickListener {
        fun setOnItemClickListener(id: Long)
    }
}
