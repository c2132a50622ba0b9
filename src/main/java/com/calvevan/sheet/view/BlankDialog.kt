/*
 * Shows a full-width fill-in dialog anchored to the bottom of the screen. After construction it
 * asks for the soft keyboard and keeps a live count against 200 characters. When its button is
 * pressed it passes the text to the OnSelectListener. saveOnSelectListener and saveDefaultEdit are
 * called after construction, and closing the keyboard dismisses the dialog.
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

class BlankDialog(context: Context) : AppCompatDialog(context, R.style.CustomDialog) {
    private var listener: OnSelectListener? = null
    var mBlankEdit: EditText? = null

    fun saveDefaultEdit(str: String) {
        mBlankEdit?.setText(str)
        // Puts the cursor at the end of the prefilled text, for example at index 5 after "hello".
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
        setContentView(R.layout.dialog_blank_layout)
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
        // Assigned straight to the field, so the watcher, the button and the delayed keyboard
        // request all read the same view.
        mBlankEdit = findViewById<EditText>(R.id.dialog_blank_edit)
        val blankNum: TextView? = findViewById(R.id.ed_num)
        this.mBlankEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                // Recomputes from the full text on every change, so prefilling "hello" shows
                // "5/200". The limit is only displayed here.
                blankNum?.text = (mBlankEdit?.text.toString().length.toString() + "/200")
            }

            override fun afterTextChanged(editable: Editable?) {}
        })
        val btn: Button? = findViewById(R.id.dialog_blank_btn)
        btn?.setOnClickListener(View.OnClickListener { //提交
            // Without a listener, the click is ignored and the dialog stays open. With one, the
            // dialog dismisses first and then hands over the text.
            if (listener != null) {
                dismiss()
                listener?.onSelect(mBlankEdit?.text.toString())
            }
        })
        // The keyboard is requested 100 ms after construction through a posted runnable.
        Handler().postDelayed({ KeyboardUtil.showSoftInput(context, mBlankEdit) }, 100)
        // Casts the context to Activity, so the dialog must be built with an Activity. Hiding the
        // keyboard dismisses the dialog without calling the listener.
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
