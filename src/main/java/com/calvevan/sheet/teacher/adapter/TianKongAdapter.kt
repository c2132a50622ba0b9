/*
 * Binds fill-in-the-blank sub-questions, with each row showing the index, the knowledge link icon
 * and a nested list of blanks. The blanks exist only in the question's rightAnswer string, a JSON
 * array of string arrays with one inner array of accepted answers per blank. Adding or removing a
 * blank parses that string, changes the list, writes the JSON back, rebuilds the nested list
 * through initRecyclerView and asks TeacherSheetActivity to recompute the total score. Tapping the
 * link stores the question as selectQuestion and opens the knowledge-selection page.
 */
package com.calvevan.sheet.teacher.adapter

import android.text.TextUtils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.project.common.utils.ToastUtil
import com.calvevan.sheet.teacher.R
import com.calvevan.sheet.teacher.activity.TeacherSheetActivity
import com.calvevan.sheet.teacher.entity.QuestionEntity
import com.calvevan.sheet.teacher.utils.Constant
import com.calvevan.webframework.WebPageActivity
import kotlinx.android.synthetic.main.item_sheet_tiankong_sub_layout.view.*

class TianKongAdapter(data: List<QuestionEntity>?) : BaseQuickAdapter<QuestionEntity, BaseViewHolder>(R.layout.item_sheet_tiankong_sub_layout, data) {

    override fun convert(helper: BaseViewHolder, item: QuestionEntity) {
        helper.itemView.tvIndex.text = item.index.toString()

        initRecyclerView(helper.itemView.recyclerView, item)

        if (item.knowledgeList.isNullOrEmpty()) {
            helper.itemView.ivLink.setImageResource(R.drawable.ic_link_unselect)
        } else {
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
        helper.itemView.tvAdd.setOnClickListener {
            addTianKong(helper.itemView.recyclerView, item)
        }
    }

    private fun addTianKong(recyclerView: RecyclerView, item: QuestionEntity) {
        // A null rightAnswer parses to null and falls back to an empty list, so the first tap
        // creates the first blank.
        val rightAnswerList = Gson().fromJson<ArrayList<ArrayList<String>>>(item.rightAnswer, ArrayList::class.java)
                ?: ArrayList()
        // Caps a question at five blanks; the toast says at most five blanks can be added.
        if (rightAnswerList.size == 5) {
            ToastUtil.show(mContext, "最多只能添加五个空")
            return
        }
        // A new blank starts with no answers, e.g. [["a"]] becomes [["a"],[]].
        rightAnswerList.add(ArrayList())
        item.rightAnswer = Gson().toJson(rightAnswerList)
        initRecyclerView(recyclerView, item)
        (mContext as TeacherSheetActivity).refreshTotalScore()
    }

    // position comes from the nested list; the first row has no delete button, so removal always
    // leaves at least one blank.
    private fun removeTianKong(recyclerView: RecyclerView, position: Int, item: QuestionEntity) {
        val rightAnswerList = Gson().fromJson<ArrayList<ArrayList<String>>>(item.rightAnswer, ArrayList::class.java)
        rightAnswerList.removeAt(position)
        item.rightAnswer = Gson().toJson(rightAnswerList)
        initRecyclerView(recyclerView, item)
        (mContext as TeacherSheetActivity).refreshTotalScore()
    }

    // Runs on every bind and after each change, building a fresh TianKongItemAdapter that
    // re-parses rightAnswer, so the nested list always mirrors the stored string instead of being
    // edited row by row.
    fun initRecyclerView(recyclerView: RecyclerView, item: QuestionEntity) {
        recyclerView.removeAllViews()
        if (TextUtils.isEmpty(item.rightAnswer)) {
            return
        }
        val itemAdapter = TianKongItemAdapter(this@TianKongAdapter, recyclerView, item)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = itemAdapter
        // Only ivDelete is registered as a child click (rows after the first), so this listener
        // handles deletion only.
        itemAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view?.id) {

                R.id.ivDelete -> {
                    removeTianKong(recyclerView, position, item)
                }
            }
        }
    }


}
