/*
 * Shows each subjective question as a cell with its order number, marked selected once it has
 * typed text or at least one image. Binding an unanswered cell posts FinishEvent(false), and a tap
 * is forwarded to the registered listener.
 */
package com.calvevan.sheet.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.integration.EventBusManager
import com.calvevan.sheet.R
import com.calvevan.sheet.entity.Question
import com.calvevan.sheet.event.FinishEvent

/**
 * 说明：设置主观题适配器
 */
class SubjectiveAdapter : BaseQuickAdapter<Question, BaseViewHolder>(R.layout.item_subjective_layout, null) {

    override fun convert(helper: BaseViewHolder, item: Question?) {
        helper.itemView.findViewById<TextView>(R.id.tv_objective).text = item?.order.toString()
        // A question counts as answered when answerEdit is non-empty or answerImgList has an
        // entry; a null list counts as empty.
        val isClick: Boolean = !TextUtils.isEmpty(item?.answerEdit) || item?.answerImgList?.isNotEmpty() == true
        helper.itemView.findViewById<TextView>(R.id.tv_objective).isSelected = isClick
        if (!helper.itemView.findViewById<TextView>(R.id.tv_objective).isSelected) {
            // This is posted on every bind of an unanswered cell, including rebinds while
            // scrolling.
            EventBusManager.getInstance().post(FinishEvent(javaClass, false))
        }

        // Only cells bound after saveOnItemClickListener has been called get a click handler.
        if (onItemClickListener != null) {
            helper.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    onItemClickListener?.saveOnSubjectClickListener()
                }
            })
        }
    }

    var onItemClickListener: OnItemClickListener? = null

    fun saveOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun saveOnSubjectClickListener()
    }
}
