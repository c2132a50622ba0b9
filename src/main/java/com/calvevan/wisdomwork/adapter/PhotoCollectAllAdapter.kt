/*
 * Lists questions as cards built by BaseQuickAdapter from item_collect_item_layout. Each card
 * shows the question number, a title shared by every row, and the first attached answer image. The
 * title is set through setData, and taps are reported by position through the listener saved with
 * saveOnItemClickListener.
 */
package com.calvevan.wisdomwork.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.entity.Question

class PhotoCollectAllAdapter:BaseQuickAdapter<Question, BaseViewHolder>(R.layout.item_collect_item_layout,null){
    // Getter renamed so it does not clash with BaseQuickAdapter.getOnItemClickListener()
    @get:JvmName("getOnItemClickListener_2")
    var onItemClickListener: OnItemClickListener? = null
    /**
     * One title serves every row. convert reads it at bind time, so setting it after rows are
     * bound changes only rows bound later.
     */
    var questionTitle:String? = null
    fun setData(title:String){
        questionTitle = title
    }
    override fun convert(helper: BaseViewHolder, item: Question?) {
        // Wrongly answered questions get a red number, others a blue one
        if (item?.wrongMark!!) {
            helper.itemView.findViewById<TextView>(R.id.tv_numTv).setTextColor(helper.itemView.context.
                    resources.getColor(R.color.color_FF4A2E))
        } else {
            helper.itemView.findViewById<TextView>(R.id.tv_numTv).setTextColor(helper.itemView.context.
                    resources.getColor(R.color.color_3485FF))
        }
        // For an item whose order is 3, the label reads 题3.
        helper.itemView.findViewById<TextView>(R.id.tv_numTv).text = "题" + item?.order
        helper.itemView.findViewById<TextView>(R.id.tv_nameTv).text = questionTitle
        if (item!!.studentAnswerEnclosures != null) {
            // Only the first enclosure's relativePath is loaded, even when several are attached.
            GlideUtil.loadImage(helper.itemView.findViewById<ImageView>(R.id.topic_img),
                    item.studentAnswerEnclosures?.get(0)?.relativePath)
        }
        if (onItemClickListener != null) {
            // The listener is read when the tap happens, and the position comes from
            // helper.layoutPosition at that moment.
            helper.itemView.setOnClickListener {
                onItemClickListener?.setOnItemClickListener(helper.layoutPosition)
            }
        }
    }

    fun saveOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun setOnItemClickListener(position: Int)
    }

}
