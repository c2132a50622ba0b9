/*
 * Shows each fill-in question as its number and a row of tappable blanks. convert parses the
 * rightAnswer JSON to count the blanks and fills them from the stored answer. When BlankDialog
 * confirms, the tapped blank gets the text and a BlankEvent is posted with the question's order,
 * type and all of that row's blank views.
 */
package com.calvevan.sheet.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jess.arms.integration.EventBusManager
import com.calvevan.sheet.R
import com.calvevan.sheet.entity.Question
import com.calvevan.sheet.event.BlankEvent
import com.calvevan.sheet.view.BlankDialog

/**
 * 填空题：每题按正确答案的空数(rightAnswer的外层个数)显示几个空，点一个空弹出BlankDialog填写，
 * 填完后把这一题所有空一起以BlankEvent发出
 */
class BlankAdapter : BaseQuickAdapter<Question, BaseViewHolder>(R.layout.item_blank_layout, null) {

    override fun convert(helper: BaseViewHolder, item: Question?) {
        helper.itemView.findViewById<TextView>(R.id.tv_topic_numTv).text = item?.order.toString()
        val blankLayout = helper.itemView.findViewById<LinearLayout>(R.id.layout_blank)
        // Rows are recycled, so blanks left from the previous item are removed before the new ones
        // are added.
        blankLayout.removeAllViews()
        val rightAnswer: List<List<String>>? =
            Gson().fromJson(item?.rightAnswer, object : TypeToken<List<List<String>>>() {}.type)
        // 已填的答案以":"分隔，如 "a::c"
        val filled = item?.useBlankAnswer?.split(":")
        val textList = mutableListOf<TextView>()
        // There is one blank per outer element, so a null rightAnswer adds none.
        rightAnswer?.forEachIndexed { index, _ ->
            val textView = LayoutInflater.from(mContext)
                .inflate(R.layout.item_blank_text, blankLayout, false) as TextView
            // An answer with fewer parts than blanks leaves the rest empty: "a:b" with three
            // blanks shows a, b and nothing.
            textView.text = filled?.getOrNull(index)
            textView.setOnClickListener { showBlankDialog(textView, textList, item) }
            textList.add(textView)
            blankLayout.addView(textView)
        }
    }

    private fun showBlankDialog(textView: TextView, textList: List<TextView>, item: Question?) {
        val dialog = BlankDialog(mContext)
        if (!TextUtils.isEmpty(textView.text.toString())) {
            dialog.saveDefaultEdit(textView.text.toString())
        }
        dialog.saveOnSelectListener(object : BlankDialog.OnSelectListener {
            override fun onSelect(blank: String) {
                textView.text = blank
                // Subscribers receive the TextViews themselves and read every blank's current
                // text, including the one just set.
                EventBusManager.getInstance()
                    .post(BlankEvent(javaClass, item?.order, item?.baseType, textList))
            }
        })
        dialog.show()
    }
}
