/*
 * Renders each subject as a row whose cursor icon is chosen from the subject's name, and reports
 * taps through a registered listener. BaseQuickAdapter calls convert for each row; convert loads
 * the matching drawable into cursorImg with Glide and, if a listener is already set, makes the
 * row's click pass the subject's name and id. The listener can be set on the property directly or
 * through saveOnItemClickListener. It must be set before rows are bound for those rows to respond.
 */
package com.calvevan.wisdomwork.adapter

import android.view.View
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.entity.CollectSubjectModel
import kotlinx.android.synthetic.main.item_collect_subject_layout.view.*

/**
 * desc : 科目选择适配器
 */
class PhotoCollectSubjectAdapter : BaseQuickAdapter<CollectSubjectModel, BaseViewHolder>(R.layout.item_collect_subject_layout, null) {

    // Callback for a tapped subject row. It receives the bound model's name and id unchanged, so
    // either may be null.
    interface OnItemClickListener {
        fun saveOnItemClickListener(subjectName: String?, subjectId: Long?)
    }

    var onItemClickListener: OnItemClickListener? = null

    override fun convert(helper: BaseViewHolder, bean: CollectSubjectModel?) {
        // The bean is asserted non-null, so a null entry in the data throws here. Names are
        // matched exactly. Any other name, including null or one with extra spaces, falls through
        // to the geographic icon.
        if (bean!!.name == "数学") {
            Glide.with(mContext)
                    .load(R.drawable.ic_cursor_math)
                    .into(helper.itemView.cursorImg)
        } else if (bean.name == "语文") {
            Glide.with(mContext)
                    .load(R.drawable.ic_cursor_chinses)
                    .into(helper.itemView.cursorImg)
        } else if (bean.name == "英语") {
            Glide.with(mContext)
                    .load(R.drawable.ic_cursor_eng)
                    .into(helper.itemView.cursorImg)
        } else if (bean.name == "物理") {
            Glide.with(mContext)
                    .load(R.drawable.ic_cursor_physical)
                    .into(helper.itemView.cursorImg)
        } else if (bean.name == "化学") {
            Glide.with(mContext)
                    .load(R.drawable.ic_cursor_chemical)
                    .into(helper.itemView.cursorImg)
        } else if (bean.name == "生物") {
            Glide.with(mContext)
                    .load(R.drawable.ic_cursor_biological)
                    .into(helper.itemView.cursorImg)
        } else if (bean.name == "政治") {
            Glide.with(mContext)
                    .load(R.drawable.ic_cursor_political)
                    .into(helper.itemView.cursorImg)
        }else if (bean.name == "历史") {
             Glide.with(mContext)
                    .load(R.drawable.ic_cursor_history)
                    .into(helper.itemView.cursorImg)
        }else if (bean.name == "道德与法治") {
            Glide.with(mContext)
                    .load(R.drawable.ic_cursor_law)
                    .into(helper.itemView.cursorImg)
        }
        else {
            Glide.with(mContext)
                    .load(R.drawable.ic_cursor_geographic)
                    .into(helper.itemView.cursorImg)
        }
        // This is checked at bind time. Rows bound while no listener is registered get no click
        // handler until they are bound again.
        if (onItemClickListener != null) {
            helper.itemView.setOnClickListener(View.OnClickListener {
                if (onItemClickListener != null) {
                    onItemClickListener!!.saveOnItemClickListener(bean.name, bean.id)
                }
            })
        }
    }

    fun saveOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }
}
