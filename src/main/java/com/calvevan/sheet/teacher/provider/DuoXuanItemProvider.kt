/*
 * Binds one answer-sheet section row in a multi-type list: the host adapter sends entities
 * matching viewType() here, inflates layout(), then calls convert(), which writes a header with
 * question count, per-question score and the partial score for missed choices, and nests a
 * DuoXuanAdapter over the questions.
 */
package com.calvevan.sheet.teacher.provider

import android.annotation.SuppressLint
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.calvevan.sheet.teacher.R
import com.calvevan.sheet.teacher.adapter.DuoXuanAdapter
import com.calvevan.sheet.teacher.entity.LargeQuestionEntity
import com.calvevan.sheet.teacher.utils.Constant
import com.calvevan.sheet.teacher.utils.Utils

class DuoXuanItemProvider : BaseItemProvider<LargeQuestionEntity, BaseViewHolder>() {
    override fun layout(): Int {
        return R.layout.item_sheet_duoxuan_layout
    }

    override fun viewType(): Int {
        return Constant.TYPE_DUOXUAN
    }

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, entity: LargeQuestionEntity?, position: Int) {
        helper.itemView.findViewById<TextView>(R.id.tvName).text = "${Utils.toChinese("${position + 1}")}." + entity?.grandfatherName
        // Score and lxScore come from the first question only, so the list must be non-empty;
        // replace drops ".0", so a score of 2.0 shows as 2.
        helper.itemView.findViewById<TextView>(R.id.tvNameEnd).text = "（${entity?.questionList?.size}题，每小题${entity?.questionList?.get(0)?.score}分，漏选得${entity?.questionList?.get(0)?.lxScore}分）".replace(".0", "")
        helper.addOnClickListener(R.id.ivEditName, R.id.ivEditName, R.id.ivDelete, R.id.ivMoveDown, R.id.ivMoveUp)
        // Setting a new layout manager and adapter on each bind keeps a recycled row from showing
        // another section's questions.
        helper.itemView.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mContext)
        helper.itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter = DuoXuanAdapter(entity?.questionList)
    }
}
