/*
 * Shows a dialog where one answer string is typed for questions 1 to N and hands it, uppercased,
 * to a listener on confirm. The constructor shows the dialog itself, so the listener must be set
 * right after construction, before the user confirms.
 */
package com.calvevan.sheet.teacher.view

import android.content.Context
import android.text.InputFilter
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.project.common.utils.ToastUtil
import com.calvevan.sheet.teacher.R

class BatchDialog(
    context: Context?,
    questionNum: Int?
) : AppCompatDialog(context, R.style.CustomDialog) {

    private var listener: OnSaveListener? = null

    interface OnSaveListener {
        fun onSave(batchAnswer: String)
    }

    init {
        setCanceledOnTouchOutside(true)
        setContentView(R.layout.dialog_batch)
        findViewById<TextView?>(R.id.tvBatchAnswer)!!.text = "1-${questionNum}题："
        // Caps the input at questionNum characters, one per question; a null questionNum throws
        // here.
        findViewById<EditText?>(R.id.etBatchAnswer)!!.filters = arrayOf(InputFilter.LengthFilter(questionNum!!))

        findViewById<Button?>(R.id.btnCancel)!!.setOnClickListener {
            dismiss()
        }

        findViewById<Button?>(R.id.btnConfirm)!!.setOnClickListener {
            save()
        }

        show()
    }

    private fun save() {

        val batchAnswer = findViewById<EditText?>(R.id.etBatchAnswer)!!.text.toString()
        if (TextUtils.isEmpty(batchAnswer)) {
            ToastUtil.show(context, "请输入答案")
            return
        }

        // Uppercasing uses the default locale, so typed lowercase letters reach the listener as
        // capitals: "abcd" becomes "ABCD".
        listener?.onSave(batchAnswer.toUpperCase())
        dismiss()
    }

    fun setOnSaveListener(listener: OnSaveListener) {
        this.listener = listener
    }
}
