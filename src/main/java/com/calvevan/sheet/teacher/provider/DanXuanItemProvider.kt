/*
 * Draws one large question of type Constant.TYPE_DANXUAN as a row with a numbered title, a
 * count-and-score summary, edit, delete and move buttons, and a nested list of its sub-questions
 * shown through DanXuanAdapter. The batch button opens BatchDialog. The saved answer string gives
 * one character to each sub-question and rewrites each option's correctFlag on the entity in
 * place. The host activity's adapter is then refreshed.
 */
package com.calvevan.sheet.teacher.provider

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.calvevan.sheet.teacher.R
import com.calvevan.sheet.teacher.activity.TeacherSheetActivity
import com.calvevan.sheet.teacher.adapter.DanXuanAdapter
import com.calvevan.sheet.teacher.entity.LargeQuestionEntity
import com.calvevan.sheet.teacher.utils.Constant
import com.calvevan.sheet.teacher.utils.Utils
import com.calvevan.sheet.teacher.view.BatchDialog

class DanXuanItemProvider : BaseItemProvider<LargeQuestionEntity, BaseViewHolder>() {

    override fun layout(): Int {
        return R.layout.item_sheet_danxuan_layout
    }

    /**
     * The title is the 1-based position passed through Utils.toChinese, then a dot and
     * grandfatherName, so position 0 uses the text "1".
     */
    override fun convert(helper: BaseViewHolder, entity: LargeQuestionEntity?, position: Int) {
        helper.itemView.findViewById<TextView>(R.id.tvName).text =
            Utils.toChinese("${position + 1}") + "." + "${entity?.grandfatherName}"

        // The score comes from the first sub-question only. Removing ".0" turns 2.0 into "2", so
        // the summary reads like （5题，每小题2分）.
        helper.itemView.findViewById<TextView>(R.id.tvNameEnd).text = "（${entity?.questionList?.size}题，每小题${entity?.questionList?.get(0)?.score}分）".replace(".0", "")

        // Clicks on these ids go to the outer adapter's child-click handling and are not handled
        // here.
        helper.addOnClickListener(R.id.ivEditName)
        helper.addOnClickListener(R.id.ivEditName)
        helper.addOnClickListener(R.id.ivDelete)
        helper.addOnClickListener(R.id.ivMoveDown)
        helper.addOnClickListener(R.id.ivMoveUp)

        helper.itemView.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(mContext)
        helper.itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter = DanXuanAdapter(entity?.questionList)

        helper.itemView.findViewById<TextView>(R.id.tvBatch).visibility = View.VISIBLE
        helper.itemView.findViewById<TextView>(R.id.tvBatch).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                BatchDialog(mContext, entity?.questionList?.size).setOnSaveListener(object :
                    BatchDialog.OnSaveListener {
                    override fun onSave(batchAnswer: String) {
                        entity?.questionList?.forEachIndexed { index, questionEntity ->
                            val char: Char? = if (index < batchAnswer.length) batchAnswer[index] else null
                            questionEntity.optionList?.forEach {
                                if (char.toString() == it.optionVal) {
                                    it.correctFlag = 1
                                } else {
                                    it.correctFlag = 0
                                }
                            }

                            (mContext as TeacherSheetActivity).multipleItemAdapter?.notifyDataSetChanged()
                        }

                    }
                })
            }
        })
    }

    override fun viewType(): Int {
        return Constant.TYPE_DANXUAN
    }
}
