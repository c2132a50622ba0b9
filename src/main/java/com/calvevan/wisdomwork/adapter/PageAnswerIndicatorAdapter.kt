/*
 * Shows a chain of answer indicators joined by connecting lines, with at most one item drawn as
 * checked in blue after setCheckData and the rest in grey. Callers fill it with setData and get
 * taps through the listener saved with saveOnItemClickListenter. They move the highlight with
 * setCheckData, which passes the position through RxJavaUtil and applies it in onFinish. Binding
 * reads the context captured when holders are created.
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
import com.calvevan.wisdomwork.entity.PageCheckModel

class PageAnswerIndicatorAdapter:RecyclerView.Adapter<PageAnswerIndicatorAdapter.ViewHolder>(){
    var mDataList:MutableList<PageCheckModel> = mutableListOf()
    var context: Context? = null
    var onItemClickListenter: OnItemClickListenter? = null

    fun setData(list:MutableList<PageCheckModel>){
        mDataList.clear()
        mDataList.addAll(list)
        notifyDataSetChanged()
    }

    // Marks only the item at the given position as checked, then refreshes the list
    fun setCheckData(position: Int){
        // On an empty list nothing is scheduled and no redraw happens.
        if (mDataList.isNotEmpty()) {
            RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<Int> {
                // The flags are written on the main thread in onFinish.
                override fun doInBackground(): Int {
                    // The position is handed back unchanged and arrives in onFinish as result.
                    return position
                }

                // Every flag is cleared before one is set, so at most one item stays checked;
                // the redraw follows on the same thread, so no row binds a half-updated state.
                override fun onFinish(result: Int) {
                    for (model in mDataList) {
                        model.isCheck = false
                    }
                    // getOrNull keeps an out-of-range position from throwing: with three items and
                    // position 5, every flag is cleared and none is set, so no item shows as
                    // checked.
                    mDataList.getOrNull(result)?.isCheck = true
                    notifyDataSetChanged()
                }

                override fun onError(e: Throwable) {

                }

            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_answer_top_layout,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
        // Taps anywhere on the row report holder.layoutPosition, read at click time. Rows bound
        // before a listener is saved get no click handler until they are bound again.
        if (onItemClickListenter != null) {
            holder.itemView.setOnClickListener {
                onItemClickListenter?.setOnItemClickListenter(holder.layoutPosition)
            }
        }
    }

    inner class ViewHolder(itemView:View):RecyclerView.ViewHolder(itemView){
        var mItemTv:TextView = itemView.findViewById(R.id.itemTv)
        var mLine:View = itemView.findViewById(R.id.view_line)

        fun setData(position: Int){
            val dataBean = mDataList[position]
            // The title is shown as is. Checked items get the circle_blue background with
            // public_color_FFFFFF text, others circle_grey with color_333333 text.
            mItemTv.text = dataBean.mTitle
            val check = dataBean.isCheck
            if (check) {
                mItemTv.setBackgroundResource(R.drawable.circle_blue)
                mItemTv.setTextColor(context!!.resources.getColor(R.color.public_color_FFFFFF))
            } else {
                mItemTv.setBackgroundResource(R.drawable.circle_grey)
                mItemTv.setTextColor(context!!.resources.getColor(R.color.color_333333))
            }
            // The connecting line is hidden after the last item
            if (position == mDataList.size - 1) {
                mLine.visibility = View.GONE
            } else {
                mLine.visibility = View.VISIBLE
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
