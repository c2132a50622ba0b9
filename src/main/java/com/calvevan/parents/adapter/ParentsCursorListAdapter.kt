/*
 * Binds a list of strings to rows of the cursor list menu layout without showing the string
 * itself. Its only per-row work is wiring a row click to the one callback stored by
 * saveOnItemClickListenter.
 */
package com.calvevan.parents.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.parents.R

class ParentsCursorListAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.parents_item_cursor_list_menu, null) {

    var onItemClickListenter: OnItemClickListenter? = null

    override fun convert(helper: BaseViewHolder, item: String?) {
        // The listener is checked only when a row binds, so rows bound before it is saved get no
        // click handler until they are rebound.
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
