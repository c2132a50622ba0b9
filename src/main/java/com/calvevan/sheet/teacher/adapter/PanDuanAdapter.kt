/*
 * Binds each true/false sub-question to a row that shows its index, a link icon and a two-button
 * radio group. The icon shows whether knowledge points are attached. Picking a button writes the
 * chosen answer straight into the question's option list. Tapping the icon stores the question as
 * selectQuestion on the hosting TeacherSheetActivity and opens a knowledge-selection web page with
 * the subject and the question's current knowledge values added as query parameters, so this
 * adapter only works inside that activity.
 */
package com.calvevan.sheet.teacher.adapter

import android.widget.RadioButton

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.sheet.teacher.R
import com.calvevan.sheet.teacher.activity.TeacherSheetActivity
import com.calvevan.sheet.teacher.entity.QuestionEntity
import com.calvevan.sheet.teacher.utils.Constant
import com.calvevan.webframework.WebPageActivity
import kotlinx.android.synthetic.main.item_sheet_panduan_sub_layout.view.*

class PanDuanAdapter(data: List<QuestionEntity>?) : BaseQuickAdapter<QuestionEntity, BaseViewHolder>(R.layout.item_sheet_panduan_sub_layout, data) {

    override fun convert(helper: BaseViewHolder, item: QuestionEntity) {
        helper.itemView.tvIndex.text=item.index.toString()
        //知识点
        if(item.knowledgeList.isNullOrEmpty()){
            helper.itemView.ivLink.setImageResource(R.drawable.ic_link_unselect)
        }else{
            helper.itemView.ivLink.setImageResource(R.drawable.ic_link_select)
        }
        helper.itemView.ivLink.setOnClickListener {
            val at = (mContext as TeacherSheetActivity)
            at.selectQuestion = item
            WebPageActivity.openWebPage(mContext,
                    Constant.SELECT_KNOWLEDGE
                            + "&subjectId=" + at.subjectId
                            + "&knowledgetextArr=" + item.knowledgetextArr
                            + "&knowledgecodeArr=" + item.knowledgecodeArr
                            + "&knowledgeIdArr=" + item.knowledgeIds
            )
        }

        // Rows are recycled, so the old listener is detached first; otherwise clearCheck could
        // call a listener that still points at the question this row showed before.
        helper.itemView.radioGroup.setOnCheckedChangeListener(null)
        helper.itemView.radioGroup.clearCheck()
        helper.itemView.radioGroup.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.radioButton1) {
                // radioButton1 stands for option 0 and radioButton2 for option 1; setting one flag
                // to 1 and the other to 0 keeps at most one option marked correct, and a null
                // optionList makes this a no-op.
                item.optionList?.get(0)?.correctFlag=1
                item.optionList?.get(1)?.correctFlag=0
            } else if (checkedId == R.id.radioButton2) {
                item.optionList?.get(0)?.correctFlag=0
                item.optionList?.get(1)?.correctFlag=1
            }
        }
        // Restores the saved answer after the new listener is attached, so the check fires it and
        // rewrites the same flags; option index must match the radio child position, and with no
        // flag of 1 the group stays cleared.
        item.optionList?.forEachIndexed { index, entity ->
            if (entity.correctFlag == 1) {
                val rb = helper.itemView.radioGroup.getChildAt(index) as RadioButton
                rb.isChecked = true
            }
        }
    }


}
