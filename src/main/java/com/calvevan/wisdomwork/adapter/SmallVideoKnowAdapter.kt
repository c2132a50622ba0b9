/*
 * Shows the name of each KnowledgeCodeModel as one text row inflated from item_small_video_know.
 * setData replaces the adapter's own list and refreshes the view, and onBindViewHolder passes each
 * entry's name to ViewHolder.setData.
 */
package com.calvevan.wisdomwork.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.entity.KnowledgeCodeModel

class SmallVideoKnowAdapter : RecyclerView.Adapter<SmallVideoKnowAdapter.ViewHolder>() {

    var context: Context? = null
    var mDataList: MutableList<KnowledgeCodeModel>? = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The context is taken from the parent each time a holder is created.
        context = parent.context
        val itemView: View =
                LayoutInflater.from(parent.context).inflate(R.layout.item_small_video_know, parent, false)
        return ViewHolder(itemView)
    }

    /**
     * Copies the entries into the adapter's own list, so later adds or removes on the passed list
     * do not change what is shown until setData is called again.
     */
    fun setData(list: MutableList<KnowledgeCodeModel>) {
        mDataList!!.clear()
        mDataList!!.addAll(list)
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return if (mDataList!!.isEmpty()) 0 else mDataList!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each entry's name must be non-null when it is bound.
        holder.setData(mDataList?.get(position)?.name!!)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val mKnowTv = itemView.findViewById<TextView>(R.id.knowTv)

        fun setData(value: String) {
            mKnowTv.text = value
        }

    }

}
