/*
 * Builds rows that each hold a horizontal RecyclerView with a newly created
 * ParentsCursorHeadimgAdapter. The string item is never read. Because every convert call replaces
 * mHeadImgAdapter, that field points only at the adapter of the row bound most recently. Row
 * clicks go to one stored callback with no position or item attached.
 */
package com.calvevan.parents.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.parents.R

/**
 *  @description : 家长首页的适配器
 */
class ParentsHomeCursorAdapter : BaseQuickAdapter<String, BaseViewHolder>(
    R.layout.parents_item_home_cursor_layout,
    null
) {

    var mHeadImgAdapter: ParentsCursorHeadimgAdapter? = null
    var onItemClickListenter: OnItemClickListenter? = null

    override fun convert(helper: BaseViewHolder, item: String?) {
        //设置布局管理器
        val manager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        helper.getView<RecyclerView>(R.id.rv_headImg).layoutManager = manager
        //设置适配器
        mHeadImgAdapter = ParentsCursorHeadimgAdapter()
        helper.getView<RecyclerView>(R.id.rv_headImg).adapter = mHeadImgAdapter

        // This is checked at bind time, so rows bound before saveOnItemClickListenter is called
        // stay unclickable until they are rebound.
        if (onItemClickListenter != null) {
            helper.itemView.setOnClickListener {
                onItemClickListenter?.setOnItemClickListenter()
            }
        }
    }

    /**
     * 存储子控件的点击监听对象
     */
    fun saveOnItemClickListenter(onItemClickListenter: OnItemClickListenter) {
        this.onItemClickListenter = onItemClickListenter
    }

    interface OnItemClickListenter {
        /**
         * 子控件条目的点击事件
         */
        fun setOnItemClickListenter()
    }

}
