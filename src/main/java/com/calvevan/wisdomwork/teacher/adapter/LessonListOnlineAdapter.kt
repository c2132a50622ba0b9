/*
 * Binds videos fetched from the server to teacher_item_lessonlist rows: title, creation date,
 * duration, thumbnail, up to two knowledge labels and a shared badge. Each optional view gets its
 * visibility set on every bind, because a recycled row would otherwise keep the previous video's
 * state.
 */
package com.calvevan.wisdomwork.teacher.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.wisdomwork.teacher.R
import com.calvevan.wisdomwork.teacher.entity.VideoOnlineListEntity
import com.calvevan.wisdomwork.teacher.util.TimeUtil

class LessonListOnlineAdapter : BaseQuickAdapter<VideoOnlineListEntity.VideoOnlineEntity, BaseViewHolder>(R.layout.teacher_item_lessonlist,null) {
    override fun convert(helper: BaseViewHolder, item: VideoOnlineListEntity.VideoOnlineEntity) {
        // Taps on the more button reach the adapter's child-click listener.
        helper.addOnClickListener(R.id.iv_more)
        helper.itemView.findViewById<TextView>(R.id.tv_name)!!.text = item.title
        helper.itemView.findViewById<TextView>(R.id.tv_datetime)!!.text = TimeUtil.formatDisplayTime(item.createTime)
        // An empty duration hides the field; otherwise it is shown with its text.
        helper.itemView.findViewById<TextView>(R.id.tv_duration).visibility = View.VISIBLE
        // A resTime containing a colon, such as "03:25", is shown as it is; any other non-empty
        // value is converted by TimeUtil.getDate.
        if (TextUtils.isEmpty(item.resTime)) {
            helper.itemView.findViewById<TextView>(R.id.tv_duration).visibility = View.GONE
        } else if (item.resTime.contains(":")) {
            helper.itemView.findViewById<TextView>(R.id.tv_duration)!!.text = item.resTime
        } else {
            helper.itemView.findViewById<TextView>(R.id.tv_duration)!!.text = TimeUtil.getDate(item.resTime)
        }

        Glide.with(mContext)
                .load(item.assetPath)
                .into(helper.itemView.findViewById<ImageView>(R.id.iv_thumbnail)!!)
        // A null or empty knowledge list hides both labels. One entry fills only the first label
        // and hides the second. Two or more fill both, so with three entries the third is not
        // shown.
        if (item.listKnowledge?.isNotEmpty() == true) {
            if (item.listKnowledge?.size == 1) {
                helper.itemView.findViewById<TextView>(R.id.tv_knowledge_one).visibility = View.VISIBLE
                helper.itemView.findViewById<TextView>(R.id.tv_knowledge_one).text = item.listKnowledge?.get(0)?.knowledgeName
                helper.itemView.findViewById<TextView>(R.id.tv_knowledge_two).visibility = View.GONE
            } else if (item.listKnowledge?.size!! > 1) {
                helper.itemView.findViewById<TextView>(R.id.tv_knowledge_one).visibility = View.VISIBLE
                helper.itemView.findViewById<TextView>(R.id.tv_knowledge_two).visibility = View.VISIBLE
                helper.itemView.findViewById<TextView>(R.id.tv_knowledge_one).text = item.listKnowledge?.get(0)?.knowledgeName
                helper.itemView.findViewById<TextView>(R.id.tv_knowledge_two).text = item.listKnowledge?.get(1)?.knowledgeName
            }
        } else {
            helper.itemView.findViewById<TextView>(R.id.tv_knowledge_one).visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.tv_knowledge_two).visibility = View.GONE
        }

        //是否分享
        val imgIsShared = helper.itemView.findViewById<ImageView>(R.id.img_is_shared)!!
        // Only a shareMark of exactly 1 shows the badge; 0, 2 or any other value hides it.
        if (item.shareMark == 1) {
            imgIsShared.visibility = View.VISIBLE
        } else {
            imgIsShared.visibility = View.GONE
        }
    }

}
