/*
 * Shows each Question as a cell carrying its order number. The cell is selected once any option is
 * marked isAnswer. An unanswered question posts FinishEvent(false) on each bind. A click is
 * forwarded as saveOnMulitiClickListener to the listener held in the field below.
 */
package com.calvevan.sheet.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.integration.EventBusManager
import com.calvevan.sheet.R
import com.calvevan.sheet.entity.Question
import com.calvevan.sheet.event.FinishEvent
import kotlinx.android.synthetic.main.item_objective_layout.view.*

class ObjectiveMulitiAdapter : BaseQuickAdapter<Question, BaseViewHolder>(R.layout.item_objective_layout, null) {
    override fun convert(helper: BaseViewHolder, item: Question?) {
        helper.itemView.tv_objective.text = item?.order.toString()
        var doFinish = false
        // A null or empty option list leaves doFinish false, so the cell stays unselected and the
        // unfinished event is posted.
        item?.optionList?.forEach {
            if (it.isAnswer != null && it.isAnswer!!) doFinish = true
        }
        helper.itemView.tv_objective.isSelected = doFinish
        // an unanswered question means the sheet is not finished yet
        if (!helper.itemView.tv_objective.isSelected) {
            EventBusManager.getInstance().post(FinishEvent(javaClass, false))
        }
        onItemClickListener?.apply {
            helper.itemView.setOnClickListener {
                onItemClickListener?.saveOnMulitiClickListener()
            }
        }
    }

    // setOnItemClickListener also accepts null, which clears this field. saveOnItemClickListener
    // assigns the same field but takes only a non-null listener.
    private var onItemClickListener: ObjectiveMulitiAdapter.OnItemClickListener? = null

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
        fun saveOnMulitiClickListener()
    }
}
