/*
 * Binds answer images in a list. Each row loads its image from the file-server address in SpUtil
 * plus "/nas/" plus the item's path, opens SheetZoomActivity with that path when tapped, and
 * reports taps on its delete icon by position.
 */
package com.calvevan.sheet.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.project.common.utils.SpUtil
import com.calvevan.sheet.R
import com.calvevan.sheet.activity.SheetZoomActivity
import com.calvevan.sheet.entity.ImageItem

/**
 * 主观题作答图片：点图片放大查看，点删除交给OnItemClickListener
 */
class AnswerImgAdapter : BaseQuickAdapter<ImageItem, BaseViewHolder>(R.layout.item_answer_img, null) {
    var onItemClickListener: OnItemClickListener? = null

    override fun convert(helper: BaseViewHolder, item: ImageItem?) {
        val imageView = helper.itemView.findViewById<ImageView>(R.id.iv_answer_img)
        // A null item or path still builds an address, ending in "null".
        Glide.with(mContext).load(SpUtil.getFileServerUrl() + "/nas/" + item?.path).into(imageView)
        imageView.setOnClickListener { SheetZoomActivity.startActivity(mContext, item?.path) }
        helper.itemView.findViewById<View>(R.id.iv_answer_delete).setOnClickListener {
            // The position is read at click time, so it stays current after rows move. It is -1
            // (NO_POSITION) if the row is being removed.
            onItemClickListener?.saveOnItemClickListener(helper.adapterPosition)
        }
    }

    interface OnItemClickListener {
        fun saveOnItemClickListener(position: Int)
    }

    fun saveOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }
}
