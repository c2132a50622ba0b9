/*
 * Shows a full-width text-entry dialog pinned to the bottom of the screen. It asks for the soft
 * keyboard shortly after construction and shows a live character count out of 400. Its button
 * passes the typed text to an OnSelectListener. Callers set the listener with saveOnSelectListener
 * and may prefill the text with saveDefaultEdit, and hiding the keyboard also dismisses the
 * dialog.
 */
package com.calvevan.sheet.view

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.luck.picture.lib.tools.ScreenUtils
import com.project.common.utils.KeyboardUtil
import com.calvevan.sheet.R

class AnswerDialog(context: Context) : AppCompatDialog(context, R.style.CustomDialog) {
    private var listener: OnSelectListener? = null
    /**
     * Declared before init, so its null initializer runs first. Init then stores the layout's
     * EditText here, and the counter, the submit button and the keyboard request all read it
     * through this field.
     */
    var mBlankEdit: EditText? = null

    fun saveDefaultEdit(str: String) {
        mBlankEdit?.setText(str)
        // Puts the cursor after the prefilled text, for example at index 3 after "abc".
        mBlankEdit?.setSelection(str.length)
    }

    fun saveOnSelectListener(listener: OnSelectListener) {
        this.listener = listener
    }

    interface OnSelectListener {
        fun onSelect(blank: String)
    }

    init {
        setCanceledOnTouchOutside(true)
        setContentView(R.layout.dialog_answer_layout)
        if (window != null) {
            val params = window!!.attributes
            if (params != null) {
                params.gravity = Gravity.BOTTOM
            }
        }
        if (window != null) {
            val layoutParams = window!!.attributes
            if (layoutParams != null) {
                layoutParams.width = ScreenUtils.getScreenWidth(context)
            }
        }
        // This local shadows the field, and the assignment below copies it into the property that
        // the listeners read.
        val mBlankEdit = findViewById<EditText>(R.id.dialog_blank_edit)
        val btn: Button? = findViewById(R.id.dialog_blank_btn)
        val blankNum: TextView? = findViewById(R.id.ed_num)
        this.mBlankEdit=mBlankEdit
        //字数统计
        mBlankEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                // Counts the characters of the whole current text, so 12 characters show "12/400".
                // The 400 is only displayed here and is not enforced.
                if (blankNum != null) blankNum.text = this@AnswerDialog.mBlankEdit?.text.toString().length
                    .toString() + "/400"
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        btn?.setOnClickListener(View.OnClickListener { //提交
            // With no listener set, the button does nothing and the dialog stays open. Otherwise
            // the dialog dismisses itself before it delivers the text.
            if (listener != null) {
                dismiss()
                listener?.onSelect(this@AnswerDialog.mBlankEdit?.text.toString())
            }
        })
        // The keyboard request is posted 100 ms later on the thread's Handler rather than made
        // during construction.
        Handler().postDelayed({ KeyboardUtil.showSoftInput(context, this@AnswerDialog.mBlankEdit) }, 100)
        // The context must be an Activity, and any other Context fails this cast. Hiding the
        // keyboard dismisses the dialog, so closing the keyboard abandons the entry without
        // calling the listener.
        SoftKeyBoardListener.setListener(
            context as Activity,
            object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
                override fun keyBoardShow(height: Int) {}
                override fun keyBoardHide(height: Int) {
                    dismiss()
                }
            })
    }
}
