/*
 * Lists the blanks of one fill-in-the-blank question, one row per inner list parsed from
 * rightAnswer when the adapter is built. Each row shows the blank's answers joined by ";". Tapping
 * the text opens an input dialog, and saving rewrites that blank in rightAnswer, then has the
 * owning TianKongAdapter rebuild the list into rv. The rows are a parse snapshot, so every change
 * goes through rightAnswer and a rebuild.
 */
package com.calvevan.sheet.teacher.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.calvevan.sheet.teacher.R
import com.calvevan.sheet.teacher.entity.QuestionEntity
import com.calvevan.sheet.teacher.view.InputDialog
import kotlinx.android.synthetic.main.item_sheet_tiankong_sub_layout_item.view.*

class TianKongItemAdapter(var adapter: TianKongAdapter, var rv: RecyclerView, var item: QuestionEntity) : BaseQuickAdapter<ArrayList<String>, BaseViewHolder>(R.layout.item_sheet_tiankong_sub_layout_item, Gson().fromJson(item.rightAnswer, ArrayList::class.java)) {
    // Joins answers with ";" and no trailing separator, e.g. ["3","three"] shows "3;three"; an
    // empty blank shows empty text.
    override fun convert(helper: BaseViewHolder, entity: ArrayList<String>) {
        var content = ""
        entity.forEachIndexed { index, s ->
            var tag = s
            if (index < entity.size - 1) {
                tag += ";"
            }
            content += tag
        }

        helper.itemView.tvContent.text = content
        // The first blank gets neither a visible delete button nor a child click, so the list
        // cannot delete it.
        if (helper.adapterPosition == 0) {
            helper.itemView.ivDelete.visibility = View.GONE
        } else {
            helper.addOnClickListener(R.id.ivDelete)
            helper.itemView.ivDelete.visibility = View.VISIBLE
        }
        helper.itemView.tvContent.setOnClickListener {
            showContentDialog(helper.itemView.tvContent, helper.adapterPosition)
        }
    }


    private fun showContentDialog(tvContent: TextView, position: Int) {

        val inpuDialog = InputDialog(mContext, tvContent.text.toString(), 200)
        inpuDialog.setOnSaveListener(object : InputDialog.OnSaveListener {
            override fun onSave(content: String?) {
                // Full-width semicolons are turned into ";" so both separate answers, e.g. "a；b"
                // is saved as ["a","b"].
                val rightAnsers = content?.replace("；", ";")
                tvContent.text = rightAnsers
                // Re-parses rightAnswer and replaces the blank at position in place, so blank
                // order is kept.
                val rightAnswerList = Gson().fromJson<ArrayList<ArrayList<String>>>(item.rightAnswer, ArrayList::class.java)
                rightAnswerList.removeAt(position)
                val list = java.util.ArrayList<String>()
                // Empty input splits to one empty answer [""], while a null content leaves the
                // blank as an empty list.
                rightAnsers?.split(";")?.forEach { list.add(it) }
                rightAnswerList.add(position, list)
                item.rightAnswer = Gson().toJson(rightAnswerList)
                // The rebuild installs a new adapter in rv, replacing this one.
                adapter.initRecyclerView(rv, item)
            }
        })
    }

}
