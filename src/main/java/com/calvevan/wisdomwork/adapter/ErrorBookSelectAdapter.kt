/*
 * Lists search records, with each row showing a time, a search type, a subject and an image loaded
 * through GlideUtil with the launcher icon ids. setData replaces the list and redraws every row. A
 * tap reports the row's position to the listener registered by saveOnItemClickListenter.
 */
package com.calvevan.wisdomwork.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.entity.SearchRecordModel

class ErrorBookSelectAdapter : RecyclerView.Adapter<ErrorBookSelectAdapter.ViewHolder>() {

     /**
      * setData clears this list and copies the given records into it. Later changes to the
      * caller's list therefore do not reach the adapter.
      */
     var mDataList = mutableListOf<SearchRecordModel>()
    var context: Context? = null
     var onItemClickListenter: OnItemClickListenter?=null
    fun setData(dataList:List<SearchRecordModel>){
        this.mDataList.clear()
        this.mDataList.addAll(dataList)
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): ErrorBookSelectAdapter.ViewHolder {
        context = parent.context
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_search_record_layout, parent, false)
        return ViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        // An empty list gives 0, which equals its size, so every record gets exactly one row.
        return if(mDataList.isEmpty()) 0 else mDataList.size
    }

    override fun onBindViewHolder(holder: ErrorBookSelectAdapter.ViewHolder, position: Int) {
        holder.setData(mDataList[position])
        // The handler is attached only if a listener exists at bind time. Rows bound before
        // saveOnItemClickListenter was called get no handler until they are bound again.
        if(onItemClickListenter != null){
            holder.itemView.setOnClickListener {
                // layoutPosition is taken when the tap happens, so the index matches the row's
                // current place rather than its place when it was bound.
                onItemClickListenter?.setOnItemClickListenter(holder.layoutPosition)
            }
        }

    }

    fun saveOnItemClickListenter(onItemClickListenter: OnItemClickListenter){
        this.onItemClickListenter = onItemClickListenter
    }

    class ViewHolder(itemView: View) :RecyclerView.ViewHolder(itemView) {
        var mTopicImg:ImageView = itemView.findViewById(R.id.topicImg)
        var mTimeTv:TextView = itemView.findViewById(R.id.timeTv)
        var mSearchTypeTv:TextView = itemView.findViewById(R.id.searchTypeTv)
        var mSubjectTv:TextView = itemView.findViewById(R.id.subjectTv)
        /**
         * An empty field clears its view, or shows the default image, so no value from an earlier
         * record stays on a recycled row.
         */
        fun setData(event:SearchRecordModel){
            event.let {
                if(it.time.isNotEmpty()){
                    mTimeTv.text = it.time
                } else {
                    mTimeTv.text = ""
                }
                if(it.icon.isNotEmpty()){
                    GlideUtil.loadImage(mTopicImg,it.icon,R.mipmap.ic_logo_launcher,R.mipmap.ic_logo_launcher)
                } else {
                    GlideUtil.loadImage(mTopicImg,it.icon,R.mipmap.ic_logo_launcher,R.mipmap.ic_logo_launcher)
                }
                if(it.subject.isNotEmpty()){
                   mSubjectTv.text = it.subject
                } else {
                   mSubjectTv.text = ""
                }
                if(it .searchType.isNotEmpty()){
                    mSearchTypeTv.text = it .searchType
                } else {
                    mSearchTypeTv.text = ""
                }
            }
        }
    }

    interface OnItemClickListenter{
        fun setOnItemClickListenter(position:Int)
    }


}
