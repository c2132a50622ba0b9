/*
 * Collects a group of multiple-choice questions: title, question count, option count, the score
 * per question and a second score, lxScore, which may not exceed the per-question score. Like the
 * single-choice dialog, it shows itself on construction, picks the option count from a 3 to 9
 * list, and validates in save() in a fixed order, stopping at the first toast. A shortcut link
 * fills in a fixed alternative title.
 */
package com.calvevan.sheet.teacher.view

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.sheet.teacher.R

class DuoXuanDialog(
    context: Context?
) : AppCompatDialog(context, R.style.CustomDialog) {

    private var listener: OnSaveListener? = null

    interface OnSaveListener {
        fun onSave(questionTitle: String, questionNum: Int, optionNum: Int, score: Float, lxScore: Float)
    }

    init {
        setCanceledOnTouchOutside(true)
        setContentView(R.layout.dialog_duoxuan)
        findViewById<EditText?>(R.id.etScore)!!.filters = arrayOf(InputNumLengthFilter(1, 3))
        findViewById<EditText?>(R.id.etLxScore)!!.filters = arrayOf(InputNumLengthFilter(1, 3))

        findViewById<Button?>(R.id.btnCancel)!!.setOnClickListener {
            dismiss()
        }

        // Picking an entry from the 3 to 9 list replaces the option count field's text.
        findViewById<TextView?>(R.id.etOptionNum)!!.setOnClickListener {
            val items = arrayOf<CharSequence>("3", "4", "5", "6", "7", "8", "9")
            DialogUtil.showListDialog(context, items, DialogInterface.OnClickListener { dialog, which ->
                findViewById<TextView?>(R.id.etOptionNum)!!.text = items[which]
            })
        }

        // Overwrites whatever title was typed with the fixed alternative title; no other field
        // changes.
        findViewById<TextView?>(R.id.tvQuestionTitleChange)!!.setOnClickListener {
            findViewById<EditText?>(R.id.etQuestionTitle)!!.setText("不定项选择题")
        }

        findViewById<Button?>(R.id.btnConfirm)!!.setOnClickListener {
            save()
        }

        show()
    }

    private fun save() {

        val questionTitle = findViewById<EditText?>(R.id.etQuestionTitle)!!.text.toString()
        val questionNum = findViewById<EditText?>(R.id.etQuestionNum)!!.text.toString()
        val optionNum = findViewById<TextView?>(R.id.etOptionNum)!!.text.toString()
        val score = findViewById<EditText?>(R.id.etScore)!!.text.toString()
        val lxScore = findViewById<EditText?>(R.id.etLxScore)!!.text.toString()

        if (TextUtils.isEmpty(questionTitle)) {
            ToastUtil.show(context, "请输入题型名称")
            return
        }

        // These are the same bounds as in the single-choice dialog, so counts from 1 to 100 pass.
        if (TextUtils.isEmpty(questionNum) || questionNum.toInt() == 0) {
            ToastUtil.show(context, "请输入题目数量")
            return
        }

        if (questionNum.toInt() > 100) {
            ToastUtil.show(context, "题目数量不能大于100")
            return
        }

        if (TextUtils.isEmpty(optionNum) || optionNum.toInt() == 0) {
            ToastUtil.show(context, "请输入选项个数")
            return
        }

        // Across this check and the next, the score must parse and be at least 0.5; "abc" is
        // treated as 0.
        if (TextUtils.isEmpty(score) || (score.toFloatOrNull() ?: 0f) == 0f) {
            ToastUtil.show(context, "请输入每题分值")
            return
        }

        if (score.toFloat() < 0.5f) {
            ToastUtil.show(context, "分值不能小于0.5分")
            return
        }

        // Only emptiness and a parsable number are checked here, so 0 is allowed for lxScore.
        if (TextUtils.isEmpty(lxScore) || lxScore.toFloatOrNull() == null) {
            ToastUtil.show(context, "请输入漏题得分")
            return
        }

        // Equal values pass: with a score of 2, an lxScore of 2 is accepted and 2.5 is rejected.
        if (lxScore.toFloat() > score.toFloat()) {
            ToastUtil.show(context, "漏题得分不能大于每题分值")
            return
        }

        // Values are parsed again from the strings already checked, so they match what was
        // validated.
        listener?.onSave(questionTitle, questionNum.toInt(), optionNum.toInt(), score.toFloat(), lxScore.toFloat())
        dismiss()
    }

    fun setOnSaveListener(listener: OnSaveListener) {
        this.listener = listener
    }
}
