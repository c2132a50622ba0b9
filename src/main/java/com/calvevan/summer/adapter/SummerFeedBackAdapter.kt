/*
 * Lists feedback questions by name. A tap on a row sends that question's id to the registered
 * OnItemClickListener. The id can be null if the item is null. The listener must be set before
 * rows are bound, because rows bound earlier get no click handler.
 */
package com.calvevan.summer.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.summer.R
import com.calvevan.summer.entity.SummerFeedBackQuestionModel

class SummerFeedBackAdapter : BaseQuickAdapter<SummerFeedBackQuestionModel, BaseViewHolder>(R.layout.item_summer_feedback_layout, null) {

    override fun convert(helper: BaseViewHolder, item: SummerFeedBackQuestionModel?) {
        helper.itemView.findViewById<TextView>(R.id.item_tv).text = item?.name
        if (onFeedBackClickListener != null) {
            helper.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    if (onFeedBackClickListener != null) {
                        // The item is captured when the row is bound, so this reports that item's
                        // id even after the row's position changes.
                        onFeedBackClickListener?.saveOnItemClickListener(item?.id)
                    }
                }
            })
        }
    }

    interface OnItemClickListener {
        fun saveOnItemClickListener(id: Long?)
    }

    var onFeedBackClickListener: OnItemClickListener? = null

    fun saveOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onFeedBackClickListener = onItemClickListener
    }
}
