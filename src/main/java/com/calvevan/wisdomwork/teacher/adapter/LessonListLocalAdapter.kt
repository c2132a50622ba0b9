/*
 * Binds locally stored videos to rows of layout_adapter_item_localvideo, showing the name, date,
 * duration and thumbnail, plus an icon for videos not yet uploaded.
 */
package com.calvevan.wisdomwork.teacher.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.wisdomwork.teacher.R
import com.calvevan.wisdomwork.teacher.entity.VideoLocalEntity
import com.calvevan.wisdomwork.teacher.util.TimeUtil

class LessonListLocalAdapter : BaseQuickAdapter<VideoLocalEntity, BaseViewHolder>(R.layout.layout_adapter_item_localvideo,null) {
    override fun convert(helper: BaseViewHolder, item: VideoLocalEntity) {
        // Registering these views sends taps on the more button and the upload label to the
        // adapter's child-click listener instead of the row click.
        helper.addOnClickListener(R.id.iv_more)
        helper.addOnClickListener(R.id.tv_upload)
        // The !! makes binding throw if the layout lacks the view.
        helper.itemView.findViewById<TextView>(R.id.tv_name)!!.text = item.name
        helper.itemView.findViewById<TextView>(R.id.tv_datetime)!!.text = TimeUtil.formatDisplayTime(item.dateTime)
        helper.itemView.findViewById<TextView>(R.id.tv_duration)!!.text = TimeUtil.formateTime(TimeUtil.formatTime(item.duration))
        // Both branches set the visibility because a recycled row keeps the icon state of the
        // video it showed before.
        if (item.isUploaded) {
            helper.itemView.findViewById<ImageView>(R.id.iv_unupload)!!.visibility = View.GONE
        } else {
            helper.itemView.findViewById<ImageView>(R.id.iv_unupload)!!.visibility = View.VISIBLE
        }
        Glide.with(mContext)
                .load(item.thumbnailPath)
                .into(helper.itemView.findViewById<ImageView>(R.id.iv_thumbnail)!!)
    }
}
