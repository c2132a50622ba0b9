/*
 * Shows video records in a RecyclerView using the same row layout as the quick-adapter list, with
 * a plain holder doing the binding. setData swaps the whole backing list and triggers a full
 * redraw. onCreateViewHolder inflates a row and builds a ViewHolder that looks up its views once,
 * and onBindViewHolder hands the record at that index to ViewHolder.setData. Clicks report only
 * the row's position, not the record itself.
 */
package com.calvevan.selflearn.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.selflearn.R
import com.calvevan.selflearn.entity.VideoRecommendModel

import java.util.ArrayList

class VideoRecomendAdapter : RecyclerView.Adapter<VideoRecomendAdapter.ViewHolder>() {
    var context: Context? = null
    var mDataList: MutableList<VideoRecommendModel> = ArrayList()
    /**
     * Clears the adapter's own list and copies the input into it, so later changes to the caller's
     * list do not appear; an empty input leaves zero rows.
     */
    fun setData(dataList: List<VideoRecommendModel>) {
        mDataList.clear()
        mDataList.addAll(dataList)
        notifyDataSetChanged()
    }

    var onItemClickListenter: OnItemClickListenter? = null

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        context = viewGroup.context
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_video_recomend, viewGroup, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return if (mDataList.isEmpty()) 0 else mDataList.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
        viewHolder.setData(mDataList[i])
        // The handler is attached only if a listener is already saved when the row binds, so rows
        // bound before saveOnItemClickListenter get one only on their next bind.
        if (onItemClickListenter != null) {
            viewHolder.itemView.setOnClickListener {
                // layoutPosition is read at click time instead of using i, so the reported index
                // follows the latest layout even if rows moved after binding.
                val position = viewHolder.layoutPosition
                onItemClickListenter?.setOnItemClickListenter(position)
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val mRecoImg: ImageView = itemView.findViewById(R.id.video_reco_img)
        val mTimeTv: TextView = itemView.findViewById(R.id.timeTv)
        val mNameTv: TextView = itemView.findViewById(R.id.video_nameTv)
        val mTeacherNameTv: TextView = itemView.findViewById(R.id.teacherNameTv)
        val mLookNumTv: TextView = itemView.findViewById(R.id.look_numTv)
        val mCollectNumTv: TextView = itemView.findViewById(R.id.collect_numTv)
        val mGoodNumTv: TextView = itemView.findViewById(R.id.good_numTv)
        /**
         * These are captured at construction, before any setData, so they hold the layout's own
         * text; they must stay below the view lookups they read, since Kotlin runs property
         * initialisers in order.
         */
        private val mTeacherDefault: CharSequence = mTeacherNameTv.text
        private val mCollectDefault: CharSequence = mCollectNumTv.text
        private val mGoodDefault: CharSequence = mGoodNumTv.text
        /**
         * Each field is written only when present. A missing teacher and zero collect and like
         * counts fall back to the layout's text, and !! throws if either count is null.
         */
        fun setData(bean:VideoRecommendModel) {
            if(bean.covImgUrl!=null)
            GlideUtil.loadImage(mRecoImg,bean.covImgUrl)
            if(bean.duration!=null)
            mTimeTv.text=bean.duration
            if(bean.title!=null)
                mNameTv.text=bean.title
            if(bean.speaker!=null)
                mTeacherNameTv.text="老师："+bean.speaker
            else
                mTeacherNameTv.text=mTeacherDefault
            if(bean.clickTimes!=null)
                mLookNumTv.text=bean.clickTimes.toString()
            // For example, collectTimes 12 shows "12", while 0 restores the captured layout text.
            if(bean.collectTimes!!.toInt()!=0)
                mCollectNumTv.text=bean.collectTimes.toString()
            else
                mCollectNumTv.text=mCollectDefault
            if(bean.likeTimes!!.toInt()!=0)
                mGoodNumTv.text=bean.likeTimes.toString()
            else
                mGoodNumTv.text=mGoodDefault
        }

    }

    interface OnItemClickListenter {
        fun setOnItemClickListenter(position: Int)
    }

    /**
     * 保存实现的方法
     */
    fun saveOnItemClickListenter(onItemClickListenter: OnItemClickListenter) {
        this.onItemClickListenter = onItemClickListenter
    }
}
