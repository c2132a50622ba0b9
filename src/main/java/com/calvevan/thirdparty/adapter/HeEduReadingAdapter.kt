/*
 * Binds StudentEntity rows for a single-choice list and highlights the row whose position matches
 * selectedPosition. The highlight uses white text and the bt_r5 background, and every other row
 * gets dark text on the white r5 background. Clicking top_layout is the only way selection
 * changes, and it goes through a private setter that refreshes every row. That refresh lets the
 * previously selected row repaint as unselected.
 */
package com.calvevan.thirdparty.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.thirdparty.R
import com.calvevan.thirdparty.entity.StudentEntity
import kotlinx.android.synthetic.main.item_layout_heedu_reading.view.*

class HeEduReadingAdapter : BaseQuickAdapter<StudentEntity, BaseViewHolder>(R.layout.item_layout_heedu_reading, null) {
    //记录选中的position
    var selectedPosition = -1
        // A value of -1 means no row is selected. For example, with row 2 selected, clicking row 5
        // sets 5, and the full refresh repaints both rows.
        private set(value) {
            // Clicking the selected row again does nothing, so a selection can't be cleared by
            // tapping.
            if (field == value) {
                return
            }
            field = value
            notifyDataSetChanged()
        }


    override fun convert(helper: BaseViewHolder, item: StudentEntity) {
        helper.itemView.tv_nameTv.text = item.userName
        if (TextUtils.isEmpty(item.schoolName)) {
            helper.itemView.tv_phoneTv.visibility = View.GONE
        } else {
            helper.itemView.tv_phoneTv.visibility = View.VISIBLE
            helper.itemView.tv_phoneTv.text = String.format("%s   %s", item.schoolName, item.className)
        }

        if (TextUtils.isEmpty(item.avatar)) {
            helper.itemView.iv_headImg.setImageDrawable(mContext.resources.getDrawable(R.drawable.publick_ic_reading_deafult_header))
        } else
            GlideUtil.loadImage(helper.itemView.iv_headImg, item.avatar)
        helper.itemView.tv_nameTv.setTextColor(
                if (selectedPosition == helper.layoutPosition)
                    Color.WHITE
                else
                    Color.parseColor("#303030")
        )
        helper.itemView.tv_phoneTv.setTextColor(
                if (selectedPosition == helper.layoutPosition)
                    Color.WHITE
                else
                    Color.parseColor("#656565")
        )

        // The selection is tracked by position, not by item, so replacing the data leaves the
        // highlight on the same index.
        helper.itemView.background = ContextCompat.getDrawable(mContext,
                if (selectedPosition == helper.layoutPosition)
                    R.drawable.bt_r5_color_6aaefd_to_a3d7ff
                else
                    R.drawable.bg_r5_color_white)
        helper.itemView.top_layout.setOnClickListener { selectedPosition = helper.layoutPosition; }
    }


}
