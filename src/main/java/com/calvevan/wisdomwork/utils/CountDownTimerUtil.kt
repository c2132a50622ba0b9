/*
 * While the countdown runs, the TextView is made unclickable and shows the whole seconds left on
 * each tick. At the end it is made clickable again and gets back the text it held when the timer
 * was built.
 */
package com.calvevan.wisdomwork.utils

import android.os.CountDownTimer
import android.widget.TextView

/**
 * 获取验证码按钮的倒计时：计时中按钮不可点，显示剩余秒数，结束后恢复
 */
class CountDownTimerUtil(private val textView: TextView, millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {

    private val text: CharSequence = textView.text

    override fun onTick(millisUntilFinished: Long) {
        textView.isClickable = false
        // Integer division drops the fraction, so 59500 ms left reads as 59.
        textView.text = "${millisUntilFinished / 1000}秒后重新获取"
    }

    override fun onFinish() {
        textView.isClickable = true
        textView.text = text
    }
}
