/*
 * Shows grade buttons in a RecyclerView and tracks which one is highlighted through each
 * GradeModel's isClick flag. Callers load items with setData, then move the highlight with
 * setOnClick or clear it with setNoOnClick. Each of these changes the shared list and redraws
 * every row. Binding paints each button from its flag and, once a listener has been saved, reports
 * taps with the row position, the button and the item's termId.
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

class StudentHighStudyAdapter : RecyclerView.Adapter<StudentHighStudyAdapter.ViewHolder>() {
    var onItemClickListenter: OnItemClickListenter? = null //监听点击事件
    var mDataList: MutableList<GradeModel> = ArrayList() //定义list
    var context: Context? = null //定义上下文

    /**
     * Only the list is copied; its GradeModel objects stay shared with the caller, so isClick
     * changes made here also show in the caller's objects.
     */
    fun setData(mDataList: List<GradeModel>) {
        this.mDataList.clear()
        this.mDataList.addAll(mDataList)
        notifyDataSetChanged()
    }

    //取消设置年级
    fun setNoOnClick() {
        // All items become unselected, so every button is painted grey on the next bind.
        for (viewBean in mDataList) {
            viewBean.isClick = false
        }
        notifyDataSetChanged()
    }

    //设置设置年级
    fun setOnClick(position: Int) {
        //循环全部改为false
        for (viewBean in mDataList) {
            viewBean.isClick = false
        }
        // Clearing every flag first leaves exactly one item selected; a position outside 0 until
        // size throws IndexOutOfBoundsException after the flags are already cleared.
        mDataList[position].isClick = true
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
            // Rows bound while no listener is saved get no click handler. The position is read at
            // tap time because the row may have moved since it was bound.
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
            // A null flag counts as unselected, and false is written back into the model.
            if (bean.isClick == null) {
                bean.isClick = false
            }
            // Both branches set the background and the text colour, so a recycled button never
            // keeps the previous item's colours.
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
