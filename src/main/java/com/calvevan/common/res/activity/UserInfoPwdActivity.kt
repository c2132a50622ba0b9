/*
 * Lets the user set a four-character personal-info password. The confirm button reads two code
 * fields and requires both to be filled, four characters long and equal. It then stores the Base64
 * text of the code through SpUtil under "userinfocode" plus the user id, and closes the screen.
 */
package com.calvevan.common.res.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.widget.Button

import com.jkb.vcedittext.VerificationCodeEditText
import com.project.common.base.BasicActivity
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.R

class UserInfoPwdActivity : BasicActivity() {

    override fun getLayoutId(): Int {
        return R.layout.public_activity_userinfo_pwd
    }

    override fun setupView() {
        bindViewClickListener(findViewById<Button>(R.id.btnConfirm))
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.btnConfirm -> confirm()
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast; for example, "1234" and
     * "1243" pass the empty and length checks but fail the equality check.
     */
    private fun confirm() {
        val code = findViewById<VerificationCodeEditText>(R.id.vcetCode1).text.toString()
        val code2 = findViewById<VerificationCodeEditText>(R.id.vcetCode2).text.toString()
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(code2)) {
            ToastUtil.show(activity, "请输入个人信息密码")
            return
        }

        if (code.length != 4 || code2.length != 4) {
            ToastUtil.show(activity, "个人信息密码必须是4位数字")
            return
        }
        if (code != code2) {
            ToastUtil.show(activity, "两次输入的密码不一致")
            return
        }
        // The modify screen decodes and overwrites this same key, and its launcher treats an empty
        // value here as no password set.
        SpUtil.setData("userinfocode" + SpUtil.getUserId(), Base64.encodeToString(code.toByteArray(), Base64.DEFAULT))
        ToastUtil.show(activity, "设置成功")
        finish()
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, UserInfoPwdActivity::class.java))
        }
    }
}
