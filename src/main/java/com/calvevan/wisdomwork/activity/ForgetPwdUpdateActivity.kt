/*
 * Handles the second step of a password reset: the user enters a new password twice, and it is
 * sent together with the user id passed in by ForgetPwdCodeActivity. The checks run in order:
 * empty, one of two fixed disallowed values, then mismatch between the two fields, and each
 * failure ends in a toast. On success, both reset screens are closed by class through AppManager.
 */
package com.calvevan.wisdomwork.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View

import com.jess.arms.integration.AppManager
import com.project.common.base.BasicActivity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.entity.UpdatePhoneParamEntity
import com.calvevan.common.res.utils.ApiUtil
import com.calvevan.wisdomwork.R

import kotlinx.android.synthetic.main.activity_forgetpwd_update.*

class ForgetPwdUpdateActivity : BasicActivity() {


    override fun getLayoutId(): Int {
        return R.layout.activity_forgetpwd_update
    }

    override fun setupView() {
        bindViewClickListener(btn_complete, iv_back)
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.btn_complete -> {
                updatePassword()
            }
            R.id.iv_back -> onBackPressed()
        }
    }

    private fun updatePassword() {
        // Trimming with it <= ' ' strips spaces and control characters from both ends, so an
        // all-blank entry counts as empty.
        val password = et_new_password!!.text.toString().trim { it <= ' ' }
        val passwordOk = et_new_password_ok!!.text.toString().trim { it <= ' ' }
        if ("" == password) {
            ToastUtil.show(activity, "新密码不能为空")
        } else if ("000000" == password || "qd654321" == password.toLowerCase()) {
            ToastUtil.show(activity, "新密码不能设置为初始密码，请重新设置")
        } else {
            if (password == passwordOk) {
                // Falls back to -1 when the extra is missing, for example when this screen was not
                // opened through startActivity.
                val userId = intent.getLongExtra("userId", -1)
                val entity = UpdatePhoneParamEntity(userId, passwordOk)
                val observable = ApiUtil.getApiService(activity).updatePhonePassword(entity)
                HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<String>() {
                    override fun onNext(info: String) {
                        ToastUtil.show(activity, "修改成功")
                        AppManager.getAppManager().killActivity(ForgetPwdUpdateActivity::class.java as Class<Activity>?)
                        AppManager.getAppManager().killActivity(ForgetPwdCodeActivity::class.java as Class<Activity>?)
                    }
                })
            } else {
                ToastUtil.show(activity, "两次输入的新密码不相同")
            }
        }
    }

    companion object {
        fun startActivity(context: Context, userId: Long) {
            val intent = Intent(context, ForgetPwdUpdateActivity::class.java)
            // This key must match the one read in updatePassword.
            intent.putExtra("userId", userId)
            context.startActivity(intent)
        }
    }
}
