/*
 * Binds true/false questions, each row showing the question's order and two radio buttons backed
 * by option 0 (right) and option 1 (error). Tapping either button sets its option's isAnswer to
 * true and the other's to false, unchecks the other button, and posts a JudgeEvent with the order,
 * baseType and chosen option on the event bus. Null flags are set to false before the checked
 * states are restored, so rebound rows show the stored answer.
 */
package com.calvevan.sheet.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.integration.EventBusManager
import com.calvevan.sheet.R
import com.calvevan.sheet.entity.Question
import com.calvevan.sheet.event.JudgeEvent
import kotlinx.android.synthetic.main.item_judge_layout.view.*

class JudgeAdapter : BaseQuickAdapter<Question, BaseViewHolder>(R.layout.item_judge_layout, null) {


    override fun convert(helper: BaseViewHolder, item: Question?) {
        helper.itemView.tv_topic_numTv.text = item?.order.toString()
        // Captured at bind time so this row's listeners post the values of this item.
        var order = item?.order
        var type = item?.baseType
        helper.itemView.rd_right.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                var op=item?.optionList?.get(0)
                // Keeps the two flags exclusive; tapping right after error leaves option 0 true
                // and option 1 false.
                item?.optionList?.get(0)?.isAnswer=true
                item?.optionList?.get(1)?.isAnswer=false
                helper.itemView.rd_error.isChecked=false
                EventBusManager.getInstance().post(JudgeEvent(this@JudgeAdapter.javaClass, order, type,op!!))

            }

        })


        helper.itemView.rd_error.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                var op=item?.optionList?.get(1)
                item?.optionList?.get(0)?.isAnswer=false
                item?.optionList?.get(1)?.isAnswer=true
                helper.itemView.rd_right.isChecked=false
                EventBusManager.getInstance().post(JudgeEvent(this@JudgeAdapter.javaClass, order, type,op!!))

            }

        })
        // Defaults missing flags to false so the non-null assertions below always get a value.
        if (item?.optionList?.get(0)?.isAnswer==null&&item!=null){
            item.optionList?.get(0)?.isAnswer=false
        }
        if (item?.optionList?.get(1)?.isAnswer==null&&item!=null){
            item.optionList?.get(1)?.isAnswer=false
        }


        // Setting isChecked in code does not fire the click listeners, so restoring state here
        // posts no event.
        helper.itemView.rd_right.isChecked= item?.optionList?.get(0)?.isAnswer!!
        helper.itemView.rd_error.isChecked= item?.optionList?.get(1)?.isAnswer!!

    }

}
