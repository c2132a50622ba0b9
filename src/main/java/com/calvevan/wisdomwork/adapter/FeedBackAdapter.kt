/*
 * Shows feedback questions as a list of names in the item_tv view. A caller registers an
 * OnItemClickListener through saveOnItemClickListener, and a click on a row then reports that
 * row's question id.
 */
package com.calvevan.wisdomwork.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.entity.FeedBackQuestionModel

/**
 * @功能描述 反馈问题列表
 */
class FeedBackAdapter(): BaseQuickAdapter<FeedBackQuestionModel,BaseViewHolder>(
    R.layout.item_feedback_layout,null){
    var onItemClickListener:OnItemClickListener?=null
    override fun convert(helper: BaseViewHolder, item: FeedBackQuestionModel?) {
        val tv=helper.itemView.findViewById<TextView>(R.id.item_tv)
        tv.text=item?.name
        // The click handler is attached only if a listener is already set when the row is bound,
        // so rows bound before registration stay unclickable until they are bound again.
        if(onItemClickListener!=null) helper.itemView.setOnClickListener{
            onItemClickListener?.saveOnItemClickListener(item?.id)
        }
    }

    fun saveOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }
    interface OnItemClickListener {
        fun saveOnItemClickListener(id:Long?)
        }
}
