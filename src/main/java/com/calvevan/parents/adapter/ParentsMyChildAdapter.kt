/*
 * Binds each child record into a row with an avatar loaded through GlideUtil, the full name, the
 * school name, a checkbox showing isCheck and a gender icon. Two separately stored listeners
 * report taps on the unbind text and on the checkbox. Each gets the child's userId and the row's
 * adapter position, so the host can update its data. Both listeners must be saved before rows
 * bind, since convert checks them only then.
 */
package com.calvevan.parents.adapter

import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.parents.R
import com.calvevan.parents.entity.ChildListModel
import kotlinx.android.synthetic.main.parents_item_child_layout.view.*

/**
 * Function: 负责绑定孩子的适配器
 */
class ParentsMyChildAdapter : BaseQuickAdapter<ChildListModel, BaseViewHolder>(
    R.layout.parents_item_child_layout, null
) {
    //解绑与切换孩子的监听
    var onItemUnBindListener: OnItemUnBindListener? = null
    var onItemChangeListener: OnItemChangeListener? = null

    override fun convert(helper: BaseViewHolder, item: ChildListModel?) {
        //加载用户头像
        GlideUtil.loadImage(helper.getView<ImageView>(R.id.civ_user_header), item?.avatar)
        //加载用户名
        helper.getView<TextView>(R.id.tv_username).text = item?.fullname
        //设置checkbox
        helper.getView<CheckBox>(R.id.checkBox).isChecked = item?.isCheck!!
        //设置学校以及班级信息
        helper.itemView.tv_details.text = item?.schoolName
        //根据性别判断显示男头像或者女头像
        if (item.gender == 1) {
            helper.itemView.ic_sex.setImageDrawable(mContext.resources.getDrawable(R.drawable.parents_ic_man))
        } else {
            helper.itemView.ic_sex.setImageDrawable(mContext.resources.getDrawable(R.drawable.parents_ic_woman))
        }
        //设置解绑的点击事件
        if (onItemUnBindListener != null) {
            helper.getView<TextView>(R.id.tv_bind_out).setOnClickListener {
                // adapterPosition is read when the click happens, not when the row binds, so it
                // follows moves made after binding.
                onItemUnBindListener?.onItemUnBindListener(item?.userId, helper.adapterPosition)
            }
        }
        //设置切换
        if (onItemChangeListener != null) {
            // The CheckBox toggles its own checked state before this listener runs. The item's
            // isCheck is not changed here, so the checkbox shows isCheck again on the next bind.
            helper.getView<CheckBox>(R.id.checkBox).setOnClickListener {
                onItemChangeListener?.onItemChangeListener(item?.userId,helper.adapterPosition)
            }
        }
    }

    /**
     * 存储子控件的切换监听对象
     */
    fun saveOnItemChangeListener(onItemChangeListener: OnItemChangeListener) {
        this.onItemChangeListener = onItemChangeListener
    }

    /**
     * 存储子控件的点击监听解绑对象
     */
    fun saveOnItemUnBindListener(onItemUnBindListener: OnItemUnBindListener) {
        this.onItemUnBindListener = onItemUnBindListener
    }


    interface OnItemUnBindListener {
        /**
         * 子控件条目的点击事件
         */
        fun onItemUnBindListener(childUserId: Long?,position : Int)
    }

    interface OnItemChangeListener {
        /**
         * 子控件条目的点击事件
         */
        fun onItemChangeListener(childUserId: Long?,position : Int)
    }

}
