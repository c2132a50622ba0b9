/*
 * Shows GradeCursorModel entries in a RecyclerView, each as a single image chosen by matching the
 * model's name against a fixed set of string literals. setData replaces the adapter's own list and
 * rebinds everything. Binding hands each model to ViewHolder.setData, which loads the chosen
 * drawable with Glide. A tap reports the row's layout position to the OnItemClickListenter, which
 * must be registered before rows are bound.
 */
package com.calvevan.selflearn.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.calvevan.selflearn.R
import com.calvevan.selflearn.entity.GradeCursorModel

class StudentAdapter : RecyclerView.Adapter<StudentAdapter.ViewHolder>() {
    /**
     * Assigned in init, so it is never left uninitialised; the adapter owns this list and setData
     * copies into it.
     */
    lateinit var mDataList: MutableList<GradeCursorModel>

    init {
        mDataList = ArrayList()
    }

    /**
     * Stays null until the first onCreateViewHolder call stores the parent's context.
     */
    var context: Context? = null
    /**
     * Clears the same list and then refills it, so later changes to the caller's list do not reach
     * the adapter.
     */
    fun setData(mDataList: List<GradeCursorModel>) {
        this.mDataList.clear()
        this.mDataList.addAll(mDataList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_study_layout, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        // Returns the list size, which is 0 for an empty list.
        return mDataList?.isEmpty()?.let { if (it) 0 else mDataList!!.size } ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean: GradeCursorModel = mDataList!![position]
        holder?.setData(bean)
        // The click handler is attached only if a listener exists at bind time; rows bound before
        // that get one only when they are rebound.
        if (onItemClickListenter != null) {
            // layoutPosition is read when the row is tapped, so the reported index matches the
            // row's current place.
            holder.itemView.setOnClickListener { v ->
                val lp = holder.layoutPosition
                if (onItemClickListenter != null) {
                    onItemClickListenter!!.setOnItemClickListenter(lp)
                }
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mCursorImg: ImageView = itemView.findViewById(R.id.cursorImg)

        /**
         * Each literal selects its own drawable, and a name matching none of them falls through to
         * the geographic image.
         */
        fun setData(bean: GradeCursorModel) {
            if (bean.name.equals("数学")) {
                Glide.with(mCursorImg.context)
                        .load(R.drawable.ic_cursor_math)
                        .into(mCursorImg)
            } else if (bean.name.equals("语文")) {
                Glide.with(mCursorImg.context)
                        .load(R.drawable.ic_cursor_chinses)
                        .into(mCursorImg)
            } else if (bean.name.equals("英语")) {
                Glide.with(mCursorImg.context)
                        .load(R.drawable.ic_cursor_eng)
                        .into(mCursorImg)
            } else if (bean.name.equals("物理")) {
                Glide.with(mCursorImg.context)
                        .load(R.drawable.ic_cursor_physical)
                        .into(mCursorImg)
            } else if (bean.name.equals("化学")) {
                Glide.with(mCursorImg.context)
                        .load(R.drawable.ic_cursor_chemical)
                        .into(mCursorImg)
            } else if (bean.name.equals("生物")) {
                Glide.with(mCursorImg.context)
                        .load(R.drawable.ic_cursor_biological)
                        .into(mCursorImg)
            } else if (bean.name.equals("政治")) {
                Glide.with(mCursorImg.context)
                        .load(R.drawable.ic_cursor_political)
                        .into(mCursorImg)
            } else if (bean.name.equals("历史")) {
                Glide.with(mCursorImg.context)
                        .load(R.drawable.ic_cursor_history)
                        .into(mCursorImg)
            } else {
                Glide.with(mCursorImg.context)
                        .load(R.drawable.ic_cursor_geographic)
                        .into(mCursorImg)
            }
        }

    }

    /**
     * Public, and also set by saveOnItemClickListenter; while it is null, taps do nothing.
     */
    var onItemClickListenter: OnItemClickListenter? = null

    fun saveOnItemClickListenter(onItemClickListenter: OnItemClickListenter) {
        this.onItemClickListenter = onItemClickListenter
    }

    interface OnItemClickListenter {
        fun setOnItemClickListenter(position: Int)
    }
}
