/*
 * Binds each Question to a numbered cell, drawn as selected when any of its options has isAnswer
 * set to true. Every bind of an unanswered question posts FinishEvent(false) on the event bus, so
 * the event can repeat as rows rebind. Row clicks go to the stored OnItemClickListener.
 */
package com.calvevan.sheet.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.integration.EventBusManager
import com.calvevan.sheet.R
import com.calvevan.sheet.entity.Question
import com.calvevan.sheet.event.FinishEvent
import kotlinx.android.synthetic.main.item_objective_layout.view.*

class ObjectiveJudgeAdapter : BaseQuickAdapter<Question, BaseViewHolder>(R.layout.item_objective_layout, null) {

    override fun convert(helper: BaseViewHolder, item: Question?) {
        // If the item or its order is null, the text shows "null".
        helper.itemView.tv_objective.text = item?.order.toString()
        var doFinish = false
        item?.optionList?.forEach {
            if (it.isAnswer != null && it.isAnswer!!) doFinish = true
        }
        helper.itemView.tv_objective.isSelected = doFinish
        // an unanswered question means the sheet is not finished yet
        if (!helper.itemView.tv_objective.isSelected) {
            EventBusManager.getInstance().post(FinishEvent(javaClass, false))
        }
        // The click handler is attached only if a listener already exists at bind time, so set the
        // listener before rows are bound.
        onItemClickListener?.apply {
            helper.itemView.setOnClickListener {
                onItemClickListener?.saveOnJudgeClickListener()
            }
        }
    }

    private var onItemClickListener: ObjectiveJudgeAdapter.OnItemClickListener? = null

    fun getOnItemClickListener_2(): OnItemClickListener? {
        return onItemClickListener
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    fun saveOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }


    interface OnItemClickListener {
        fun saveOnJudgeClickListener()
    }
}
