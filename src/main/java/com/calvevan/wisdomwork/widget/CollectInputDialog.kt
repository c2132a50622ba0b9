/*
 * Shows a confirmation dialog from dialog_collect_layout whose single confirm button reports a tap
 * to an optional OnSubmitListener. The dialog never dismisses itself, so the caller decides when
 * to close it.
 */
package com.calvevan.wisdomwork.widget

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.calvevan.wisdomwork.R

class CollectInputDialog(context : Context) : Dialog(context,R.style.custom_dialog){

    internal  var listener : OnSubmitListener? = null

    fun interface OnSubmitListener{
        fun onSubmit()
    }

    fun setOnSubmitListener(listener: OnSubmitListener){
        this.listener = listener
    }

    init {
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_collect_layout)
        val submitBn = findViewById<TextView>(R.id.choosepage_sure)
        submitBn.setOnClickListener(object  : View.OnClickListener{
            override fun onClick(v: View?) {
               // With no listener set, the tap is ignored.
               if(listener != null){
                   listener?.onSubmit()
               }
            }
        })
    }
}
