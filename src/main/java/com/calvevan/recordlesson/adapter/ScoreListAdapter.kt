/*
 * Shows each score string in the tvScore view of a score list row; a null item leaves the row as
 * it was last bound.
 */
package com.calvevan.recordlesson.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.recordlesson.R

class ScoreListAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_adapter_item_scorelist, null) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        if (item != null) {
            val tvScore = helper.itemView.findViewById<TextView>(R.id.tvScore)
            tvScore.text = item
        }
    }
}
