/*
 * Renders each Question as a cell showing its order, selected when an option has isAnswer true.
 * Binding an unanswered question posts FinishEvent(false), and this repeats on every rebind. Taps
 * are passed to the listener's saveOnRadioClickListener.
 */
package com.calvevan.sheet.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.integration.EventBusManager
import com.calvevan.sheet.R
import com.calvevan.sheet.entity.Question
import com.calvevan.sheet.event.FinishEvent
import kotlinx.android.synthetic.main.item_objective_layout.view.*

class ObjectiveRadioAdapter : BaseQuickAdapter<Question, BaseViewHolder>(R.layout.item_objective_layout, null) {

    override fun convert(helper: BaseViewHolder, item: Question?) {
        // A null item or null order renders as the text "null".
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
        // Rows bound before a listener is set get no click handler until they are bound again.
        onItemClickListener?.apply {
            helper.itemView.setOnClickListener {
                onItemClickListener?.saveOnRadioClickListener()
            }
        }
    }

    private var onItemClickListener: ObjectiveRadioAdapter.OnItemClickListener? = null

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
        fun saveOnRadioClickListener()
    }
}
