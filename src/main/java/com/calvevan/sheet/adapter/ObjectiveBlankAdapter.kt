/*
 * Binds fill-in-the-blank questions, each row showing the order and marked selected when the
 * answer looks complete. The blank count comes from rightAnswer, which Gson parses as a list of
 * string lists, and is compared with the colon-separated parts of useBlankAnswer. Rows judged
 * incomplete also post FinishEvent(false) on the event bus. If a listener was registered through
 * saveOnItemClickListener, tapping a row calls its saveOnBlankClickListener.
 */
package com.calvevan.sheet.adapter

import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jess.arms.integration.EventBusManager
import com.calvevan.sheet.R
import com.calvevan.sheet.entity.Question
import com.calvevan.sheet.event.FinishEvent
import kotlinx.android.synthetic.main.item_objective_layout.view.*

class ObjectiveBlankAdapter : BaseQuickAdapter<Question, BaseViewHolder>(R.layout.item_objective_layout, null) {

    var onItemClickListener: OnItemClickListener? = null

    override fun convert(helper: BaseViewHolder, item: Question?) {
        helper.itemView.tv_objective.text = item?.order.toString()


        // The outer list's size is the number of blanks; [["a"],["b","c"]] gives 2.
        val rightAnswer = Gson().fromJson<List<List<String>>>(item?.rightAnswer, object : TypeToken<List<List<String>>>() {

        }.type)
        var size=rightAnswer!!.size
        // Empty blanks stay as empty parts; "x:" splits into ["x", ""].
        val filledParts = item?.useBlankAnswer?.split(":")
        if (filledParts!=null&&filledParts.isNotEmpty()){
            // Fewer parts than blanks means unfinished; with 2 blanks, "x" gives 1 part.
            if (size>filledParts.size){
                helper.itemView.tv_objective.isSelected=false
                EventBusManager.getInstance().post(FinishEvent(javaClass, false))
            }else if (size==filledParts.size){
                // Each empty part posts its own FinishEvent(false); with 3 blanks, "x::y" posts
                // one event and leaves the row unselected.
                filledParts.map {
                    if (TextUtils.isEmpty(it)){
                        helper.itemView.tv_objective.isSelected=false
                        EventBusManager.getInstance().post(FinishEvent(javaClass,false))

                    }else{
                        helper.itemView.tv_objective.isSelected=filledParts.all { part -> !TextUtils.isEmpty(part) }
                    }
                }
            }else{
                // Having more parts than blanks counts as complete, even if some parts are empty.
                helper.itemView.tv_objective.isSelected=true
            }

        }else{
            // Reached when useBlankAnswer is null.
            helper.itemView.tv_objective.isSelected=false
            EventBusManager.getInstance().post(FinishEvent(javaClass,false))
        }

         // Checked at bind time, so rows bound before a listener is registered get no click
         // handler until they are rebound.
         if (null != this.onItemClickListener) {
            helper.itemView.setOnClickListener(object :View.OnClickListener{
                override fun onClick(p0: View?) {
                    onItemClickListener?.saveOnBlankClickListener()
                }

            })
        }
    }

    interface OnItemClickListener {
        fun saveOnBlankClickListener()
    }

    fun saveOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

}
