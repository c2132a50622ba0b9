/*
 * A non-cancelable dialog that shows one text with a blue middle part and a confirm button. The
 * confirm click calls the listener that was set, if any.
 */
package com.calvevan.thirdparty.view

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import com.calvevan.thirdparty.R

/**
 * 第三方登录的提示框：一段文字（中间部分蓝色）和一个确定按钮
 */
class ThirdPartyDialog(activity: Activity?) : Dialog(activity!!) {

    private var onSelectListener: OnSelectListener? = null

    init {
        setContentView(R.layout.dialog_third_party)
        // Back key and outside touches do not close it, and the confirm click does not dismiss it
        // either, so closing is left to the listener.
        setCancelable(false)
        // The listener is read at click time, so it can be set after init; a click before one is
        // set does nothing.
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener { onSelectListener?.onSelect() }
    }

    fun saveText(normal: String, blue: String, tail: String) {
        val text = SpannableStringBuilder(normal).append(blue).append(tail)
        // For example, normal "ab", blue "cde" and tail "f" colour indices 2 to 5, which is
        // exactly "cde".
        text.setSpan(ForegroundColorSpan(Color.parseColor("#2F7BF6")), normal.length, normal.length + blue.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_content).text = text
    }

    fun setOnSelectListener(onSelectListener: OnSelectListener) {
        this.onSelectListener = onSelectListener
    }

    interface OnSelectListener {
        fun onSelect()
    }
}
