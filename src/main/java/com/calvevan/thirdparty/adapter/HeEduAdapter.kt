/*
 * Binds StudentEntity rows for a checkable list. Each row shows the name, a checkbox driven by
 * isCheck, a school and class line, and an avatar loaded through GlideUtil or a default drawable.
 * A click on top_layout goes to OnItemCheckListener with the row position and the item's current
 * isCheck. The adapter never flips isCheck itself, so the listener has to update the item and
 * refresh the list.
 */
package com.calvevan.thirdparty.adapter

import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.thirdparty.R
import com.calvevan.thirdparty.entity.StudentEntity
import kotlinx.android.synthetic.main.item_heedu_layout.view.*

class HeEduAdapter : BaseQuickAdapter<StudentEntity, BaseViewHolder>(R.layout.item_heedu_layout, null) {

    override fun convert(helper: BaseViewHolder, item: StudentEntity?) {
        helper.itemView.tv_nameTv.text = item?.userName
        // item must be non-null here, and every later item access depends on this.
        helper.itemView.checkBox.isChecked = item!!.isCheck
        // className is shown only together with schoolName; an empty school hides the whole line.
        if (TextUtils.isEmpty(item?.schoolName)) {
            helper.itemView.tv_phoneTv.visibility = View.GONE
        } else {
            helper.itemView.tv_phoneTv.visibility = View.VISIBLE
            helper.itemView.tv_phoneTv.text = String.format("%s   %s", item?.schoolName, item?.className)
        }

        if (TextUtils.isEmpty(item?.avatar)) {
            helper.itemView.iv_headImg.setImageDrawable(mContext.resources.getDrawable(R.drawable.publick_ic_reading_deafult_header))
        } else
            GlideUtil.loadImage(helper.itemView.iv_headImg, item.avatar)
        // The click handler is wired only if a listener was set before this row bound, so set it
        // before data arrives.
        if (onItemCheckListener != null) {
            helper.itemView.top_layout.setOnClickListener {
                // This passes the state before the click, not a toggled value; the receiver
                // decides the new state.
                onItemCheckListener?.setOnItemCheckListener(helper.adapterPosition, item.isCheck)
            }
        }
    }


    var onItemCheckListener: OnItemCheckListener? = null



    interface OnItemCheckListener {
        fun setOnItemCheckListener(position: Int, isCheck: Boolean)
    }


    fun saveOnItemCheckListener(onItemCheckListener: OnItemCheckListener) {
        this.onItemCheckListener = onItemCheckListener
    }

}
