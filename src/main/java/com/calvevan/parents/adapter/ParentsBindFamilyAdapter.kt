/*
 * Shows family-relation options as icon-and-name items. An item is styled by matching its name
 * against seven fixed relation labels and by its isCheck flag: checked items get a "_check"
 * drawable and blue text, unchecked items a "_nocheck" drawable and grey text. Taps are passed to
 * an optional OnItemclickListener with the row's adapter position. That listener has to be set
 * before rows are bound, because convert attaches a click handler only when a listener already
 * exists.
 */
package com.calvevan.parents.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.parents.R
import com.calvevan.parents.entity.FamilyModel

/**
 * The adapter is built with a null data list, so it shows nothing until data is supplied later.
 */
class ParentsBindFamilyAdapter( ): BaseQuickAdapter<FamilyModel,BaseViewHolder>(R.layout.parents_ic_family_layout,null){

    /**
     * This can be assigned directly or through saveOnItemClickListener; both store the same
     * reference.
     */
    var onItemclickListener: OnItemclickListener? = null

    override fun convert(helper: BaseViewHolder, item: FamilyModel?) {
        helper.getView<TextView>(R.id.tv_nick).setText(item?.name)
        // Rows bound while the listener is null get no click handler of their own until they are
        // bound again.
        if (onItemclickListener != null) {
            helper.itemView.setOnClickListener { view ->
               onItemclickListener?.setOnItemClickListener(helper.adapterPosition)
            }
        }

        // If item is null, item?.isCheck is null and !! throws a NullPointerException; after this
        // line item is known to be non-null.
        if (item?.isCheck!!){
            // Names must equal a label exactly: "妈妈" matches, but "妈妈 " with a trailing space
            // falls to else and gets the mother drawable.
            when (item.name) {
                "亲戚" -> {
                    helper.getView<ImageView>(R.id.img_ic).setImageDrawable(mContext.resources.getDrawable(R.drawable.parents_ic_other_check))
                    helper.getView<TextView>(R.id.tv_nick).setTextColor(mContext.resources.getColor(R.color.teacher_color_3485FF))
                }
                "奶奶" -> {
                    helper.getView<ImageView>(R.id.img_ic).setImageDrawable(mContext.resources.getDrawable(R.drawable.parents_ic_grandmother_check))
                    helper.getView<TextView>(R.id.tv_nick).setTextColor(mContext.resources.getColor(R.color.teacher_color_3485FF))
                }
                "妈妈" -> {
                    helper.getView<ImageView>(R.id.img_ic).setImageDrawable(mContext.resources.getDrawable(R.drawable.parents_ic_mother_check))
                    helper.getView<TextView>(R.id.tv_nick).setTextColor(mContext.resources.getColor(R.color.teacher_color_3485FF))
                }
                "姥姥" -> {
                    helper.getView<ImageView>(R.id.img_ic).setImageDrawable(mContext.resources.getDrawable(R.drawable.parents_ic_grandmother_two_check))
                    helper.getView<TextView>(R.id.tv_nick).setTextColor(mContext.resources.getColor(R.color.teacher_color_3485FF))
                }
                "姥爷" -> {
                    helper.getView<ImageView>(R.id.img_ic).setImageDrawable(mContext.resources.getDrawable(R.drawable.parents_ic_grandfather_two_check))
                    helper.getView<TextView>(R.id.tv_nick).setTextColor(mContext.resources.getColor(R.color.teacher_color_3485FF))
                }
                "爷爷" -> {
                    helper.getView<ImageView>(R.id.img_ic).setImageDrawable(mContext.resources.getDrawable(R.drawable.parents_ic_grandfather_check))
                    helper.getView<TextView>(R.id.tv_nick).setTextColor(mContext.resources.getColor(R.color.teacher_color_3485FF))
                }
                "爸爸" -> {
                    helper.getView<ImageView>(R.id.img_ic).setImageDrawable(mContext.resources.getDrawable(R.drawable.parents_ic_father_check))
                    helper.getView<TextView>(R.id.tv_nick).setTextColor(mContext.resources.getColor(R.color.teacher_color_3485FF))
                }
                else -> {
                    helper.getView<ImageView>(R.id.img_ic).setImageDrawable(mContext.resources.getDrawable(R.drawable.parents_ic_mother_check))
                    helper.getView<TextView>(R.id.tv_nick).setTextColor(mContext.resources.getColor(R.color.teacher_color_3485FF))
                }
            }
        }else{
            when (item.name) {
                "亲戚" -> {
                    helper.getView<ImageView>(R.id.img_ic).setImageDrawable(mContext.resources.getDrawable(R.drawable.parents_ic_other_nocheck))
                    helper.getView<TextView>(R.id.tv_nick).setTextColor(mContext.resources.getColor(R.color.color_999999))
                }
                "奶奶" -> {
                    helper.getView<ImageView>(R.id.img_ic).setImageDrawable(mContext.resources.getDrawable(R.drawable.parents_ic_grandmother_nocheck))
                    helper.getView<TextView>(R.id.tv_nick).setTextColor(mContext.resources.getColor(R.color.color_999999))
                }
                "妈妈" -> {
                    helper.getView<ImageView>(R.id.img_ic).setImageDrawable(mContext.resources.getDrawable(R.drawable.parents_ic_mother_nocheck))
                    helper.getView<TextView>(R.id.tv_nick).setTextColor(mContext.resources.getColor(R.color.color_999999))
                }
                "姥姥" -> {
                    helper.getView<ImageView>(R.id.img_ic).setImageDrawable(mContext.resources.getDrawable(R.drawable.parents_ic_grandmother_two_nocheck))
                    helper.getView<TextView>(R.id.tv_nick).setTextColor(mContext.resources.getColor(R.color.color_999999))
                }
                "姥爷" -> {
                    helper.getView<ImageView>(R.id.img_ic).setImageDrawable(mContext.resources.getDrawable(R.drawable.parents_ic_grandfather_two_nocheck))
                    helper.getView<TextView>(R.id.tv_nick).setTextColor(mContext.resources.getColor(R.color.color_999999))
                }
                "爷爷" -> {
                    helper.getView<ImageView>(R.id.img_ic).setImageDrawable(mContext.resources.getDrawable(R.drawable.parents_ic_grandfather_nocheck))
                    helper.getView<TextView>(R.id.tv_nick).setTextColor(mContext.resources.getColor(R.color.color_999999))
                }
                "爸爸" -> {
                    helper.getView<ImageView>(R.id.img_ic).setImageDrawable(mContext.resources.getDrawable(R.drawable.parents_ic_father_nocheck))
                    helper.getView<TextView>(R.id.tv_nick).setTextColor(mContext.resources.getColor(R.color.color_999999))
                }
                else -> {
                    helper.getView<ImageView>(R.id.img_ic).setImageDrawable(mContext.resources.getDrawable(R.drawable.parents_ic_mother_nocheck))
                    helper.getView<TextView>(R.id.tv_nick).setTextColor(mContext.resources.getColor(R.color.color_999999))
                }
            }
        }

    }

    /**
     * Receives only the tapped row's adapter position, so the caller looks up the FamilyModel in
     * the adapter's data itself.
     */
    interface OnItemclickListener {
        fun setOnItemClickListener(position:Int)
    }

    /**
     * Call this before data is bound, because convert checks for the listener at bind time.
     */
    fun saveOnItemClickListener(onItemclickListener: OnItemclickListener ) {
        this@ParentsBindFamilyAdapter.onItemclickListener = onItemclickListener;
    }
}
