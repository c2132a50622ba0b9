/*
 * Collects free text in a dialog: cancel closes it, and submit passes the typed text to an
 * OnSubmitListener and then closes it. Touching outside does not close it.
 */
package com.calvevan.wisdomwork.widget

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.project.common.utils.ToastUtil
import com.calvevan.wisdomwork.R

class DiscussTextDialog(context: Context) : Dialog(context,R.style.custom_dialog){

    internal var listener : OnSubmitListener? = null

    interface OnSubmitListener{
        fun onSubmit(content : String)
    }

    fun setOnSubmitListener(listener: OnSubmitListener){
        this.listener = listener
    }

    init {
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_errorname_layout)
        val etContent = findViewById<EditText>(R.id.choosepage_edittext)
        val cancelBn = findViewById<TextView>(R.id.choosepage_cancel)
        val submitBn = findViewById<TextView>(R.id.choosepage_sure)
        cancelBn.setOnClickListener(object  : View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        // Submit does nothing at all until a listener is set, so the dialog stays open.
        submitBn.setOnClickListener(object  : View.OnClickListener{
            override fun onClick(v: View?) {
                if(listener != null){
                    var content = etContent.text.toString()
                    // An empty field shows a toast and keeps the dialog open. Any non-empty text,
                    // even spaces only, is delivered before dismiss.
                    if(TextUtils.isEmpty(content)){
                        ToastUtil.show(context,"请输入内容")
                    }else{
                        listener!!.onSubmit(content)
                        dismiss()
                    }
                }
            }
        })
    }
}
