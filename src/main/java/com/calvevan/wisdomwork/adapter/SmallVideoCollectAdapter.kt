/*
 * Binds collected small-video entries (MineShareEntity) into item_small_collect_layout through
 * BaseQuickAdapter's convert callback. Each row can show a thumbnail, a time text, a tag for
 * lecture type 1 or 2, the video name, speaker, subject and up to two knowledge names. The
 * isVisible flag switches between browse mode and edit mode. In browse mode a tap on the row's
 * main layout reports the item id to onItemClickListener. In edit mode a tap toggles the item's
 * isCheck and reports the new state with contentId to onItemCheckListener. Listeners should be set
 * before rows bind, because convert only attaches a tap handler when the matching listener is
 * non-null.
 */
package com.calvevan.wisdomwork.adapter

import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.entity.MineShareEntity
import com.calvevan.wisdomwork.utils.TimeUtil

class SmallVideoCollectAdapter : BaseQuickAdapter<MineShareEntity, BaseViewHolder>(
        R.layout.item_small_collect_layout, null
) {

    /**
     * Edit-mode flag that shows the checkboxes and picks which tap handler is attached; change it
     * through saveIsVisible so existing rows are rebound.
     */
    var isVisible = false //是否是编辑状态
    // renamed getter so it does not clash with BaseQuickAdapter.getOnItemClickListener()
    @get:JvmName("getOnItemClickListener_2")
    var onItemClickListener: OnItemClickListener? = null
    var onItemCheckListener: OnItemCheckListener? = null

    /**
     * Looks up every view by id on each bind and sets both visibility and content every time, so a
     * recycled row never keeps state from a previous item.
     */
    override fun convert(helper: BaseViewHolder, item: MineShareEntity?) {
        GlideUtil.loadImage(helper.itemView.findViewById<ImageView>(R.id.video_reco_img), item?.dumpPath)
        val resTimeStr = item?.resTime
        if (TextUtils.isEmpty(resTimeStr)) {
            helper.itemView.findViewById<TextView>(R.id.timeTv).visibility = View.GONE
        } else {
            helper.itemView.findViewById<TextView>(R.id.timeTv).visibility = View.VISIBLE
            // A value containing a colon is shown exactly as stored; any other non-empty value is
            // passed through TimeUtil.getDate first.
            if (resTimeStr!!.contains(":")) {
                helper.itemView.findViewById<TextView>(R.id.timeTv).text = item?.resTime
            } else {
                helper.itemView.findViewById<TextView>(R.id.timeTv).text = TimeUtil.getDate(resTimeStr)
            }
        }

        // Only types 1 (blue tag) and 2 (purple tag) show a tag; any other value, or a null item,
        // hides it.
        when (item?.microLectureType) {
            1 -> {
                helper.itemView.findViewById<TextView>(R.id.tv_type).visibility = View.VISIBLE
                helper.itemView.findViewById<TextView>(R.id.tv_type).setBackgroundDrawable(mContext.resources.getDrawable(R.drawable.bg_micro_blue))
                helper.itemView.findViewById<TextView>(R.id.tv_type).text = "题目讲解"
            }
            2 -> {
                helper.itemView.findViewById<TextView>(R.id.tv_type).visibility = View.VISIBLE
                helper.itemView.findViewById<TextView>(R.id.tv_type).setBackgroundDrawable(mContext.resources.getDrawable(R.drawable.bg_micro_purple))
                helper.itemView.findViewById<TextView>(R.id.tv_type).text = "知识讲解"
            }
            else -> {
                helper.itemView.findViewById<TextView>(R.id.tv_type).visibility = View.GONE
            }
        }

        helper.itemView.findViewById<TextView>(R.id.video_nameTv).text = item?.assetName
        if (TextUtils.isEmpty(item?.speaker)) {
            helper.itemView.findViewById<TextView>(R.id.teacherNameTv).visibility = View.GONE
        } else {
            helper.itemView.findViewById<TextView>(R.id.teacherNameTv).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.teacherNameTv).text = "老师：" + item?.speaker
        }
        helper.itemView.findViewById<TextView>(R.id.subjectTv).text = item?.subjectName

        val knowList = item?.knowledgeName

        // One name fills knowOneTv and hides knowTwoTv; with more names only the first two are
        // shown, so a list of three shows its first and second entries.
        if (knowList != null && knowList.isNotEmpty()) {
            if (knowList.size == 1) {
                helper.itemView.findViewById<TextView>(R.id.knowOneTv).visibility = View.VISIBLE
                helper.itemView.findViewById<TextView>(R.id.knowOneTv).text = knowList[0]
                helper.itemView.findViewById<TextView>(R.id.knowTwoTv).visibility = View.GONE
            } else if (knowList.size > 1) {
                helper.itemView.findViewById<TextView>(R.id.knowOneTv).visibility = View.VISIBLE
                helper.itemView.findViewById<TextView>(R.id.knowTwoTv).visibility = View.VISIBLE
                helper.itemView.findViewById<TextView>(R.id.knowOneTv).text = knowList[0]
                helper.itemView.findViewById<TextView>(R.id.knowTwoTv).text = knowList[1]
            }
        } else {
            helper.itemView.findViewById<TextView>(R.id.knowOneTv).visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.knowTwoTv).visibility = View.GONE
        }

        val checkBox = helper.itemView.findViewById<CheckBox>(R.id.checkBox)
        if (isVisible) {
            checkBox.visibility = View.VISIBLE
        } else {
            checkBox.visibility = View.GONE
        }
        // A missing isCheck is written back to the item as false, so the checkbox below and the
        // later toggle can read it as non-null.
        if (item?.isCheck == null && item != null) {
            item.isCheck = false
        }
        checkBox.isChecked = item?.isCheck!!

        // Browse mode: a tap reports the entity's id, which may be null.
        if (onItemClickListener != null && !isVisible) {
            helper.itemView.findViewById<RelativeLayout>(R.id.main).setOnClickListener {
                onItemClickListener?.setOnItemClickListener(item?.id)
            }
        }

        // Edit mode: the item's flag is flipped first, then notifyDataSetChanged rebinds the rows
        // so the checkbox shows the new value, and finally the listener receives that new value
        // with contentId rather than id.
        if (onItemCheckListener != null && isVisible) {
            helper.itemView.findViewById<RelativeLayout>(R.id.main).setOnClickListener {
                if (item != null) {
                    item.isCheck = !item.isCheck!!
                }
                notifyDataSetChanged()
                onItemCheckListener?.setOnItemCheckListener(item?.isCheck!!, item?.contentId!!)
            }
        }

    }

    /**
     * Stores the mode and rebinds every row so checkbox visibility and tap handlers match it.
     */
    fun saveIsVisible(visible: Boolean) {
        isVisible = visible
        notifyDataSetChanged()
    }


    fun saveOnItemClickListener(itemClickListener: OnItemClickListener) {
        onItemClickListener = itemClickListener
    }

    fun saveOnItemCheckListener(itemCheckListener: OnItemCheckListener) {
        onItemCheckListener = itemCheckListener
    }

    public interface OnItemClickListener {
        fun setOnItemClickListener(id: Long?)
    }

    /**
     * Called with the state after the toggle and the entry's contentId.
     */
    interface OnItemCheckListener {
        fun setOnItemCheckListener(isCheck: Boolean, resId: Long)
    }


}
