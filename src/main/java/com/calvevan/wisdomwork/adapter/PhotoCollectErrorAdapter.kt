/*
 * Binds questions to rows showing a number label, a shared title and the first answer image,
 * forwarding row clicks to a listener. Title and listener are read only when a row binds, so set
 * them first.
 */
package com.calvevan.wisdomwork.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.entity.Question

class PhotoCollectErrorAdapter() : BaseQuickAdapter<Question?, BaseViewHolder>(R.layout.item_collect_item_layout, null) {
    var questionTitle: String? = null
    var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun setOnItemClickListener(position: Int)
    }

    override fun convert(helper: BaseViewHolder, bean: Question?) {
        // Wrongly answered questions get their number highlighted
        if(bean?.wrongMark!!)
            helper.itemView.findViewById<TextView>(R.id.tv_numTv).setTextColor(helper.itemView.context.resources.getColor(R.color.color_FF4A2E))
        // For order 3 the label reads 题3.
        helper.itemView.findViewById<TextView>(R.id.tv_numTv).text = "题"+bean?.order
        helper.itemView.findViewById<TextView>(R.id.tv_nameTv).text = questionTitle
        if(bean?.studentAnswerEnclosures!=null){
            // Only the first attachment's relativePath is shown.
            GlideUtil.loadImage(helper.itemView.findViewById(R.id.topic_img),bean.studentAnswerEnclosures?.get(0)?.relativePath)
        }
        // The click handler reads layoutPosition on click, so it reports the row's current
        // position.
        if(onItemClickListener!=null){
            helper.itemView.setOnClickListener {
                onItemClickListener?.setOnItemClickListener(helper.layoutPosition)
            }
        }

    }


    fun saveOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Every row shows this same title.
     */
    fun setData(title: String){
        questionTitle = title
    }


}
