/*
 * Shows a bottom-anchored, screen-wide text editor prefilled with content, with a live length/max
 * counter, and returns the edited text to a listener on save. Construction shows the dialog, opens
 * the keyboard shortly after, and closes the dialog when the keyboard hides, so hiding the
 * keyboard discards the edit.
 */
package com.calvevan.sheet.teacher.view

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.luck.picture.lib.tools.ScreenUtils
import com.project.common.utils.KeyboardUtil
import com.calvevan.sheet.teacher.R
import com.calvevan.sheet.view.SoftKeyBoardListener

class InputDialog(
    context: Context?,
    content: String?,
    maxLength: Int
) : AppCompatDialog(context, R.style.CustomDialog) {

    private var listener: OnSaveListener? = null

    interface OnSaveListener {
        fun onSave(content: String?)
    }

    init {
        setCanceledOnTouchOutside(true)
        setContentView(R.layout.dialog_input_layout)
        window?.attributes?.gravity = Gravity.BOTTOM
        window?.attributes?.width = ScreenUtils.getScreenWidth(context)

        // The length filter is set before setText, so prefilled content is also held to maxLength.
        findViewById<EditText?>(R.id.etContent)!!.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        findViewById<EditText?>(R.id.etContent)!!.setText(content)
        // The counter reads the field after setText. For example, "hi" with a maxLength of 50
        // shows 2/50, and null content shows 0/50.
        findViewById<TextView?>(R.id.ed_num)!!.text = "${findViewById<EditText?>(R.id.etContent)!!.text.length}/$maxLength"

        findViewById<EditText?>(R.id.etContent)
            ?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val inputContent = findViewById<EditText?>(R.id.etContent)?.text.toString()
                    findViewById<TextView?>(R.id.ed_num)!!.text = ("${inputContent.length}/$maxLength")
                }

                override fun afterTextChanged(s: Editable?) {}
            })

        if (content != null) {
            findViewById<EditText?>(R.id.etContent)!!.setSelection(content.length)
        }

        findViewById<Button?>(R.id.btnSave)!!.setOnClickListener { v: View? ->
            dismiss()
            listener?.onSave(findViewById<EditText?>(R.id.etContent)!!.text.toString())
        }

        show()

        // Handler() binds to the constructing thread's looper, so the dialog must be built on a
        // looper thread. The 100 ms delay lets the window appear before the keyboard is requested.
        Handler().postDelayed({
            KeyboardUtil.showSoftInput(context, findViewById<EditText?>(R.id.etContent))
        }, 100)

        // context must be an Activity, or this cast throws.
        SoftKeyBoardListener.setListener(context as Activity, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
            }

            override fun keyBoardHide(height: Int) {
                dismiss()
            }
        })
    }

    fun setOnSaveListener(listener: OnSaveListener) {
        this.listener = listener
    }
}
