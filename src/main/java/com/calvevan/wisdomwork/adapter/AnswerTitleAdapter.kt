/*
 * Shows up to three numbered circles from a list of AnswerTopModel items, drawing the checked one
 * blue and the others grey. setData replaces the whole list and setCheckData moves the checked
 * flag, and both redraw every row through notifyDataSetChanged. A tap on a row reports its
 * position to the listener passed to saveOnItemClickListenter. That listener must be saved before
 * rows are bound, or the click handlers are not attached.
 */
package com.calvevan.wisdomwork.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calvevan.common.res.utils.RxJavaUtil
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.entity.AnswerTopModel

/**
 * 描述:选项标题top adapter
 */
class AnswerTitleAdapter :RecyclerView.Adapter<AnswerTitleAdapter.ViewHolder>() {
    var mDataList = mutableListOf<AnswerTopModel>()
    var onItemClickListenter:OnItemClickListenter? = null
    var context:Context? = null
    fun setData(dataList:MutableList<AnswerTopModel>){
        this.mDataList.clear()
        this.mDataList.addAll(dataList)
        notifyDataSetChanged()
    }

    /**
     * 设置当前选中项及刷新
     */
    fun setCheckData(position:Int){
        // The position goes through doInBackground unchanged. onFinish then clears every flag and
        // sets the one at that index, so at most one item ends up checked. The index must lie
        // within mDataList, because mDataList[result] is read directly.
        RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<Int> {

            override fun doInBackground(): Int {
               return position
            }

            override fun onFinish(result: Int) {
               for (item:AnswerTopModel in mDataList){
                   item.isCheckEd = false
               }
               mDataList[result].isCheckEd = true
                notifyDataSetChanged()
            }

            override fun onError(e: Throwable?) {
            }
        })
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnswerTitleAdapter.ViewHolder {
        // ViewHolder.setData uses this context to resolve colors and reads it with !!. Binding
        // therefore depends on this line having run first.
        context = parent.context
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_answer_top_layout, parent, false)
        return ViewHolder(inflate)
    }

    /**
     * The number of shown rows is capped at three: a list of five items shows rows 0 to 2, and a
     * list of two shows both.
     */
    override fun getItemCount(): Int {
        return if(mDataList.isEmpty()) {
            0
        } else {
            if(mDataList.size>=3)3 else mDataList.size
        }
    }

    override fun onBindViewHolder(holder: AnswerTitleAdapter.ViewHolder, position: Int) {
        holder.setData(position)
        // The click handler is attached only if a listener exists at bind time. Rows bound before
        // saveOnItemClickListenter was called get no handler until they are bound again.
        if(onItemClickListenter!=null){
            holder.itemView.setOnClickListener {
                // layoutPosition is read when the tap happens, so the reported index is the row's
                // current place in the list.
                onItemClickListenter?.setOnItemClickListenter(holder.layoutPosition)
            }
        }
    }



    inner class ViewHolder(itemView: View) :RecyclerView.ViewHolder(itemView) {
         var mItemTv:TextView = itemView.findViewById(R.id.itemTv)
         var mLine:View = itemView.findViewById(R.id.view_line)
        fun setData(position: Int){
            mItemTv.text = mDataList[position].num.toString()
            if(mDataList[position].isCheckEd){
                mItemTv.setBackgroundResource(R.drawable.circle_blue)
                mItemTv.setTextColor(context!!.resources.getColor(R.color.public_color_FFFFFF))
            }else{
                mItemTv.setBackgroundResource(R.drawable.circle_grey)
                mItemTv.setTextColor(context!!.resources.getColor(R.color.color_333333))
            }
            // The divider is hidden only on the last shown row.
            if(position == this@AnswerTitleAdapter.itemCount-1){
                mLine.visibility = View.GONE
            }
        }
    }

    fun saveOnItemClickListenter(onItemClickListenter:OnItemClickListenter){
        this.onItemClickListenter = onItemClickListenter
    }
    interface OnItemClickListenter{
        fun setOnItemClickListenter(position: Int)
    }

}
