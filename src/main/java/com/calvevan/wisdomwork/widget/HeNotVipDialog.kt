/*
 * Shows a fixed notice from dialog_he_vip_layout whose only button closes it. Outside touches are
 * ignored, so the button or the back key close it.
 */
package com.calvevan.wisdomwork.widget

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.calvevan.wisdomwork.R

class HeNotVipDialog(context: Context) : Dialog(context,R.style.custom_dialog){

    init {
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_he_vip_layout)
        val cancelBn = findViewById<TextView>(R.id.choosepage_sure)
        cancelBn.setOnClickListener(object  : View.OnClickListener{
            override fun onClick(v: View?) {
               dismiss()
            }
        })
    }
}
