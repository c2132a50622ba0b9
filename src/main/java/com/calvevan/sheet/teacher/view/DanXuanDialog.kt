/*
 * Collects a group of single-choice questions: a title, how many questions, how many options and
 * the score for each. The constructor displays the dialog, and the option count is chosen from a
 * list popup. Confirm runs save(), which checks the fields in a fixed order, toasts the first
 * failure, and only then passes the parsed values to the listener and closes.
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

class DanXuanDialog(
    context: Context?
) : AppCompatDialog(context, R.style.CustomDialog) {

    private var listener: OnSaveListener? = null

    interface OnSaveListener {
        fun onSave(questionTitle: String, questionNum: Int, optionNum: Int, score: Float)
    }

    init {
        setCanceledOnTouchOutside(true)
        setContentView(R.layout.dialog_danxuan)
        findViewById<EditText?>(R.id.etScore)!!.filters = arrayOf(InputNumLengthFilter(1, 3))

        findViewById<Button?>(R.id.btnCancel)!!.setOnClickListener {
            dismiss()
        }

        // Tapping opens a list of 3 to 9, and the chosen entry replaces the field's text.
        findViewById<TextView?>(R.id.etOptionNum)!!.setOnClickListener {
            val items = arrayOf<CharSequence>("3", "4", "5", "6", "7", "8", "9")
            DialogUtil.showListDialog(context, items, DialogInterface.OnClickListener { dialog, which ->
                findViewById<TextView?>(R.id.etOptionNum)!!.text = items[which]
            })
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

        if (TextUtils.isEmpty(questionTitle)) {
            ToastUtil.show(context, "请输入题型名称")
            return
        }

        // A blank or zero count is rejected. For example, "0" shows the prompt and "101" fails the
        // next check, so accepted counts run from 1 to 100.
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

        // An unparsable score counts as 0 and is rejected. A parsable score below 0.5, such as
        // "0.3", passes here and fails the next check.
        if (TextUtils.isEmpty(score) || (score.toFloatOrNull() ?: 0f) == 0f) {
            ToastUtil.show(context, "请输入每题分值")
            return
        }

        if (score.toFloat() < 0.5f) {
            ToastUtil.show(context, "分值不能小于0.5分")
            return
        }

        // The listener is called before dismiss; with no listener set, the dialog still closes and
        // the values are dropped.
        listener?.onSave(questionTitle, questionNum.toInt(), optionNum.toInt(), score.toFloat())
        dismiss()
    }

    fun setOnSaveListener(listener: OnSaveListener) {
        this.listener = listener
    }
}
