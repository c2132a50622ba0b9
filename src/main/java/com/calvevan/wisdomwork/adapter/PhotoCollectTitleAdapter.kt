/*
 * Shows a row of numbered circles for AnswerTopModel items, highlights the item marked checked,
 * and reports taps by position. The adapter keeps its own list. setData replaces its contents and
 * saveClickPosition moves the checked flag, and each is followed by a full refresh.
 * onCreateViewHolder stores the parent's context, and ViewHolder.setData uses it to resolve text
 * colours, so binding depends on a holder having been created first.
 */
package com.calvevan.wisdomwork.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.entity.AnswerTopModel

class PhotoCollectTitleAdapter : RecyclerView.Adapter<PhotoCollectTitleAdapter.ViewHolder>() {

    interface OnItemClickListenter {
        fun setOnItemClickListenter(position: Int)
    }

    lateinit var mDataList: MutableList<AnswerTopModel>
    var context: Context? = null

    init {
        mDataList = mutableListOf()
    }

    /**
     * Copies the given items into the adapter's own list instead of keeping the caller's
     * reference, then redraws every row.
     */
    fun setData(mDataList: List<AnswerTopModel>) {
        this.mDataList.clear()
        this.mDataList.addAll(mDataList)
        notifyDataSetChanged()
    }

    var onItemClickListenter: OnItemClickListenter? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoCollectTitleAdapter.ViewHolder {
        context = parent.context
        var view = LayoutInflater.from(parent.context).inflate(R.layout.item_answer_top_layout, parent, false)
        return ViewHolder(view)
    }

    /**
     * Keeps a single selection: every flag is cleared before the one at position is set, so
     * exactly one item ends up checked. A position outside 0 until size throws
     * IndexOutOfBoundsException.
     */
    fun saveClickPosition(position: Int) {
        for (model in mDataList) {
            model.isCheckEd = false
        }
        mDataList[position].isCheckEd = true
        this.notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if (mDataList.isEmpty()) {
            0
        } else {
            mDataList.size
        }
    }

    override fun onBindViewHolder(holder: PhotoCollectTitleAdapter.ViewHolder, position: Int) {
        holder.setData(position)
        if (onItemClickListenter != null) {
            holder.itemView.setOnClickListener(
                    View.OnClickListener {
                        // layoutPosition is read when the click happens, not when the row was
                        // bound, so it gives the row's current place in the list.
                        onItemClickListenter?.setOnItemClickListenter(holder.layoutPosition)
                    }
            )
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mItemTv = itemView.findViewById<TextView>(R.id.itemTv)
        var mLine = itemView.findViewById<View>(R.id.view_line)
        fun setData(position: Int) {
            mItemTv.text = mDataList[position].num.toString()
            val checkEd = mDataList[position].isCheckEd
            if (checkEd) {
                mItemTv.setBackgroundResource(R.drawable.circle_blue)
                mItemTv.setTextColor(context!!.resources.getColor(R.color.public_color_FFFFFF))
            } else {
                mItemTv.setBackgroundResource(R.drawable.circle_grey)
                mItemTv.setTextColor(context!!.resources.getColor(R.color.color_333333))
            }
            // The connecting line is hidden only after the last item. With 5 items, position 4
            // hides it and positions 0 to 3 show it.
            if (position == mDataList.size - 1) {
                mLine.visibility = View.GONE
            } else {
                mLine.visibility = View.VISIBLE
            }

        }
    }

    fun saveOnItemClickListenter(onItemClickListenter: OnItemClickListenter) {
        this.onItemClickListenter = onItemClickListenter
    }
}
