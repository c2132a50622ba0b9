/*
 * Builds and shows AlertDialogs with confirm and cancel buttons and returns each shown dialog.
 * Each button dismisses the dialog and then runs the caller's listener, passing the clicked button
 * as the view.
 */
package com.calvevan.recordlesson.view

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog

/**
 * The doodle screens' dialogs: a confirm, and a text input whose text goes to the ok listener as
 * the view's tag.
 */
object DialogController {

    @JvmStatic
    fun showEnterCancelDialog(activity: Activity, title: String?, msg: String?, enterClick: View.OnClickListener, cancelClick: View.OnClickListener?): Dialog {
        val dialog = AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
                .setPositiveButton("确定", null).setNegativeButton("取消", null).create()
        // getButton only has the buttons once the dialog is shown, so the click listeners are
        // attached here. The builder's null listeners leave nothing else on the buttons.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                dialog.dismiss()
                enterClick.onClick(it)
            }
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener {
                dialog.dismiss()
                cancelClick?.onClick(it)
            }
        }
        dialog.show()
        return dialog
    }

    @JvmStatic
    fun showInputTextDialog(activity: Activity?, text: String?, enterClick: View.OnClickListener, cancelClick: View.OnClickListener?): Dialog {
        val editText = EditText(activity)
        editText.setText(text)
        val dialog = AlertDialog.Builder(activity!!).setView(editText)
                .setPositiveButton("确定", null).setNegativeButton("取消", null).create()
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                // The typed text travels on the button view's tag, so enterClick reads it from
                // view.tag. It is always a String, possibly empty.
                it.tag = editText.text.toString()
                dialog.dismiss()
                enterClick.onClick(it)
            }
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener {
                dialog.dismiss()
                cancelClick?.onClick(it)
            }
        }
        dialog.show()
        return dialog
    }
}
