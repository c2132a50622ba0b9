/*
 * Adapter for a row of tab-like titles, each built from a PageTitleEntity. setData replaces the
 * whole list and redraws it. setCheckData first checks the position inside an RxJavaUtil step,
 * then marks only that entry as checked and redraws. ViewHolder colours the checked entry blue
 * with white text and the rest grey, and hides the divider after the last entry. A tapped row's
 * current position is passed to the registered OnItemClickListenter.
 */
package com.calvevan.summer.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calvevan.common.res.utils.RxJavaUtil
import com.calvevan.summer.R
import com.calvevan.summer.entity.PageTitleEntity

class HomeWorkDetailsIndicatorAdapter : RecyclerView.Adapter<HomeWorkDetailsIndicatorAdapter.ViewHolder>() {
    /**
     * Owned by the adapter: setData copies the caller's items into this list, so later changes to
     * the caller's list do not show here.
     */
    var mDataList: MutableList<PageTitleEntity> = mutableListOf()
    /**
     * Set in onCreateViewHolder and read with !! in ViewHolder.setData, so binding works only
     * after a holder has been created.
     */
    var context:Context?=null

    fun setData(mDataList: List<PageTitleEntity>) {
        this.mDataList.clear()
        this.mDataList.addAll(mDataList)
        notifyDataSetChanged()
    }

    @SuppressLint("CheckResult")
    fun setCheckData(position: Int) {
        // With an empty list the call does nothing, so no entry ends up checked.
        if (!mDataList.isEmpty()) {
            // The size is taken at call time, so the range check uses the list as it was when the
            // call was made.
            val size = mDataList.size
            RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<Int> {
                override fun doInBackground(): Int? {
                    // An out-of-range position, for example 5 when size is 3, throws here instead
                    // of reaching onFinish; the empty onError then leaves every isCheck flag as it
                    // was.
                    if (position !in 0 until size) throw IndexOutOfBoundsException("$position")
                    return position
                }

                override fun onFinish(result: Int) {
                    // All flags are cleared first, so at most one entry is checked afterwards.
                    mDataList.forEach {
                        it.isCheck = false
                    }
                    // getOrNull ignores the index if setData has shortened the list since the
                    // range check.
                    mDataList.getOrNull(result)?.isCheck = true
                    notifyDataSetChanged()
                }

                override fun onError(e: Throwable) {
                }

            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): ViewHolder {
        context=parent.context
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_homework_top_layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return if (!mDataList.isEmpty())
            mDataList.size
        else 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
        // The click handler is attached only if a listener was registered before this row was
        // bound.
        if (onItemClickListenter!=null){
            holder.itemView.setOnClickListener(object :View.OnClickListener{
                override fun onClick(p0: View?) {
                    // layoutPosition is read at tap time, so it gives the row's current position
                    // rather than its position at bind time.
                    onItemClickListenter?.setOnItemClickListenter(holder.layoutPosition)
                }

            })
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mItemTv: TextView = itemView.findViewById(R.id.itemTv)
        var mLine: View = itemView.findViewById(R.id.view_line)
        fun setData(position: Int) {
            mItemTv.text = mDataList[position].mTitle
            if (mDataList[position].isCheck) {
                mItemTv.setBackgroundResource(R.drawable.bg_indicator_blue)
                mItemTv.setTextColor(context!!.resources.getColor(R.color.public_color_FFFFFF))
            } else {
                mItemTv.setBackgroundResource(R.drawable.bg_indicator_grey)
                mItemTv.setTextColor(context!!.resources.getColor(R.color.color_333333))
            }
            // Both branches set visibility because holders are reused; a recycled last-row holder
            // would otherwise keep its divider hidden.
            if (position==mDataList.size-1){
                mLine.visibility=View.GONE
            }else{
                mLine.visibility=View.VISIBLE
            }
        }
    }
    var onItemClickListenter:OnItemClickListenter?=null
    interface OnItemClickListenter{
        fun setOnItemClickListenter(position: Int)
    }
    fun saveOnItemClickListenter(onItemClickListenter: OnItemClickListenter){
        this.onItemClickListenter=onItemClickListenter
    }
}
