/*
 * Lets the user change their password. Input is checked locally in a fixed order, and each failure
 * shows a toast and stops. The checks are: old and new not empty, new not one of two fixed values,
 * confirmation matching, and new differing from old. Only after all of them pass is a
 * ModifyPasswordEntity sent through the API service and subscribed via HttpManager. On success,
 * the user name passed in the intent is saved under "changeUserName", a toast is shown, and the
 * app logs out. The confirm button's background depends on the stored role id.
 */
package com.calvevan.wisdomwork.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import com.project.common.base.BasicActivity
import com.project.common.base.entity.ResultEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.entity.ModifyPasswordEntity
import com.calvevan.common.res.utils.ApiUtil
import com.calvevan.common.res.utils.AppUtil
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.widget.TitleView

import io.reactivex.Observable

class ChangePwdActivity : BasicActivity() {
    /**
     * Read from the "changeUserName" extra in setupView. The companion helper sets no extras, so
     * this stays null when the screen is opened through it.
     */
    var username: String? = null


    override fun getLayoutId(): Int {
        return R.layout.student_activity_change_pwd
    }

    override fun setupView() {

        val title = findViewById<TitleView>(R.id.titleView)
        title.setTitleStyle(TitleView.TITLE_STYLE_1)
        title.setTitle("修改密码")

        bindViewClickListener(findViewById<LinearLayout>(R.id.layout_confirm))
        username = intent.getStringExtra("changeUserName")

        // Role id 1 gets one background; every other role id gets the other.
        if (SpUtil.getRoleId() == 1L) {
            findViewById<LinearLayout>(R.id.layout_confirm).setBackgroundResource(R.drawable.student_shape_change_pwd_confirm)
        } else {
            findViewById<LinearLayout>(R.id.layout_confirm).setBackgroundResource(R.drawable.teacher_shape_change_pwd_confirm)
        }
    }

    override fun onBindViewClick(view: View) {
        if (view.id == R.id.layout_confirm) {// 确定
            changePassword()
        }
    }

    private fun changePassword() {
        // The trim removes leading and trailing characters at or below a space, including tabs and
        // newlines, so " abc\t" becomes "abc".
        val oldPassword = findViewById<EditText>(R.id.et_old_password).text.toString().trim { it <= ' ' }
        val newPassword = findViewById<EditText>(R.id.et_new_password).text.toString().trim { it <= ' ' }
        val newPasswordOk = findViewById<EditText>(R.id.et_new_password_ok).text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtil.show(activity, "原密码不能为空")
            return
        }
        if (TextUtils.isEmpty(newPassword)) {
            ToastUtil.show(activity, "新密码不能为空")
            return
        }
        // The first value must match exactly. The second is compared after lowercasing, so
        // "QD654321" is rejected too.
        if (newPassword == "000000" || newPassword.toLowerCase() == "qd654321") {
            ToastUtil.show(activity, "新密码不能设置为初始密码，请重新设置")
            return

        }

        // This runs after the fixed-value check, so a forbidden new password is reported even when
        // the confirmation differs. An empty confirmation fails here.
        if (newPassword != newPasswordOk) {
            ToastUtil.show(activity, "两次输入的新密码不相同")
            return
        }
        if (TextUtils.equals(oldPassword, newPassword)) {
            ToastUtil.show(activity, "新密码不能与旧密码一致")
            return
        }
        val entity = ModifyPasswordEntity()
        entity.oldPassword = oldPassword
        entity.newPassword = newPassword
        // Only the old and new passwords go into the request; the user name is not sent.
        val observable: Observable<ResultEntity<String>> = ApiUtil.getApiService(activity).modifyPassword(entity)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<String>() {
            // Only the success path is handled here. The user name is stored before logout, so it
            // is saved even when it is null.
            override fun onNext(entity: String?) {
                SpUtil.setData("changeUserName", username)
                ToastUtil.show(activity, "修改成功")
                AppUtil.appLogout()
            }
        })
    }

    companion object {

        /**
         * Starts the screen without the "changeUserName" extra.
         */
        fun startActivity(context: Context) {
            val intent = Intent(context, ChangePwdActivity::class.java)
            context.startActivity(intent)
        }
    }


}
