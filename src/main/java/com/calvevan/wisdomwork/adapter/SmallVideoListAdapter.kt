/*
 * Binds each SmallVideoListModel into one list row: cover image, a title coloured by watched
 * state, a type badge, speaker, view and collect counts, duration and up to two knowledge-code
 * labels. Row clicks go through a single OnItemClickListener. It must be stored with
 * saveOnItemClickListener before rows are bound, because convert attaches a click handler only
 * when a listener is already present.
 */
package com.calvevan.wisdomwork.adapter

import android.text.TextUtils
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.entity.SmallVideoListModel
import com.calvevan.wisdomwork.utils.TimeUtil
import kotlinx.android.synthetic.main.item_small_video_list_layout.view.*

class SmallVideoListAdapter :
        BaseQuickAdapter<SmallVideoListModel, BaseViewHolder>(R.layout.item_small_video_list_layout, null) {

    var onItemClickListener: OnItemClickListener? = null

    override fun convert(helper: BaseViewHolder, data: SmallVideoListModel?) {
        //封面
        GlideUtil.loadImage(helper.itemView.video_reco_img, data?.dumpPath)
        //是否观看
        if (data?.watch == null) {
            // A null watch flag is written back onto the model as false, so later binds of the
            // same item see false.
            data?.watch = false
        }
        // Watched rows get grey title text and all others get black.
        if (data?.watch == true) {
            helper.itemView.video_nameTv.setTextColor(mContext.resources.getColor(R.color.color_999999))
        } else {
            helper.itemView.video_nameTv.setTextColor(mContext.resources.getColor(R.color.color_000000))
        }
        // Only types 1 and 2 show a badge. Any other value, or null, hides it, which also clears a
        // badge left over from a recycled row.
        when (data?.microLectureType) {
            1 -> {
                //题目讲解
                helper.itemView.tv_type.visibility = View.VISIBLE
                helper.itemView.tv_type.setBackgroundDrawable(mContext.resources.getDrawable(R.drawable.bg_micro_blue))
                helper.itemView.tv_type.text = "题目讲解"
            }
            2 -> {
                //知识讲解
                helper.itemView.tv_type.visibility = View.VISIBLE
                helper.itemView.tv_type.setBackgroundDrawable(mContext.resources.getDrawable(R.drawable.bg_micro_purple))
                helper.itemView.tv_type.text = "知识讲解"
            }
            else -> {
                helper.itemView.tv_type.visibility = View.GONE
            }
        }
        //视频名称
        helper.itemView.video_nameTv.text = data?.assetName
        //老师
        if (TextUtils.isEmpty(data?.speaker)) {
            helper.itemView.teacherNameTv.visibility = View.GONE
        } else {
            helper.itemView.teacherNameTv.visibility = View.VISIBLE
            helper.itemView.teacherNameTv.text = "老师:${data?.speaker}"
        }
        //观看次数
        helper.itemView.look_numTv.text = data?.clickCount.toString()
        //收藏次数
        helper.itemView.collect_numTv.text = data?.collectCount.toString()
        //时长
        if (TextUtils.isEmpty(data?.resTime)) {
            helper.itemView.timeTv.visibility = View.GONE
        } else {
            helper.itemView.timeTv.visibility = View.VISIBLE
            // A duration that already contains ":" is shown unchanged. Any other value is passed
            // to TimeUtil.getDate for display.
            if (data?.resTime!!.contains(":")) {
                helper.itemView.timeTv.text = data?.resTime
            } else {
                helper.itemView.timeTv.text = TimeUtil.getDate(data?.resTime!!)
            }
        }
        //分类
        if (!data?.knowledgeCode.isNullOrEmpty()) {
            if (data?.knowledgeCode?.size == 1) {
                helper.itemView.subjectTv.visibility = View.VISIBLE
                helper.itemView.subjectTv.text = data?.knowledgeCode?.get(0)?.name
                helper.itemView.bookTv.visibility = View.GONE
            } else if (data?.knowledgeCode?.size?:0 > 1) {
                helper.itemView.subjectTv.visibility = View.VISIBLE
                helper.itemView.bookTv.visibility = View.VISIBLE
                helper.itemView.subjectTv.text = data?.knowledgeCode?.get(0)?.name
                helper.itemView.bookTv.text = data?.knowledgeCode?.get(1)?.name
            }
        } else {
            helper.itemView.subjectTv.visibility = View.GONE
            helper.itemView.bookTv.visibility = View.GONE
        }
        //点击事件
        if (onItemClickListener != null) {
            helper.itemView.setOnClickListener {
                // The listener field is read again at click time, so a listener replaced after
                // binding receives the click.
                onItemClickListener?.setOnItemClickListener(data?.id!!)
            }
        }
    }

    fun saveOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    // The callback receives the id of the clicked row's model.
    interface OnItemClickListener {
        fun setOnItemClickListener(id: Long)
    }
}
