/*
 * Shows a modal dialog in custom_dialog style with a fixed layout; touching outside does not close
 * it, while the choosepage_sure button dismisses it.
 */
package com.calvevan.selflearn.view

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.calvevan.selflearn.R

/**
 * @Description:他的NotVip
 */
class HeNotVipDialog(context: Context) : Dialog(context, R.style.custom_dialog) {
    init {
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_he_vip_self_learn_layout)
        findViewById<TextView>(R.id.choosepage_sure).setOnClickListener {
            this@HeNotVipDialog.dismiss()
        }
    }
}
