/*
 * Shows a two-button confirm dialog. The title and content setters and the listener registration
 * each return the dialog itself, so calls can be chained before show().
 */
package com.calvevan.sheet.view

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.calvevan.sheet.R

class CommonDialogView(context: Context) : Dialog(context, R.style.CommonDialog) {
     var tvDialogTitle: TextView? = null
     var tvDialogContent: TextView? = null
     var tvCancel: TextView? = null
     var tvConfirm: TextView? = null


    init {
        initView()
    }

    private fun initView() {
        setContentView(R.layout.view_common_dialog)
        tvDialogTitle = findViewById(R.id.tv_dialog_title)
        tvDialogContent = findViewById(R.id.tv_dialog_content)
        tvCancel = findViewById(R.id.tv_cancel)
        tvConfirm = findViewById(R.id.tv_confirm)
    }

    /**
     * Takes String? and so overloads Dialog.setTitle(CharSequence) rather than overriding it. The
     * text goes into the layout's title view, not the window title.
     */
    fun setTitle(title:String?):CommonDialogView{
        tvDialogTitle?.setText(title)
        return this
    }

    fun setContent(content:String?):CommonDialogView{
        tvDialogContent?.setText(content)
        return this
    }

    /**
     * Each button notifies the listener first and then dismisses. Passing null still installs
     * click handlers, but they do nothing, so the dialog stays open.
     */
    fun setDialogClickListener(dialogClickListener: DialogClickListener?):CommonDialogView{
        tvCancel?.setOnClickListener{
            if (dialogClickListener != null) {
                dialogClickListener.cancel()
                dismiss()
            }
        }
        tvConfirm?.setOnClickListener{
            if (dialogClickListener != null) {
                dialogClickListener.confirm()
                dismiss()
            }
        }
        return this
    }


    interface DialogClickListener {
        fun cancel()
        fun confirm()
    }
}
