/*
 * Asks for the personal-info password in a code-entry field and reports success through
 * OnSuccessListener. The constructor already calls show(). If no password is stored for the
 * current user, show() shows a toast, opens UserInfoPwdActivity and never displays the dialog. On
 * completed input, the stored value is Base64-decoded and compared with what was typed.
 */
package com.calvevan.common.res.view

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.util.Base64

import androidx.appcompat.app.AppCompatDialog

import com.jkb.vcedittext.VerificationAction
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.R
import com.calvevan.common.res.activity.UserInfoPwdActivity
import com.calvevan.common.res.utils.InputTool

import kotlinx.android.synthetic.main.dialog_userinfopwd.*

class UserInfoPwdDialog(context: Context) : AppCompatDialog(context, R.style.public_CustomDialog_Translucent) {
    private var listener: OnSuccessListener? = null

    fun interface OnSuccessListener {
        fun onSuccess()
    }

    init {
        setCanceledOnTouchOutside(true)

        setContentView(R.layout.dialog_userinfopwd)

        vcetCode.setOnVerificationCodeChangedListener(object : VerificationAction.OnVerificationCodeChangedListener {
            override fun onVerCodeChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any edit clears the earlier wrong-password message.
                tvTip.text = ""
            }

            override fun onInputCompleted(s: CharSequence?) {
                //判断验证码是否正确
                if (String(Base64.decode(SpUtil.getData("userinfocode${SpUtil.getUserId()}"), Base64.DEFAULT))
                        != s.toString()) {
                    tvTip.text = "个人信息密码不正确"
                } else {
                    listener?.onSuccess()
                    dismiss()
                }
            }
        })

        // Focus and the keyboard are delayed 100 ms so the dialog can appear first.
        Handler().postDelayed({
            vcetCode.requestFocus()
            InputTool.showKeyboard(vcetCode)
        }, 100)

        show()
    }

    override fun show() {
        if (TextUtils.isEmpty(SpUtil.getData("userinfocode${SpUtil.getUserId()}"))){
            ToastUtil.show(context, "请先设置个人信息密码")
            UserInfoPwdActivity.startActivity(context)
            return
        }
        super.show()
    }

    // This can only be called after the constructor has shown the dialog. It still takes effect
    // because the listener is read only when input completes.
    fun setSuccessListener(listener: OnSuccessListener) {
        this.listener = listener
    }
}
