/*
 * Shows one image per URL through GlideUtil, with a page number starting at 1. The page field
 * picks the entry drawn with a border width of 2. Tapping an image stores its position in page and
 * reports it to OnPageListener. A tap does not redraw by itself, so border changes appear after
 * savePage or after a later rebind.
 */
package com.calvevan.summer.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.summer.R
import com.calvevan.common.res.view.NiceImageView

class HomeWorkDialogAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_homework_layout, null) {
    var page: Int = 0
    override fun convert(helper: BaseViewHolder, item: String?) {
        if (page == helper.adapterPosition) {
            helper.itemView.findViewById<NiceImageView>(R.id.iv_nice_img).setBorderWidth(2)
        } else {
            helper.itemView.findViewById<NiceImageView>(R.id.iv_nice_img).setBorderWidth(0)
        }
        GlideUtil.loadImage(helper.itemView.findViewById<NiceImageView>(R.id.iv_nice_img), item)
        // Positions are zero-based, so position 0 is labelled "1".
        helper.itemView.findViewById<TextView>(R.id.tv_page_num).text = "${helper.adapterPosition + 1}"
        // Images get a click handler only if a listener was set before this item was converted.
        if (onPageListener != null) {
            helper.itemView.findViewById<NiceImageView>(R.id.iv_nice_img).setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    page = helper.adapterPosition
                    if (onPageListener != null) {
                        onPageListener?.saveOnPageNum(helper.adapterPosition)
                    }
                }
            })
        }
    }

    fun savePage(page: Int) {
        this.page = page
        notifyDataSetChanged()
    }

    var onPageListener: OnPageListener? = null

    interface OnPageListener {
        fun saveOnPageNum(num: Int)
    }

    fun saveOnPageListener(onPageListener: OnPageListener) {
        this.onPageListener = onPageListener
    }
}
