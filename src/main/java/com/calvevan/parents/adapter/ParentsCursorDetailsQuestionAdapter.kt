/*
 * Binds strings to parents_item_cursor_details_question rows, but convert sets nothing, so each
 * row shows the layout exactly as inflated.
 */
package com.calvevan.parents.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.parents.R

class ParentsCursorDetailsQuestionAdapter():BaseQuickAdapter<String,BaseViewHolder>(R.layout.parents_item_cursor_details_question,null){
    override fun convert(helper: BaseViewHolder, item: String?) {


    }
}
