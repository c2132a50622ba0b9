/*
 * Lists subjects in a RecyclerView, each row showing the subject name and its chosen version.
 * setData fills the shared list and setVersionName updates one entry. Both trigger a full redraw,
 * so the bound text follows the model. Rows bound after a listener is saved report single taps,
 * through CustomClickListener, with their position and row view.
 */
package com.calvevan.selflearn.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calvevan.selflearn.R
import com.calvevan.selflearn.entity.GradeCursorModel
import com.calvevan.selflearn.utils.CustomClickListener

class StudentSubjectAdapter : RecyclerView.Adapter<StudentSubjectAdapter.ViewHolder>() {
    var onItemClickListenter: OnItemClickListenter? = null //监听点击事件
    var mDataList: MutableList<GradeCursorModel> = ArrayList() //定义list
    var context: Context? = null //定义上下文

    /**
     * Only the list is copied; the GradeCursorModel objects stay shared with the caller.
     */
    fun setData(mDataList: List<GradeCursorModel>) {
        this.mDataList.clear()
        this.mDataList.addAll(mDataList)
        notifyDataSetChanged()
    }

    //订正版本名称适配器
    fun setVersionName(position: Int, versionName: String, materialId: String) {
        // Writes into the stored model, so the new version survives scrolling and rebinding. An
        // invalid position throws IndexOutOfBoundsException.
        mDataList[position].versionName = versionName
        mDataList[position].materialId = materialId
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_subject_layout, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(mDataList[position])
        if (null != onItemClickListenter) {
            // Only onSingleClick forwards the tap, with the position taken at tap time; taps that
            // CustomClickListener routes to onFastClick are dropped.
            holder.itemView.setOnClickListener(object : CustomClickListener() {
                override fun onSingleClick() {
                    val pos = holder.layoutPosition
                    onItemClickListenter?.setOnItemClickListenter(pos, holder.itemView)
                }

                override fun onFastClick() {

                }
            })
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mSubjectNameTv: TextView = view.findViewById(R.id.subjectNameTv)
        val mVersionNameTv: TextView = view.findViewById(R.id.versionNameTv)
        fun setData(bean: GradeCursorModel) {
            // Throws NullPointerException if name is null; an empty name leaves the text
            // unchanged.
            if (bean.name!!.isNotEmpty()) {
                mSubjectNameTv.text = bean.name
            }
            // A null versionName shows the fixed prompt text instead, and setVersionName replaces
            // it with the chosen version.
            if (bean.versionName == null) {
                mVersionNameTv.text = "请选择"
            } else {
                mVersionNameTv.text = bean.versionName
            }
        }
    }

    fun saveOnItemClickListenter(onItemClickListenter: OnItemClickListenter) {
        this.onItemClickListenter = onItemClickListenter
    }

    interface OnItemClickListenter {
        fun setOnItemClickListenter(position: Int, view: View)
    }
}
