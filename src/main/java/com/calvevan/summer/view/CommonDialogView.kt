/*
 * A two-button confirm dialog whose layout and four text views are bound in the constructor.
 * Because of that, the chained setters can fill the title and content right after construction.
 * Each button calls the listener and then dismisses the dialog.
 */
package com.calvevan.summer.view

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.calvevan.summer.R

class CommonDialogView(context: Context) :
    Dialog(context, R.style.CommonDialog) {
    var tvDialogTitle: TextView? = null
    var tvDialogContent: TextView? = null
    var tvCancel: TextView? = null
    var tvConfirm: TextView? = null
    private fun initView() {
        setContentView(R.layout.view_common_dialog)
        tvDialogTitle = findViewById(R.id.tv_dialog_title)
        tvDialogContent = findViewById(R.id.tv_dialog_content)
        tvCancel = findViewById(R.id.tv_cancel)
        tvConfirm = findViewById(R.id.tv_confirm)
    }

    /**
     * 标题
     */
    fun setTitle(title: String?): CommonDialogView {
        tvDialogTitle?.text = title
        return this
    }

    /**
     * 内容
     */
    fun setContent(content: String?): CommonDialogView {
        tvDialogContent?.text = content
        return this
    }


    /**
     * 取消、确定
     */
    fun setDialogClickListener(
        dialogClickListener: DialogClickListener?
    ): CommonDialogView {
        // With a null listener, both buttons still get handlers, but a click does nothing, not
        // even dismiss.
        tvCancel?.setOnClickListener(View.OnClickListener {
            if (dialogClickListener != null) {
                dialogClickListener.cancel()
                dismiss()
            }
        })
        tvConfirm?.setOnClickListener(View.OnClickListener {
            if (dialogClickListener != null) {
                dialogClickListener.confirm()
                dismiss()
            }
        })
        return this
    }

    /**
     * This block sits below the view fields, so their null initializers run first; if it were
     * placed above them, those initializers would reset the views after initView.
     */
    init {
        initView()
    }

    interface DialogClickListener {
        fun cancel()
        fun confirm()
    }
}
