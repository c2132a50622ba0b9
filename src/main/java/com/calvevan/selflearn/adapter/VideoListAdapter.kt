/*
 * Binds each video record into a row of item_video_recomend through BaseQuickAdapter, which calls
 * convert for every row it shows. Convert fills the cover, title colour, duration, speaker and
 * counters. It also attaches a click handler that forwards the item's id and resCode to the
 * listener stored by saveOnItemClickListenter. That listener is read when a row is clicked, not
 * when it is bound, so it may be saved before or after data arrives.
 */
package com.calvevan.selflearn.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.selflearn.R
import com.calvevan.selflearn.entity.VideoListModel

class VideoListAdapter :
    BaseQuickAdapter<VideoListModel, BaseViewHolder>(R.layout.item_video_recomend, null) {

    var onItemClickListenter: OnItemClickListenter? = null

    override fun convert(helper: BaseViewHolder, item: VideoListModel?) {
        // The item must be non-null with isWatch set, because the !! in the colour check below
        // throws otherwise.
        GlideUtil.loadImage(helper.itemView.findViewById(R.id.video_reco_img), item?.covImgUrl)
        // 已观看的视频标题置灰
        if (item?.isWatch!!) {
            helper.itemView.findViewById<TextView>(R.id.video_nameTv)
                .setTextColor(mContext.resources.getColor(R.color.color_999999))
        } else {
            helper.itemView.findViewById<TextView>(R.id.video_nameTv)
                .setTextColor(mContext.resources.getColor(R.color.black))
        }
        helper.itemView.findViewById<TextView>(R.id.timeTv).text = item?.duration
        helper.itemView.findViewById<TextView>(R.id.video_nameTv).text = item?.title
        // isEmpty treats both null and an empty speaker as absent, and INVISIBLE keeps the label's
        // space so the row layout does not shift.
        if (TextUtils.isEmpty(item?.speaker)) {
            helper.itemView.findViewById<TextView>(R.id.teacherNameTv).visibility =
                View.INVISIBLE
        } else {
            helper.itemView.findViewById<TextView>(R.id.teacherNameTv).visibility =
                View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.teacherNameTv).text =
                "老师：${item?.speaker}"
        }

        helper.itemView.findViewById<TextView>(R.id.look_numTv).text = item?.clickTimes.toString()
        helper.itemView.findViewById<TextView>(R.id.collect_numTv).text =
            item?.collectTimes.toString()
        helper.itemView.findViewById<TextView>(R.id.good_numTv).text = item?.likeTimes.toString()
        // Each bind replaces the previous handler, so a recycled row reports the item it now
        // shows; id and resCode must be non-null at click time or !! throws.
        helper.itemView.setOnClickListener {
            onItemClickListenter?.setOnItemClickListenter(item?.id!!, item?.resCode!!)
        }
    }

    interface OnItemClickListenter {

        fun setOnItemClickListenter(resId: Long, resCode: String)
    }

    /**
     * 保存实现的方法
     */
    fun saveOnItemClickListenter(onItemClickListenter: OnItemClickListenter) {
        this.onItemClickListenter = onItemClickListenter
    }
}
