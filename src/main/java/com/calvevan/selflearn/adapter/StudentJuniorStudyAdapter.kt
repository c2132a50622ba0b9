/*
 * Same grade-button list as the high-school adapter, with one difference: an item whose isClick is
 * still null becomes selected only if it is bound at position 0. Callers fill it with setData,
 * then move the highlight with setOnClick or clear it with setNoOnClick. Both walk the shared list
 * before redrawing every row. Taps are reported with the position, the button and termId, but only
 * for rows bound after saveOnItemClickListenter was called.
 */
package com.calvevan.selflearn.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import com.calvevan.selflearn.R
import com.calvevan.selflearn.entity.GradeModel

class StudentJuniorStudyAdapter : RecyclerView.Adapter<StudentJuniorStudyAdapter.ViewHolder>() {
    var onItemClickListenter: OnItemClickListenter? = null //监听点击事件
    var mDataList: MutableList<GradeModel> = ArrayList() //定义list
    var context: Context? = null //定义上下文

    /**
     * Only the list is copied; the GradeModel objects stay shared with the caller.
     */
    fun setData(mDataList: List<GradeModel>) {
        this.mDataList.clear()
        this.mDataList.addAll(mDataList)
        notifyDataSetChanged()
    }

    //设置设置年级
    fun setOnClick(position: Int) {
        //循环全部改为false
        for (viewBean in mDataList) {
            viewBean.isClick = false
        }
        // One item stays selected. An invalid position throws IndexOutOfBoundsException after
        // every flag has already been cleared.
        mDataList.get(position).isClick = true
        notifyDataSetChanged()

    }

    //取消设置年级
    fun setNoOnClick() {
        //循环全部改为false
        for (viewBean in mDataList) {
            // After this, every flag is false rather than null, so the position-0 default below no
            // longer applies.
            viewBean.isClick = false
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_student_class_layout, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(mDataList[position], position)
        if (null != onItemClickListenter) {
            // Uses layoutPosition at tap time because rows may have shifted since binding.
            holder.mBtn.setOnClickListener {
                val pos = holder.layoutPosition
                onItemClickListenter?.setOnItemClickListenter(
                    pos,
                    holder.mBtn,
                    mDataList.get(pos).termId!!
                )
            }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mBtn: Button = view.findViewById(R.id.itemBtn)
        fun setData(bean: GradeModel, position: Int) {
            if (bean.name.isNotEmpty()) {
                mBtn.text = bean.name
            }
            if (bean.isClick == null) {
                // The default is fixed on the first bind. Example: three new items with null flags
                // give item 0 true and items 1 and 2 false, so only the first button is blue.
                bean.isClick = position == 0
            }
            // Both branches set the colours, so recycled buttons do not keep stale styling.
            if (bean.isClick!!) {
                mBtn.setBackgroundResource(R.drawable.bt_class_blue)
                mBtn.setTextColor(itemView.resources.getColor(R.color.white))
            } else {
                mBtn.setBackgroundResource(R.drawable.bt_class_grey)
                mBtn.setTextColor(itemView.resources.getColor(R.color.color_333333))
            }
        }
    }

    fun saveOnItemClickListenter(onItemClickListenter: OnItemClickListenter) {
        this.onItemClickListenter = onItemClickListenter
    }

    interface OnItemClickListenter {
        fun setOnItemClickListenter(position: Int, view: View, termId: Int)
    }
}
