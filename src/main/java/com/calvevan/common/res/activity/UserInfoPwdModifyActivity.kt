/*
 * Changes the stored personal-info password. The companion sends users with no stored value to the
 * set-password screen; everyone else gets this screen. confirm reads the old, new and repeated
 * codes and requires all three to be filled and four characters long. It compares the old code
 * with the decoded stored value, checks that the new pair matches, then overwrites the same
 * per-user key with the new code's Base64.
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

class UserInfoPwdModifyActivity : BasicActivity() {

    override fun getLayoutId(): Int {
        return R.layout.public_activity_userinfo_pwd_modify
    }

    override fun setupView() {
        bindViewClickListener(findViewById<Button>(R.id.btnConfirm))
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.btnConfirm -> confirm()
        }
    }

    private fun confirm() {
        val code = findViewById<VerificationCodeEditText>(R.id.vcetCode1).text.toString()
        val code2 = findViewById<VerificationCodeEditText>(R.id.vcetCode2).text.toString()
        val code3 = findViewById<VerificationCodeEditText>(R.id.vcetCode3).text.toString()
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(code2) || TextUtils.isEmpty(code3)) {
            ToastUtil.show(activity, "请输入个人信息密码")
            return
        }

        if (code.length != 4 || code2.length != 4 || code3.length != 4) {
            ToastUtil.show(activity, "个人信息密码必须是4位数字")
            return
        }
        // The stored Base64 text is decoded to bytes and read as UTF-8, so the old code is
        // compared as plain text.
        val oldcode =
            Base64.decode(SpUtil.getData("userinfocode" + SpUtil.getUserId()), Base64.DEFAULT)
        if (code != oldcode.toString(Charsets.UTF_8)) {
            ToastUtil.show(activity, "输入的旧密码不正确")
            return
        }
        // The old code is checked first, so a wrong old code is reported even when the new pair
        // also differs.
        if (code2 != code3) {
            ToastUtil.show(activity, "两次输入的新密码不一致")
            return
        }
        // The new code is stored with the same key and encoding as in the set screen, so later
        // checks decode it the same way.
        SpUtil.setData("userinfocode" + SpUtil.getUserId(), Base64.encodeToString(code2.toByteArray(), Base64.DEFAULT))
        ToastUtil.show(activity, "修改成功")
        finish()
    }

    companion object {
        fun startActivity(context: Context) {
            // An empty stored value counts as no password set: the user gets a toast and the
            // set-password screen, and this screen is not started.
            if (TextUtils.isEmpty(SpUtil.getData("userinfocode" + SpUtil.getUserId()))) {
                ToastUtil.show(context, "请先设置个人信息密码")
                UserInfoPwdActivity.startActivity(context)
                return
            }
            context.startActivity(Intent(context, UserInfoPwdModifyActivity::class.java))
        }
    }
}
