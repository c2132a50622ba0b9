/*
 * Shows a connect prompt that outside touches cannot dismiss. Close only dismisses it, while
 * connect dismisses it and then opens ConnectActivity with the dialog's context.
 */
package com.calvevan.recordlesson.view

import android.app.Dialog
import android.content.Context
import com.calvevan.recordlesson.R
import com.calvevan.recordlesson.activity.ConnectActivity
import kotlinx.android.synthetic.main.layout_pop_connect.*

class ConnectDialog(context: Context) : Dialog(context, R.style.custom_dialog) {

    init {
        setCanceledOnTouchOutside(false)

        // setContentView must run before the synthetic view lookups below, because they search the
        // dialog's content.
        setContentView(R.layout.layout_pop_connect)

        iv_close.setOnClickListener {
            dismiss()
        }
        tv_connect.setOnClickListener {
            dismiss()
            ConnectActivity.startActivity(context)
        }
    }
}
