/*
 * Binds one row per single-choice question: the question number, a link icon and the options as
 * tags in a TagFlowLayout. Tapping a tag rewrites the correctFlag of every option, so at most one
 * option is marked. On each bind, options already flagged 1 are shown as selected. Tapping the
 * link icon records the question on the hosting TeacherSheetActivity and opens a
 * knowledge-selection web page.
 */
package com.calvevan.sheet.teacher.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.sheet.teacher.R
import com.calvevan.sheet.teacher.activity.TeacherSheetActivity
import com.calvevan.sheet.teacher.entity.OptionEntity
import com.calvevan.sheet.teacher.entity.QuestionEntity
import com.calvevan.sheet.teacher.utils.Constant
import com.calvevan.webframework.WebPageActivity
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import com.zhy.view.flowlayout.TagView

/**
 * 单选题卡
 */
class DanXuanAdapter(data: List<QuestionEntity>?)
    : BaseQuickAdapter<QuestionEntity, BaseViewHolder>(R.layout.item_sheet_danxuan_sub_layout, data) {

    override fun convert(helper: BaseViewHolder, item: QuestionEntity) {
        //题序
        helper.itemView.findViewById<TextView>(R.id.tvIndex).text = item.index.toString()

        val optionList = item.optionList
        // The icon depends only on whether knowledgeList is null or empty, not on which knowledge
        // items it holds.
        if(item.knowledgeList.isNullOrEmpty()){
            helper.itemView.findViewById<ImageView>(R.id.ivLink).setImageResource(R.drawable.ic_link_unselect)
        }else{
            helper.itemView.findViewById<ImageView>(R.id.ivLink).setImageResource(R.drawable.ic_link_select)
        }
        helper.itemView.findViewById<ImageView>(R.id.ivLink).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                (mContext as TeacherSheetActivity).let{
                    it.selectQuestion = item
                    WebPageActivity.openWebPage(mContext, Constant.SELECT_KNOWLEDGE + "&subjectId=" + it.subjectId
                    + "&knowledgetextArr=" + item.knowledgetextArr + "&knowledgecodeArr=" + item.knowledgecodeArr
                    + "&knowledgeIdArr=" + item.knowledgeIds)
                }
            }

        })


        // A new tag adapter is built on every bind, so a recycled row shows this question's
        // options and not the ones it showed before.
        val tagAdapter = MyTagAdapter(optionList)
        val tagFlowLayout = helper.itemView.findViewById<TagFlowLayout>(R.id.flowLayout)
        tagFlowLayout.adapter = tagAdapter
        helper.itemView.findViewById<TagFlowLayout>(R.id.flowLayout).setOnTagClickListener(object : TagFlowLayout.OnTagClickListener{
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                // Every option is rewritten. With options A, B and C, checking B gives flags 0, 1,
                // 0, and unchecking B afterwards gives 0, 0, 0.
                val tagView = view as TagView

                // 单选：只有被点中且选中的选项为正确答案
                item.optionList?.forEachIndexed { index, optionEntity ->
                    optionEntity.correctFlag = if(index == position && tagView.isChecked) 1 else 0
                }
                return true
            }
        })
        // Each option with correctFlag 1 is passed to setSelectedList in its own call, which
        // restores the saved choice after rebinding.
        item.optionList?.forEachIndexed { index, optionEntity ->
            if(optionEntity.correctFlag == 1){//选项已经保存了，默认选中
                tagAdapter.setSelectedList(index)
            }
        }
    }
    inner class MyTagAdapter(data: List<OptionEntity>?) : TagAdapter<OptionEntity>(data) {
        override fun getView(parent: FlowLayout, position: Int, optionBean: OptionEntity): View {
            val textView = (mContext as Activity).layoutInflater.inflate(R.layout.item_sheet_danxuan_sub_option_layout, parent, false)
            textView.findViewById<TextView>(R.id.tv_name).text = optionBean.optionVal
            // Margins are set in pixels on the inflated option view. The cast expects the layout
            // params created from parent to be MarginLayoutParams.
            val params = textView.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(20, 10, 20, 10)
            textView.layoutParams = params
            return textView
        }
    }
}
